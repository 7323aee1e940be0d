/*
 * TimerTask that bridges the Timer's background thread to a MyHandler.
 */
package art.com.jdjdpm.utils;

import java.util.TimerTask;

/**
 * Sends a message with the given what (0 if none) to the handler on every run.
 */
public class MyTimerTask extends TimerTask {

    private MyHandler handler;
    private int what;

    public MyTimerTask(MyHandler handler) {
        this(handler, 0);
    }

    public MyTimerTask(MyHandler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        // This only queues the message; the handler's callback runs later on the main thread.
        handler.sendEmptyMessage(what);
    }
}
