// Stand-in for MobPush (not served): a custom (silent) push message; the app only logs it.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
