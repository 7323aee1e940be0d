/*
 * Keeps one static progress dialog and the context that opened it. showDialog reuses the dialog
 * only while it is showing for the same context, and otherwise builds a new one.
 */
package art.com.jdjdpm.utils;

import android.content.Context;

/**
 * One loading dialog for the whole app, shown while a request runs.
 */
public class WaitingDialogUtils {
    private static CustomProgressDialog dialog;
    private static Context owner;

    /**
     * A dialog still showing for another screen (one that closed meanwhile) is left behind.
     */
    public static void showDialog(Context context) {
        if (dialog != null && dialog.isShowing() && owner == context) {
            return;
        }
        dialog = CustomProgressDialog.createDialog(context);
        owner = context;
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            CustomProgressDialog showing = dialog;
            // The field is cleared before dismissing, so the next showDialog always builds a new
            // dialog.
            dialog = null;
            if (showing.isShowing()) {
                showing.dismiss();
            }
        }
    }
}
