/*
 * Runs the purchase SDK's order flow from an Activity whose static fields hold the app
 * credentials, pay code, user and order ids and a paystate flag shared with IAPListener. pay_Init
 * sets the app info and initializes the Purchase singleton, and pay_do places an order. Both pass
 * the static context and mListener to the SDK, so those must be set first. onCreate sets them and
 * orders at once when paystate is 2.
 */
package com.a876.chinaMobile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import mm.purchasesdk.Purchase;

public class ChinaMobilePay extends Activity{


     /**
      * Static so the static pay methods can reach it; both setContext and onCreate assign it, and
      * the later call wins.
      */
     private static Activity context;

    public static void  setContext(Activity context) {
        ChinaMobilePay.context = context;
    }

    static String TAG = "ChinaMiblePay";
    public static IAPListener mListener;
    public static  String APPID = "YOUR_APP_ID";                                 //应用代码
    public static  String APPKEY = "YOUR_APP_KEY";                                //应用秘钥
    public static int  mProductNum = 1;

    public static   String  mPaycode;
    public static String userid = "";
    public static String orderid ;

    /**
     * IAPListener.onInitFinish sets this to 1; onCreate orders immediately only when it is 2.
     */
    public static int paystate = 0;
    public static Purchase purchase;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        IAPHandler iapHandler = new IAPHandler(this);
        // mListener stays null until the first onCreate and is rebuilt on every creation, bound to
        // the newest handler.
        mListener = new IAPListener(this, iapHandler);

        if(paystate==2)
        {  pay_do(); }

    }

    public static void pay_Init() {

        purchase = Purchase.getInstance();
        // The two calls are in separate try blocks, so a failing setAppInfo still lets init run;
        // exceptions are only printed.
        try {
            purchase.setAppInfo(APPID, APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            purchase.init(context, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static  void pay_do() {

        try {
            purchase = Purchase.getInstance();
            // An empty userid orders with no extra data; otherwise the extra data is userid and
            // orderid joined by a bar, e.g. userid "u7" with a null orderid gives "u7|0".
            if("".equals(userid))
                purchase.order(context, mPaycode, 1, "", false, mListener);
            else {
                if (orderid == null || "".equals(orderid)) {
                    // The default is written back to the static field, so later orders keep "0"
                    // until orderid is reassigned.
                    orderid = "0";
                }
                String exData = userid + "|" + orderid;
                purchase.order(context, mPaycode, 1, exData, false, mListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    void initShow(String message) {
        Toast.makeText(context, "初始化：" + message,
                Toast.LENGTH_LONG).show();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        context.finish();
        System.out.println(" onDestroy");
    }
}
