/*
 * Shows a non-cancelable update prompt with the given text as its body. Confirming opens the app
 * store page through an ACTION_VIEW intent and finishes the calling activity. Cancelling runs the
 * caller's callback.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.core.dependency.R;

public class DialogUtil {

    //*********************************************参数 start**********************************************************

    private static int primaryColor = ContextCompat.getColor(AppContext.getContext(),
            R.color
                    .common_style_color);

    /**
     * The colors are read from AppContext when the class is first loaded, so AppContext.init()
     * must have run before any use of DialogUtil; otherwise class initialization fails.
     */
    private static int textColor = ContextCompat.getColor(AppContext.getContext(), R.color.common_text_black);

    //*********************************************参数 end**********************************************************


    //*********************************************方法 start**********************************************************

    public static void showUpdateDialog(final Context context, String fileUrl, MaterialDialog.SingleButtonCallback listener) {
        // cancelable(false) blocks closing with back or outside taps, so the user must choose one
        // of the two buttons.
        new MaterialDialog.Builder(context).title("发现新版本,是否更新?").titleColor(primaryColor).content
                (
                        fileUrl
                ).contentColor(textColor).negativeText(
                "取消"
        ).positiveColor(primaryColor).negativeColor(primaryColor).positiveText("确认").onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The context must be an Activity for the finish() call. Any
                                // failure in opening the store or finishing is caught and reported
                                // with a short toast.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=com.example.app"));
                                    context.startActivity(intent);

                                    ((Activity) context).finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort("打开应用商店失败");
                                }

                            }
                        }
                ).onNegative(
                listener
        ).cancelable(
                false
        ).show();

    }
    //*********************************************方法 end**********************************************************
}
