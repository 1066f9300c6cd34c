// Stand-in for the messaging SDK's DispatchQueue: a named handler thread that hands its messages to one callback.
package com.evdedex.infra.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class DispatchQueue {
    private final Handler mHandler;
    private volatile HandleMessageCallback mCallback;

    public DispatchQueue(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper(), msg -> {
            if (mCallback != null) {
                mCallback.onHandleMessage(msg);
            }
            return true;
        });
    }

    public void setHandleMessageCallback(HandleMessageCallback callback) {
        mCallback = callback;
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMessage(Message msg, int delayMs) {
        mHandler.sendMessageDelayed(msg, delayMs);
    }

    public void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    public interface HandleMessageCallback {
        void onHandleMessage(Message msg);
    }
}
