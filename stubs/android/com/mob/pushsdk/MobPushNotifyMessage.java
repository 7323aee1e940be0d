// Stand-in for MobPush (not served): a notification push message with its extras.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {
    private final HashMap<String, String> extrasMap = new HashMap<String, String>();

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
