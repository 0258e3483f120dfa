/*
 * Runs on the given ChinaMobilePay's main looper; a message whose what is 10000 has its obj cast
 * to String and passed to initShow, and other messages are ignored.
 */
package com.a876.chinaMobile;

import android.os.Handler;
import android.os.Message;

public class IAPHandler extends Handler {
    private final ChinaMobilePay context;

    public IAPHandler(ChinaMobilePay context) {
        super(context.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10000) {
            context.initShow((String) msg.obj);
        }
    }
}
