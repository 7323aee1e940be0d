// Stand-in for the private com.ken.androidkit library (not served): toasts, activity starts and inflating.
package com.ken.androidkit.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ActivityUtil {

    public static void toast(Context ctx, String msg) {
        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context ctx, String msg, int yOffset, int gravity) {
        Toast toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    /** A long toast on the application context, so it outlives a finished activity. */
    public static void toasts(Context ctx, String msg) {
        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /** Starts cls with data as the "data" extra; a negative requestCode starts it without a result. */
    public static void toActivity(Activity activity, Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("data", data);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static View getInflater(Activity activity, int layoutRes) {
        return LayoutInflater.from(activity).inflate(layoutRes, null);
    }
}
