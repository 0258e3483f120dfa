// Stand-in for China Mobile's MM purchase SDK (not rebuilt here): it initialises at once
// and never bills, answering every order unpaid and writing the order to the log.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

public class Purchase {
    private static final String TAG = "Purchase";
    private static final int INIT_DONE = 100;
    private static final int ORDER_UNPAID = 401;
    private static final Purchase instance = new Purchase();

    private String appId;
    private String appKey;

    public static Purchase getInstance() {
        return instance;
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_DONE:
                return "stand-in SDK ready";
            case ORDER_UNPAID:
                return "not paid: the stand-in SDK bills nothing";
            default:
                return "code " + code;
        }
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        Log.i(TAG, "init " + appId);
        listener.onInitFinish(INIT_DONE);
    }

    public void order(Context context, String paycode, int count, String exData, boolean nextFlag,
                      OnPurchaseListener listener) {
        Log.i(TAG, "order paycode=" + paycode + " count=" + count + " exData=" + exData);
        listener.onBillingFinish(ORDER_UNPAID, null);
    }
}
