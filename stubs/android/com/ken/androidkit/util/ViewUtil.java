// Stand-in for the private com.ken.androidkit library (not served): dp conversion, screen width, field error toasts.
package com.ken.androidkit.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class ViewUtil {

    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWIDTH_PIXELS(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /** Asks for a correct value of the field named label and focuses the field. */
    public static void showErrorToast(String label, EditText et) {
        showCusToast("请输入正确的" + label, et);
    }

    public static void showCusToast(String message, EditText et) {
        Toast.makeText(et.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        et.requestFocus();
    }
}
