/*
 * Handler fixed to the main looper whatever thread constructs it, so background code can hand UI
 * work to one callback.
 */
package art.com.jdjdpm.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the given callback on the main thread for every message.
 */
public class MyHandler extends Handler {

    private Handlerinter handlerinter;

    public MyHandler(Handlerinter handlerinter) {
        // Passing the main looper explicitly means the constructing thread needs no looper of its
        // own.
        super(Looper.getMainLooper());
        this.handlerinter = handlerinter;
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback is dereferenced for every message, so it must not be null.
        handlerinter.doSameThing(msg);
    }

    public interface Handlerinter {
        void doSameThing(Message msg);
    }
}
