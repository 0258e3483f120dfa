/*
 * Robolectric tests that drive ChinaMobilePay through the MM purchase stub and read what reaches
 * Lua from the log lines the Cocos2dxLuaJavaBridge stub writes. ChinaMobilePay keeps its state in
 * static fields, so every test starts from values set in reset. IAPListener callbacks are also
 * called directly with hand-built results, because the Purchase stub only ever answers an order as
 * unpaid (401). The printed helper captures standard output so that the listener's query and
 * unsubscribe messages can be compared.
 */
package com.a876.chinaMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChinaMobilePayTest {

    /**
     * Static fields outlive each activity instance, so without this reset one test's paystate or
     * userid would leak into the next.
     */
    @Before
    public void reset() {
        ChinaMobilePay.paystate = 0;
        ChinaMobilePay.userid = "";
        ChinaMobilePay.orderid = null;
        ChinaMobilePay.mPaycode = "30000001";
        // The expected bridge lines below all name this id, 7.
        IAPListener._luaFunctionId = 7;
    }

    /**
     * Only create runs, so paystate-driven work in create happens during this call.
     */
    private static ChinaMobilePay start() {
        return Robolectric.buildActivity(ChinaMobilePay.class).create().get();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Standard output is swapped back in finally, so a failing action cannot leave later tests
     * printing into the buffer.
     */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void initShowsTheResultAndSetsPaystate() {
        start();
        ChinaMobilePay.pay_Init();
        // Idling runs what pay_Init queued on the main looper, so the toast exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化：初始化结果："));
        assertEquals(1, ChinaMobilePay.paystate);
    }

    @Test
    public void startingWithPaystate2OrdersAndHandsTheUnpaidResultToLua() {
        ChinaMobilePay.paystate = 2;
        ChinaMobilePay screen = start();

        List<String> lua = log("Cocos2dxLuaJavaBridge");
        // The code is only matched as digits; with the Purchase stub it is the unpaid answer, and
        // it is followed by the release of the same id.
        assertTrue(lua.get(0).matches("callLuaFunctionWithString 7 \\{code='\\d+',\\}"));
        assertEquals("releaseLuaFunction 7", lua.get(1));
        assertTrue(screen.isFinishing());

        ChinaMobilePay.userid = "u1";
        ChinaMobilePay.pay_do();
        // The first order comes from start with the empty userid; the second shows the userid "u1"
        // followed by "|0" in exData.
        assertEquals(List.of("order paycode=30000001 count=1 exData=",
                "order paycode=30000001 count=1 exData=u1|0"), log("Purchase"));
    }

    @Test
    public void paidOrderHandsTheTradeToLua() {
        start();
        HashMap<String, String> trade = new HashMap<>();
        trade.put("OrderId", "o1");
        trade.put("Paycode", "30000001");
        trade.put("TradeID", "t1");
        trade.put("OrderType", "1");
        // This calls the listener directly with code 104 and a filled map, since the Purchase stub
        // never reports a paid order.
        ChinaMobilePay.mListener.onBillingFinish(104, trade);

        assertEquals("callLuaFunctionWithString 7 {code='104',tradeID='t1',paycode='30000001',orderID='o1',ordertype='1',}",
                log("Cocos2dxLuaJavaBridge").get(0));
    }

    @Test
    public void queryAndUnsubscribeResultsArePrinted() {
        start();
        IAPListener listener = ChinaMobilePay.mListener;
        HashMap<String, String> bought = new HashMap<>();
        bought.put("LeftDay", "30");
        bought.put("OrderId", "o1");
        bought.put("Paycode", "30000001");

        assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： o1,Paycode:30000001",
                printed(() -> listener.onQueryFinish(101, bought)).trim());
        // A null orderInfo with code 401 still prints a result line rather than throwing.
        assertTrue(printed(() -> listener.onQueryFinish(401, null)).startsWith("查询结果："));
        assertTrue(printed(() -> listener.onUnsubscribeFinish(401)).startsWith("退订结果："));
    }
}
