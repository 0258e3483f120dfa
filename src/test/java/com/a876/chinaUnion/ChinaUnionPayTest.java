/*
 * Robolectric tests for ChinaUnionPay that check its toast and the Lua bridge calls for each
 * payment flag. By default the Utils stub answers every payment with flag 2, so starting the
 * activity alone covers the failed case. For the paid and cancelled cases, Mockito replaces
 * Utils.getInstances with a mock whose pay calls the listener back with a flag the test chooses.
 */
package com.a876.chinaUnion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;

import com.unicom.dcLoader.Utils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChinaUnionPayTest {

    @Before
    public void reset() {
        ChinaUnionPay.mPaycode = "001";
        ChinaUnionPay._luaFunctionId = 5;
    }

    private static ChinaUnionPay start() {
        return Robolectric.buildActivity(ChinaUnionPay.class).create().get();
    }

    /**
     * The log is cleared after reading, so each loop iteration sees only the calls from its own
     * start.
     */
    private static List<String> lua() {
        List<String> calls = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void unpaidAnswerTellsLuaZero() {
        ChinaUnionPay screen = start();

        // The stub's flag 2 gives this toast and the value 0 to Lua, followed by the release of id
        // 5.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("callLuaFunctionWithString 5 0", "releaseLuaFunction 5"), lua());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidAndCancelledAnswers() {
        Utils utils = mock(Utils.class);
        // A one-element array lets the answer below read each new flag that the loop sets.
        int[] flag = new int[1];
        doAnswer(call -> {
            // The answer forwards the paycode given to pay (argument 1) and the current flag to
            // the listener (argument 2).
            call.<Utils.UnipayPayResultListener>getArgument(2).PayResult(call.getArgument(1), flag[0], "");
            return null;
        }).when(utils).pay(any(), any(), any());
        // The static mock is active only inside this try, so other tests get the stub's failing
        // answer.
        try (MockedStatic<Utils> sdk = mockStatic(Utils.class)) {
            sdk.when(Utils::getInstances).thenReturn(utils);
            // Flags 9 and 15 are both treated as paid: both give the same toast and send 1 to Lua.
            for (int paid : new int[] {9, 15}) {
                flag[0] = paid;
                assertTrue(start().isFinishing());
                assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
                assertEquals(List.of("callLuaFunctionWithString 5 1", "releaseLuaFunction 5"), lua());
            }
            // With flag 3 the activity still finishes, but Lua receives no call at all, not even a
            // release.
            flag[0] = 3;
            assertTrue(start().isFinishing());
            assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(), lua());
        }
    }
}
