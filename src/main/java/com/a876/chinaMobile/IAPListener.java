/*
 * Handles the purchase SDK's callbacks for the activity that built it, turning results into text.
 * onInitFinish posts the init reason to the IAPHandler and sets ChinaMobilePay.paystate to 1.
 * onBillingFinish builds a brace-delimited summary, passes it to the Lua function whose id is in
 * the static _luaFunctionId, releases that function and finishes the activity. Query and
 * unsubscribe results are only printed. A new Lua id must be stored before each order.
 */
package com.a876.chinaMobile;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IAPListener  implements OnPurchaseListener {
    private final String TAG = "IAPListener";

    private Activity context;

    private IAPHandler iapHandler;

    public IAPListener(Context context, IAPHandler iapHandler) {
        // The context must be an Activity or the cast throws; it is kept so onBillingFinish can
        // finish it.
        this.context = (Activity) context;
        this.iapHandler = iapHandler;
    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    /**
     * For codes 102 and 104 with order info, tipeinfo lists code, tradeID, paycode, orderID and
     * ordertype, and missing values print as null. For example, code 102 with only OrderId "A1"
     * gives {code='102',tradeID='null',paycode='null',orderID='A1',ordertype='null',}. Any other
     * code gives only {code='…',}. A success code with null orderInfo leaves tipeinfo empty.
     */
    @Override
    public void onBillingFinish(int code, HashMap orderInfo) {

        try {
            String tipeinfo = "";
            iapHandler.obtainMessage(10001);

            String OrderId = "";
            String Paycode = "";
            String TradeId = "";
            String ordertype = "";
            String hRet = "订购结果：订购成功";
            // 102 / 104: order succeeded
            if(code == 102 || code == 104){
                if (orderInfo != null) {
                    OrderId = (String) orderInfo.get("OrderId");
                    if (OrderId != null && OrderId.trim().length() != 0) {
                        hRet += (",OrderID ： " + OrderId);
                    }
                    Paycode = (String) orderInfo.get("Paycode");
                    if (Paycode != null && Paycode.trim().length() != 0) {
                        hRet += (",Paycode:" + Paycode);
                    }
                    TradeId = (String) orderInfo.get("TradeID");
                    if (TradeId != null && TradeId.trim().length() != 0) {
                        hRet += (",tradeID:" + TradeId);
                    }
                    ordertype= (String) orderInfo.get("OrderType");
                    if (TradeId != null && TradeId.trim().length() != 0) {
                        hRet += (",ORDERTYPE:" + ordertype);
                    }
                    tipeinfo = "{code=\'"+code+"\',tradeID=\'"+TradeId+"\',"+"paycode=\'"+Paycode+"\',"+"orderID=\'"+OrderId+"\',"
                            +"ordertype=\'"+ordertype+"\',"+"}";
                }
            }
            else
            { tipeinfo ="{code=\'"+code+"\',}";}
            // The Lua function is called once and then released, so the same id cannot serve a
            // second result.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId,tipeinfo);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunctionId);
            // The activity is finished whatever the result code was.
            context.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set from outside before an order is placed; read once per billing result.
     */
    public static int _luaFunctionId;
    @Override
    public void onInitFinish(int code) {
        try {
            // Message 10000 carries the SDK's reason text as obj and is delivered to the
            // IAPHandler by sendToTarget.
            Message msg = iapHandler.obtainMessage(10000);
            String hRet = "初始化结果："+ Purchase.getReason(code);

            msg.obj = hRet;
            msg.sendToTarget();
            // Set after every init result, because the code is not checked.
            ChinaMobilePay.paystate = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With code 101 this appends LeftDay, OrderId and Paycode when they are non-blank; otherwise
     * it reports the SDK's reason text. Either way the result is only printed.
     */
    @Override
    public void onQueryFinish(int code, HashMap orderInfo) {

        try {
            Log.d(TAG, "license finish, status code = " + code);

            iapHandler.obtainMessage(10002);
            String hRet = "查询成功,该商品已购买";
            // 101: query succeeded
            if (code != 101) {
                hRet = "查询结果：" + Purchase.getReason(code);
            } else {
                String LeftDay = (String) orderInfo.get("LeftDay");

                if (LeftDay != null && LeftDay.trim().length() != 0) {
                    hRet += (",剩余时间 ： " + LeftDay);
                }

                String OrderId = (String) orderInfo.get("OrderId");
                if (OrderId != null && OrderId.trim().length() != 0) {
                    hRet += (",OrderID ： " + OrderId);
                }

                String Paycode = (String) orderInfo.get("Paycode");
                if (Paycode != null && Paycode.trim().length() != 0) {
                    hRet += (",Paycode:" + Paycode);
                }
            }

            System.out.println(hRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        // No try block here, unlike the other callbacks.
        String hRet = "退订结果：" + Purchase.getReason(code);
        System.out.println(hRet);
    }

}
