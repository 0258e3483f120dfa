/*
 * Runs a payment through the Utils pay SDK as soon as this Activity is created and reports the
 * outcome to a Lua callback. The static mPaycode and _luaFunctionId must be set before the
 * activity starts, and onCreate stores the activity as context before calling pay_do. The result
 * listener sends "1" for flags 9 and 15 and "0" for flag 2, releasing the Lua function after each.
 * A cancel only shows a toast, and every flag finishes the activity.
 */
package com.a876.chinaUnion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ChinaUnionPay extends Activity{


     private  static Activity context;

    public static void  setContext(Activity context) {
        ChinaUnionPay.context = context;
    }

    static String TAG = "ChinaMiblePay";

    public static String mPaycode;
    /**
     * Stays 0 until set. It is released after a success or failure report, so it must be set again
     * before the next payment.
     */
    public static int _luaFunctionId = 0 ;

    public static Purchase purchase;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.print("进入支付界面ChinaMobilePay");
        context = this;
        // pay_do reads the context just assigned, so a payment starts on every creation of this
        // activity, including re-creation.
        pay_do();
    }

    public static  void pay_do() {
        try {
            System.out.print("进入支付pay_do。。。。");
            System.out.print("*************************");
            System.out.print("mPaycode===");
            System.out.print(mPaycode);
            System.out.print("*************************");
            Utils.getInstances().pay(context, mPaycode,new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String paycode, int flag, String desc) {
                    // Flags 9 and 15 both report "1". Since the test for 15 starts a new if chain,
                    // flag 9 is checked again there but matches none of 15, 2 or 3.
                    if (flag == 9) {     // 支付成功
                        Toast.makeText(context, "支付成功", 1000).show();
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId,"1");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunctionId);
                    }
                    if (flag == 15) {     // 支付成功
                        Toast.makeText(context, "支付成功", 1000).show();
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId,"1");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunctionId);
                    } else if(flag == 2)  {//  支付失败
                        Toast.makeText(context, "支付失败", 1000).show();
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId,"0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunctionId);
                    } else if(flag == 3) {
                        Toast.makeText(context, "支付取消", 1000).show();
                    }
                    // Runs for every flag, so the activity always closes after the SDK answers.
                    context.finish();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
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
