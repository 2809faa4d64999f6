/*
 * Pins CommonUtil's amount arithmetic under the German locale, which writes decimals with a comma,
 * so the results must not depend on the default locale; finally puts the earlier default back.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;

import com.game.sdk.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The amount rules that the pay page's coupon money rests on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void amountsRoundAndDivideUnderACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(5.0f, CommonUtil.calaulateProfit(CommonUtil.subtraction(30f, 25f)), 0f);
            // 12.3456 becomes 12.34 and not 12.35, so the value is cut at two decimals rather than
            // rounded half up.
            assertEquals("12.34", CommonUtil.calculateProfit(12.3456));
            assertEquals(6.0, CommonUtil.calaulateProfitInt(6.4f), 0);
            assertEquals(0.125f, CommonUtil.divide(1f, 8f), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
