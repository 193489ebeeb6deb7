package com.brivovo.mammoth.personview;

/**
 * dismiss listener
 */
public interface OnDismissListener {
    /**
     * On dismiss.
     *
     * @param hud the hud
     */
void onDismiss(SVProgressHUD hud);
}
