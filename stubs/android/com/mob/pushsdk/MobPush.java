// Stand-in for MobPush (not served): there is no push service; it keeps the receivers and the alias, and deliver() and open() hand them a notification's arrival and tap as the service would.
package com.mob.pushsdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<MobPushReceiver>();
    private static String alias;

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    public static void setAlias(String alias) {
        MobPush.alias = alias;
    }

    public static void deleteAlias() {
        alias = null;
    }

    /** The alias the device is now reached by, or null. */
    public static String alias() {
        return alias;
    }

    /** A notification arriving from the push service: every registered receiver gets it. */
    public static void deliver(Context context, MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(context, message);
        }
    }

    /** The user taps a notification: every registered receiver gets it. */
    public static void open(Context context, MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
    }
}
