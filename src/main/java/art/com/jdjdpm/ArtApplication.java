/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * registers the push receiver from the main process only.
 */
package art.com.jdjdpm;

import android.app.Application;
import android.content.Context;

import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.receiver.PMMobPushReceiver;

import com.mob.pushsdk.MobPush;

/**
 * Holds the application context for static helpers and registers the push receiver.
 */
public class ArtApplication extends Application {

    private static Context context;

    /** Number waiting for the CALL_PHONE permission (request code 100). */
    public static String mPhoneNum;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run.
        context = getApplicationContext();
        // onCreate runs once in every process of the app, so without this check each process would
        // register its own receiver.
        if (AppUtils.isMainProcess()) {
            MobPush.addPushReceiver(new PMMobPushReceiver());
        }
    }

    public static Context getAppContext() {
        return context;
    }
}
