/*
 * Robolectric tests for VivoPayUtil and the signing helpers. VivoUnionSDK.setPayResult decides
 * what each pay or query gives. Outcomes are read from the listener calls gathered in calls and
 * from the "complete order" lines logged under VivoUnionSDK. The static singletons in VivoPayUtil
 * and VivoUnionSDK are reset by reflection before each test, so no login or role state carries
 * over.
 */
package com.example.vivopay441;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.example.vivopay441.bean.OrderBean;
import com.example.vivopay441.bean.RoleInfoBean;
import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VivoPayUtilTest {
    /**
     * Listener calls in order. JUnit makes a new test instance per test, so this list starts empty
     * each time.
     */
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    /**
     * Records each outcome as a word and an id, so a whole sequence can be compared as one string.
     */
    private final PayResultListener payListener = new PayResultListener() {
        public void onPaySuccess(int id) { calls.add("success " + id); }
        public void onPayCancel(int id) { calls.add("cancel " + id); }
        public void onPayFail(int id) { calls.add("fail " + id); }
        public void onCanShuFail(int id) { calls.add("parameter " + id); }
    };

    @Before
    public void freshSdk() {
        // Both fields are static and outlive a test. Clearing them gives each test a fresh
        // VivoPayUtil and no reported role.
        ReflectionHelpers.setStaticField(VivoPayUtil.class, "vivoPayUtil", null);
        ReflectionHelpers.setStaticField(VivoUnionSDK.class, "roleInfo", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void unpaid() {
        // The pay result is static, so it is reset after every test.
        // payAnswersReachTheirListenerMethods relies on the value in force giving a failure on its
        // first pay.
        VivoUnionSDK.setPayResult(-2);
    }

    /**
     * Collects the order numbers, in log order, from log lines that start with "complete order ",
     * with that prefix removed.
     */
    private List<String> completedOrders() {
        List<String> orders = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoUnionSDK")) {
            if (item.msg.startsWith("complete order ")) {
                orders.add(item.msg.substring("complete order ".length()));
            }
        }
        return orders;
    }

    @Test
    public void paySuccessGivesOrderNumberAndNotifiesCompletion() {
        // Result 0 gives success, and a success also sends a completion notice.
        VivoUnionSDK.setPayResult(0);
        VivoPayUtil.getInstance().pay(activity, 7, "600", "body", "name", payListener);
        assertEquals("[success 7]", calls.toString());
        String order = completedOrders().get(0);
        // The number has 22 digits: twenty, of which the first eight are today's yyyyMMdd, then
        // the product id padded to two digits, so 7 ends in 07.
        assertTrue(order, order.matches("\\d{17}\\d{3}07"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(order, order.startsWith(today));
    }

    @Test
    public void payAnswersReachTheirListenerMethods() {
        VivoPayUtil pay = VivoPayUtil.getInstance();
        // The first pay fails under the reset result, -1 gives cancel, an empty amount gives the
        // parameter error and a null listener is skipped without throwing. None of these sends a
        // completion notice.
        pay.pay(activity, 1, "600", "b", "n", payListener);
        VivoUnionSDK.setPayResult(-1);
        pay.pay(activity, 2, "600", "b", "n", payListener);
        pay.pay(activity, 3, "", "b", "n", payListener);
        pay.pay(activity, 4, "600", "b", "n", null);
        assertEquals("[fail 1, cancel 2, parameter 3]", calls.toString());
        assertTrue(completedOrders().isEmpty());
    }

    @Test
    public void orderQueryGivesProductIdFromLastTwoDigits() {
        final List<Integer> ids = new ArrayList<Integer>();
        VivoQueryOrderResult result = new VivoQueryOrderResult() {
            public void onResult(int id) { ids.add(id); }
        };
        // Nothing is reported until the result is 0. Then the id is the order number's last two
        // digits as an int, 12, and the order is marked complete.
        VivoPayUtil.queryOrderResult("2026121506484912345612", "s1", "600", result);
        assertTrue(ids.isEmpty());
        VivoUnionSDK.setPayResult(0);
        VivoPayUtil.queryOrderResult("2026121506484912345612", "s1", "600", result);
        assertEquals("[12]", ids.toString());
        assertEquals("[2026121506484912345612]", completedOrders().toString());
    }

    @Test
    public void loginFuWuReportsRoleAndNoSecondLoginUntilLogout() {
        // Without an earlier login call, loginFuWu reports the role at once.
        VivoPayUtil.getInstance().loginFuWu(activity, "role1", "9", "hero", "s1", "server one");
        assertEquals("role1", VivoUnionSDK.getRoleInfo().getRoleId());

        ReflectionHelpers.setStaticField(VivoPayUtil.class, "vivoPayUtil", null);
        ReflectionHelpers.setStaticField(VivoUnionSDK.class, "roleInfo", null);
        // After login has been called, loginFuWu reports no role until the account callback that
        // login registered receives a logout.
        VivoPayUtil.getInstance().login(activity);
        VivoPayUtil.getInstance().loginFuWu(activity, "role2", "9", "hero", "s1", "server one");
        assertNull(VivoUnionSDK.getRoleInfo());

        VivoAccountCallback signedIn = ReflectionHelpers.getStaticField(VivoUnionSDK.class, "accountCallback");
        signedIn.onVivoAccountLogout(0);
        VivoPayUtil.getInstance().loginFuWu(activity, "role3", "9", "hero", "s1", "server one");
        assertEquals("role3", VivoUnionSDK.getRoleInfo().getRoleId());
    }

    @Test
    public void reportsNoticesAndHandlersReachVivoSdk() {
        VivoRoleInfo role = new VivoRoleInfo("r", "1", "n", "s", "sn");
        VivoPayUtil.getInstance().reportRoleInfo(role);
        // The same object reaches the SDK, not a copy, and the handler is registered unchanged.
        assertSame(role, VivoUnionSDK.getRoleInfo());
        OrderResultEventHandler handler = info -> { };
        VivoPayUtil.registerOrderResultEventHandler(handler);
        assertSame(handler, VivoUnionSDK.getOrderResultEventHandler());
        VivoPayUtil.sendCompleteOrderNotification(new OrderResultInfo("no9"));
        assertEquals("[no9]", completedOrders().toString());
    }

    /**
     * Clicks a button of the newest dialog, then idles the main looper so that any posted listener
     * call finishes before the assert.
     */
    private static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitGameRoutesDialogButtonsToListener() {
        VivoExitGameListener listener = new VivoExitGameListener() {
            public void onExitConfirm() { calls.add("confirm"); }
            public void onExitCancel() { calls.add("cancel"); }
        };
        // Each ExitGame call shows a new dialog. The positive button maps to onExitConfirm and the
        // negative one to onExitCancel.
        VivoPayUtil.getInstance().ExitGame(activity, listener);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        VivoPayUtil.getInstance().ExitGame(activity, listener);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void vivoSignSkipsEmptyAndSignFieldsAndSortsKeys() {
        // HashMap order is arbitrary, so the hash only matches if keys are sorted. c is dropped
        // for its empty value, and signature and signMethod are dropped by name.
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("signature", "s");
        params.put("signMethod", "MD5");
        // md5("a=1&b=2&" + md5("key")), worked out by hand
        assertEquals("885334e2c7832f5641612d28f75a0fba", VivoSignUtils.getVivoSign(params, "key"));
    }

    @Test
    public void payInfoIsSignedOverOrderAndRoleFields() {
        // Every order and role field takes part in the signature, so changing any of them changes
        // the expected hash. The uid becomes the pay info's extUid.
        OrderBean bean = new OrderBean("no1", "ext", "http://u", "100", "desc", "name",
                new RoleInfoBean("1", "2", "3", "p", "r", "rn", "sn"));
        VivoPayInfo info = VivoSign.createPayInfo("uid1", 0, bean);
        // md5 of appId=YOUR_APP_ID&balance=1&...&vip=2&md5(YOUR_APP_KEY), worked out by hand
        assertEquals("372043ca91776ec36c9367022824f7d6", info.getVivoSignature());
        assertEquals("uid1", info.getExtUid());
    }
}
