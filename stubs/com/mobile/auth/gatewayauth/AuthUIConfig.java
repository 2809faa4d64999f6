/*
 * Stand-in for the carrier one-key sign-in SDK's page settings (a sign-in service, not available
 * here): the builder keeps every value it is given.
 */
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    public final Map<String, Object> values = new HashMap<>();

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public AuthUIConfig create() {
            AuthUIConfig config = new AuthUIConfig();
            config.values.putAll(values);
            return config;
        }

        public Builder setNavHidden(boolean value) {
            values.put("NavHidden", value);
            return this;
        }

        public Builder setNavReturnHidden(boolean value) {
            values.put("NavReturnHidden", value);
            return this;
        }

        public Builder setDialogBottom(boolean value) {
            values.put("DialogBottom", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            values.put("PrivacyState", value);
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            values.put("CheckboxHidden", value);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            values.put("LogBtnToastHidden", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            values.put("SwitchAccHidden", value);
            return this;
        }

        public Builder setPackageName(String value) {
            values.put("PackageName", value);
            return this;
        }

        public Builder setLogoImgPath(String value) {
            values.put("LogoImgPath", value);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            values.put("VendorPrivacyPrefix", value);
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            values.put("VendorPrivacySuffix", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            values.put("PrivacyBefore", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            values.put("CheckedImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            values.put("UncheckedImgPath", value);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            values.put("LogBtnBackgroundPath", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            values.put("LogBtnText", value);
            return this;
        }

        public Builder setSwitchAccText(String value) {
            values.put("SwitchAccText", value);
            return this;
        }

        public Builder setPageBackgroundPath(String value) {
            values.put("PageBackgroundPath", value);
            return this;
        }

        public Builder setNavColor(int value) {
            values.put("NavColor", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            values.put("LogoOffsetY", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            values.put("LogoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            values.put("LogoHeight", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("NumFieldOffsetY", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            values.put("NumberSizeDp", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            values.put("NumberColor", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            values.put("SloganOffsetY", value);
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            values.put("SloganTextSizeDp", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            values.put("SloganTextColor", value);
            return this;
        }

        public Builder setPrivacyOperatorIndex(int value) {
            values.put("PrivacyOperatorIndex", value);
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            values.put("PrivacyOffsetY", value);
            return this;
        }

        public Builder setPrivacyTextSizeDp(int value) {
            values.put("PrivacyTextSizeDp", value);
            return this;
        }

        public Builder setProtocolGravity(int value) {
            values.put("ProtocolGravity", value);
            return this;
        }

        public Builder setProtocolLayoutGravity(int value) {
            values.put("ProtocolLayoutGravity", value);
            return this;
        }

        public Builder setCheckBoxHeight(int value) {
            values.put("CheckBoxHeight", value);
            return this;
        }

        public Builder setCheckBoxWidth(int value) {
            values.put("CheckBoxWidth", value);
            return this;
        }

        public Builder setPrivacyMargin(int value) {
            values.put("PrivacyMargin", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            values.put("LogBtnWidth", value);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int value) {
            values.put("LogBtnMarginLeftAndRight", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            values.put("LogBtnHeight", value);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            values.put("LogBtnTextSizeDp", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            values.put("LogBtnOffsetY", value);
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            values.put("SwitchAccTextColor", value);
            return this;
        }

        public Builder setSwitchOffsetY(int value) {
            values.put("SwitchOffsetY", value);
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int value) {
            values.put("SwitchAccTextSizeDp", value);
            return this;
        }

        public Builder setDialogWidth(int value) {
            values.put("DialogWidth", value);
            return this;
        }

        public Builder setDialogHeight(int value) {
            values.put("DialogHeight", value);
            return this;
        }

        public Builder setScreenOrientation(int value) {
            values.put("ScreenOrientation", value);
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            values.put("AppPrivacyOne", first + "," + second);
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            values.put("AuthPageActIn", first + "," + second);
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            values.put("AuthPageActOut", first + "," + second);
            return this;
        }

        public Builder setAppPrivacyColor(int first, int second) {
            values.put("AppPrivacyColor", first + "," + second);
            return this;
        }

        public Builder setLogoScaleType(ImageView.ScaleType value) {
            values.put("LogoScaleType", value);
            return this;
        }
    }
}
