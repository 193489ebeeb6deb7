/*
 * Shared base for the app's screens, holding one loading dialog per activity that is made on first
 * use. Show and dismiss may be called repeatedly because both check the dialog's state first, and
 * onDestroy dismisses it.
 */
package com.brivovo.mammoth;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brivovo.mammoth.widgets.LoadingDialog;

/**
 * Base of the app's screens: an AppCompat activity with toasts and a loading dialog that screens
 * show while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    /** Log tag: the screen's class name. */
    protected final String TAG = getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    /** Shows a short toast. */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the loading dialog; it is made on first use. */
    public void showLoadingDialog() {
        // A finishing activity's window is going away, so no dialog is shown on it.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeated calls while the dialog is up do nothing, so overlapping requests do not stack
        // dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Hides the loading dialog if it is showing. */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak this activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
