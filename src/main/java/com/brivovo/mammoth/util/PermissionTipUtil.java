/*
 * Shows a confirm/cancel dialog asking the user to enable the named permission in settings.
 * Confirming dismisses the dialog and passes the context to IntentUtil.gotoMiuiPermission. Both
 * overloads build the same dialog text and confirm action.
 */
package com.brivovo.mammoth.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class PermissionTipUtil {
    public static void tip(final Context context, final String permissionName){
        // No handler is attached to cancel in this overload.
        new MaterialDialog.Builder(context)
                .content("您需要在设置中打开权限("+permissionName+")")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        IntentUtil.gotoMiuiPermission(context);
                    }
                })
                .show();
    }
    /**
     * The caller-supplied onNegative runs when cancel is pressed; the confirm path is identical to
     * the two-argument version.
     */
    public static void tip(final Context context, final String permissionName, MaterialDialog.SingleButtonCallback onNegative){
        new MaterialDialog.Builder(context)
                .content("您需要在设置中打开权限("+permissionName+")")
                .positiveText("确认")
                .negativeText("取消")
                .onNegative(onNegative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        IntentUtil.gotoMiuiPermission(context);
                    }
                })
                .show();
    }
}
