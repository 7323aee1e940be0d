package art.com.jdjdpm.utils;

import android.content.Context;

/**
 * One loading dialog for the whole app, shown while a request runs.
 */
public class WaitingDialogUtils {
    private static CustomProgressDialog dialog;

    public static void showDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = CustomProgressDialog.createDialog(context);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            CustomProgressDialog showing = dialog;
            dialog = null;
            if (showing.isShowing()) {
                showing.dismiss();
            }
        }
    }
}
