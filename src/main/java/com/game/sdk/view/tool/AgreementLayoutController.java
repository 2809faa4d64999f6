/*
 * Wires the agreement layout's three controls in the constructor and keeps no state. Agreeing and
 * refusing go straight to the ClickCallback. The link opens FullwebViewActivity, passing the
 * agreement address and title as extras.
 */
package com.game.sdk.view.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.game.sdk.callback.ClickCallback;
import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.MResource;

/**
 * 首次安装的用户协议：同意 → confirm，不同意 → cancel，协议链接在 FullwebViewActivity 打开
 */
public class AgreementLayoutController {

    public AgreementLayoutController(final Activity activity, View root, final ClickCallback callback) {
        find(activity, root, "btn_agree").setOnClickListener(v -> callback.confirm());
        find(activity, root, "btn_disagree").setOnClickListener(v -> callback.cancel());
        find(activity, root, "tv_agreement_link").setOnClickListener(v -> {
            Intent intent = new Intent(activity, FullwebViewActivity.class);
            intent.putExtra("from", "agreement");
            // The address is the public base joined with the content path.
            intent.putExtra("agreementUrl", Constants.URL_BASE_PUBLIC + Constants.CLIENTCONTENT);
            intent.putExtra("agreementname", "用户协议");
            activity.startActivity(intent);
        });
    }

    /**
     * Ids are resolved by name through MResource.
     */
    private static View find(Activity activity, View root, String id) {
        return root.findViewById(MResource.getIdByName(activity, "id", id));
    }
}
