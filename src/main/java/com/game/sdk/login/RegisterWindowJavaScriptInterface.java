/*
 * Bridge that a WebView registration page calls from JavaScript. Each @JavascriptInterface method
 * forwards its arguments to RegisterCallBack.jsCallBack as an action name plus four string slots,
 * fills unused slots with empty strings, and does nothing when no callback was given.
 */
package com.game.sdk.login;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.callback.RegisterCallBack;

public class RegisterWindowJavaScriptInterface {
    private Activity activity;
    private RegisterCallBack callBack;

    public RegisterWindowJavaScriptInterface(Activity activity, RegisterCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void imgCodeVendor(String psdSwitch,String agreementSwitch){
        if(callBack != null){
            callBack.jsCallBack("imgCodeVendor",psdSwitch,agreementSwitch,"","");
        }
    }

    /**
     * Both imgCodeVendor overloads report the same action name, so the receiver can tell them
     * apart only by slot use: this one puts otpUrl in the fourth slot and leaves the third empty.
     */
    @JavascriptInterface
    public void imgCodeVendor(String codeData,String imageUrl,String otpUrl){
        if(callBack != null){
            callBack.jsCallBack("imgCodeVendor",codeData,imageUrl,"",otpUrl);
        }
    }
    @JavascriptInterface
    public void fastRegister(String body,String flat){
        if(callBack != null){
            callBack.jsCallBack("fastRegister",body,flat,"","");
        }
    }

    @JavascriptInterface
    public void phoneRegister(String phone,String pwd,String code){
        if(callBack != null){
            callBack.jsCallBack("phoneRegister",phone,pwd,code,"");
        }
    }

    @JavascriptInterface
    public void getMsgCode(String phone,String code,String registerFlag){
        // registerFlag goes in the fourth slot, leaving the third empty.
        if(callBack != null){
            callBack.jsCallBack("getMsgCode",phone,code,"",registerFlag);
        }
    }

    @JavascriptInterface
    public void goBack(){
        if(callBack != null){
            callBack.jsCallBack("goBack","","","","");
        }
    }

    @JavascriptInterface
    public void codeError(String errorMsg){
        // The error message travels in the fourth slot, with the first three left empty.
        if(callBack != null){
            callBack.jsCallBack("codeError","","","",errorMsg);
        }
    }
}
