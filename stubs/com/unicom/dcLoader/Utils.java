// Stand-in for China Unicom's pay SDK (not rebuilt here): it never bills, answering
// every payment with flag 2, payment failed.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    private static final int PAY_FAILED = 2;
    private static final Utils instance = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, String desc);
    }

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        listener.PayResult(paycode, PAY_FAILED, "payment failed: the stand-in SDK bills nothing");
    }
}
