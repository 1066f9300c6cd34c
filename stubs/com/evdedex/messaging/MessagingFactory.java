// Stand-in for the messaging SDK's MessagingFactory: initialises the SDK and holds its controller.
package com.evdedex.messaging;

import android.content.Context;

import com.evdedex.infra.Infra;

public class MessagingFactory {
    private static final MessagingFactory sInstance = new MessagingFactory();
    private volatile Messaging mController;

    public static MessagingFactory getInstance() {
        return sInstance;
    }

    /** Starts the SDK with a new, empty controller. */
    public void init(Context context) {
        Infra.instance.init(context);
        mController = new Messaging();
    }

    public Messaging getController() {
        return mController;
    }
}
