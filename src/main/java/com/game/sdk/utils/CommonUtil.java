/*
 * Money helpers that round, truncate and format amounts through DecimalFormat, and do float
 * arithmetic through BigDecimal built from each float's decimal text. Most formats use US symbols
 * so the output keeps a dot and parses back with parseFloat or parseDouble; calculateProInt uses
 * the default locale instead.
 */
package com.game.sdk.utils;

import android.text.TextUtils;

import com.game.sdk.YTAppService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {

	// Amounts are formatted with a dot whatever the device's locale, so they parse back.
	private static final DecimalFormatSymbols DOT_SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

	//取出子字符串在父字符串中在位置   如果父字符包含有子字符串   则返回起始位置   否则返回-1
	private static int indexOf(String s, String target) {
		int i, j;
		for (i = 0; i < s.length() - target.length(); i++) {
			for (j = 0; j < target.length() && s.charAt(i + j) == target.charAt(j); j++) ;
			if (j == target.length())
				return i;
		}
		return -1;
	}

	public static float calaulateProfit(float pro) {
		DecimalFormat df = new DecimalFormat("#.00", DOT_SYMBOLS);
		try {
			// For example 3.14159f formats to "3.14" and parses back to 3.14f; 0.5f formats to
			// ".50", which parseFloat still reads as 0.5.
			return Float.parseFloat(df.format(pro));
		} catch (Exception e) {
			Logger.msg("处理金额出错" + pro );
			return 0;
		}
	}
	public static float calaulateProfit1(float pro){
		DecimalFormat df = new DecimalFormat("#.00", DOT_SYMBOLS);
		try {
			return Float.parseFloat(df.format(pro));
		}catch (Exception e){
			YTAppService.addStringBufferStr("金额四舍五入 = "+pro+"方法异常 = "+e.getCause()+"MSG = "+e.getMessage());
			Logger.msg("处理金额出错" + pro );
			return 0;
		}
	}
	public static double calaulateProfitInt(float pro){
		DecimalFormat df = new DecimalFormat("#", DOT_SYMBOLS);
		// The "#" pattern rounds half to even, so 2.5f gives 2 and 3.5f gives 4; the int result is
		// widened to double.
		return Integer.parseInt( df.format(pro));
	}

	public static String calculateProInt(double pro) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(pro);
	}

	public static String calculateProfit(double pro) {
		DecimalFormat df = new DecimalFormat("#.0000", DOT_SYMBOLS);
		String temp = df.format(pro);
		//金额不足1元仍显示首位0
		if (".".equals(temp.substring(0, 1))) {
			temp = "0" + temp;
		}

		// The four-decimal string is cut two places after the dot, so the value is truncated:
		// 1.23456 formats to "1.2346" and returns "1.23", and 0.5 becomes ".5000", then "0.5000",
		// then "0.50".
		int index = indexOf(temp, ".");
		temp = temp.substring(0, index + 3);
		return temp;
	}

	public static double calculateProfitDoub(double pro) {
		DecimalFormat df = new DecimalFormat("#.0000", DOT_SYMBOLS);
		String temp = df.format(pro);
		//金额不足1元仍显示首位0
		if (".".equals(temp.substring(0, 1)))
			temp = "0" + temp;

		int index = indexOf(temp, ".");
		if(!TextUtils.isEmpty(temp)){
			temp = temp.substring(0, index + 3);
			if(!TextUtils.isEmpty(temp)){
				return Double.parseDouble(temp);
			}
		}
		return 0.0;
	}


	/**
	 * 除法相当于 pro / proportion
	 */
	public static float divide(float pro, float proportion) {
		// String.valueOf gives the float's short decimal text, so 0.1f enters as 0.1 rather than
		// its binary expansion. The quotient keeps 4 decimals rounded half up, so 1 / 3 gives
		// 0.3333; a zero divisor throws ArithmeticException.
		BigDecimal b1 = new BigDecimal(String.valueOf(pro));
		BigDecimal b2 = new BigDecimal(String.valueOf(proportion));
		//除法 四舍五入取中间值
		return b1.divide(b2, 4, RoundingMode.HALF_UP).floatValue();
	}

	public static float multiply(float pro, float proportion){
		BigDecimal b1 = new BigDecimal(String.valueOf(pro));
		BigDecimal b2 = new BigDecimal(String.valueOf(proportion));
		return b1.multiply(b2).floatValue();
	}

	public static float subtraction(float pro, float proportion){
		BigDecimal b1 = new BigDecimal(String.valueOf(pro));
		BigDecimal b2 = new BigDecimal(String.valueOf(proportion));
		return b1.subtract(b2).floatValue();
	}
	public static float summation(float pro, float proportion){
		BigDecimal b1 = new BigDecimal(String.valueOf(pro));
		BigDecimal b2 = new BigDecimal(String.valueOf(proportion));
		return b1.add(b2).floatValue();
	}


}
