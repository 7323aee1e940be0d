// Stand-in for MobPush (not served): there is no push service, so no message ever reaches a receiver and alias calls reach nothing.
package com.mob.pushsdk;

public class MobPush {
    public static void addPushReceiver(MobPushReceiver receiver) {
    }

    public static void setAlias(String alias) {
    }

    public static void deleteAlias() {
    }
}
