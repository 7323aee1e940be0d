/*
 * A BroadcastReceiver with a public no-argument constructor, the form Android needs to create a
 * receiver from its class name.
 */
package art.com.jdjdpm.utils.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallResultReceiver extends BroadcastReceiver {

    public InstallResultReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
