/*
 * Wraps the vivo union SDK for a game: setup, login, payment, recovery of missed orders and the
 * exit dialog. One shared instance keeps the logged-in uid, which login and loginFuWu set from the
 * account callback and pay sends as the order's external uid, so a login is expected before pay.
 * Pay builds an order number whose last two digits carry the product id, and queryOrderResult
 * reads those digits back when an earlier order is recovered. Confirmed results are acknowledged
 * to the SDK with sendCompleteOrderNotification.
 */
package com.example.vivopay441;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.vivopay441.bean.OrderBean;
import com.example.vivopay441.bean.RoleInfoBean;
import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class VivoPayUtil {
    /**
     * Created lazily by getInstance, and every caller shares it, so mUid and the last order fields
     * are common to all callers.
     */
    private static VivoPayUtil vivoPayUtil;
    /**
     * Overwritten by every pay call, so it holds the order number of the most recent payment only;
     * cpOrderAmount below works the same way for the amount.
     */
    private String cpPayOrderNumber;
    private String cpOrderAmount;
    public Activity activity;
    public static SharedPreferences sp;

    private VivoPayUtil() {
    }

    public static VivoPayUtil getInstance() {
        if (vivoPayUtil == null) {
            vivoPayUtil = new VivoPayUtil();
        }
        return vivoPayUtil;
    }

    /**
     * Initialises the SDK with Config.APP_ID, the same app id that signing and order building use.
     */
    public void onApplication(Context context,boolean debug) {
        //初始化SDK
        VivoUnionSDK.initSdk(context, Config.APP_ID, debug);
    }

    /**
     * 注册补单结果回调
     */
    public static void registerOrderResultEventHandler(OrderResultEventHandler resultEventHandler) {
        VivoUnionSDK.registerOrderResultEventHandler(resultEventHandler);
    }


    /**
     * Builds a signed query for one order and reports its product id when the SDK says the order
     * succeeded. The signature is made with APP_KEY over the same fields given to the builder,
     * plus a version entry.
     */
    public static void queryOrderResult(String cpOrderNumber, String orderNumber, String money, final VivoQueryOrderResult vivoQueryOrderResult) {
        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("appId", Config.APP_ID);
        signParams.put("cpId", Config.CP_ID);
        signParams.put("cpOrderNumber", cpOrderNumber);
        signParams.put("orderNumber", orderNumber);
        signParams.put("orderAmount", money);
        signParams.put("version", "1.0.0");
        String sig = VivoSignUtils.getVivoSign(signParams, Config.APP_KEY);
        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(sig);
        builder.appId(Config.APP_ID)
                .cpId(Config.CP_ID)
                .cpOrderNumber(cpOrderNumber)
                .orderNumber(orderNumber)
                .orderAmount(money);
        VivoQueryOrderInfo info = builder.build();
        VivoUnionSDK.queryOrderResult(info, new QueryOrderCallback() {
            @Override
            public void onResult(int i, OrderResultInfo orderResultInfo) {
                // Only result 0 is acted on; 1 is only logged, and any other code falls through
                // with nothing done.
                switch (i) {
                    case 0:
                        Log.d("qygad", "补单成功" + orderResultInfo.getCpOrderNumber());
                        // 订单号末两位为商品id
                        int hand = Integer.parseInt(orderResultInfo.getCpOrderNumber().substring(orderResultInfo.getCpOrderNumber().length() - 2, orderResultInfo.getCpOrderNumber().length()));
                        Log.e("ryw", "补单id" + hand);
                        if (vivoQueryOrderResult != null) {
                            vivoQueryOrderResult.onResult(hand);
                        }
                        // Runs after the listener, so a listener that throws leaves the order
                        // unacknowledged.
                        sendCompleteOrderNotification(orderResultInfo);
                        break;
                    case 1:
                        Log.d("qygad", "补单1");

                        break;
                }
            }
        });
    }

    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    /**
     * Empty means not logged in; the account callback sets it on login and clears it on logout,
     * and pay sends it as the external uid.
     */
    private String mUid = "";

    public void login(final Activity mactivity) {

        // A non-empty uid means a login already succeeded, so the call does nothing and no new
        // callback is registered.
        if (!TextUtils.isEmpty(mUid)) {
            return;
        }

        // The callback is registered before VivoUnionSDK.login so it is in place when the login
        // result arrives.
        VivoUnionSDK.registerAccountCallback(mactivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userSession, String uid, String userName) {
                mUid = uid;
            }

            @Override
            public void onVivoAccountLoginCancel() {


            }

            @Override
            public void onVivoAccountLogout(int i) {
                mUid = "";
            }
        });


        VivoUnionSDK.login(mactivity);
    }

    /**
     * Same flow as login, but a successful login also reports the given role and server strings to
     * the SDK, passed to VivoRoleInfo in the order received.
     */
    public void loginFuWu(final Activity mactivity, final String jueseID, final String JueSeLevl, final String JueseName, final String QufuID, final String QuFuName) {

        if (!TextUtils.isEmpty(mUid)) {
            return;
        }

        VivoUnionSDK.registerAccountCallback(mactivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userSession, String uid, String userName) {
                mUid = uid;

                VivoRoleInfo info = new VivoRoleInfo(jueseID, JueSeLevl, JueseName, QufuID, QuFuName);
                reportRoleInfo(info);

            }

            @Override
            public void onVivoAccountLoginCancel() {


            }

            @Override
            public void onVivoAccountLogout(int i) {
                mUid = "";
            }
        });


        VivoUnionSDK.login(mactivity);
    }


    public static void sendCompleteOrderNotification(OrderResultInfo resultInfo) {
        VivoUnionSDK.sendCompleteOrderNotification(resultInfo);
    }

    public void pay(Activity mactivity, int hand, String money, String body, String name,PayResultListener payResultListener) {
        // Order numbers are a 17-character timestamp, then three random digits, then two product
        // digits.
        DateFormat formater = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom secureRandom = new SecureRandom();
        // nextInt() % 1000 lies in -999..999; flipping the sign keeps it in 0..999, so %03d always
        // gives exactly three digits.
        int next = secureRandom.nextInt()%1000;
        if (next<0){
            next = -next;
        }
        String curDate = formater.format(new Date());
        // For example, next 42 and hand 5 append 04205 to the timestamp. hand must be 0..99 so
        // that the last two characters are exactly hand, which queryOrderResult relies on.
        String requestId = String.format("%s%03d%02d", curDate, next, hand);
        Log.d("qygad","requestId11111"+requestId);
        this.cpPayOrderNumber = requestId;
        this.cpOrderAmount = money;

        // The extension text, notify address and role details are constants here; VivoSign signs
        // them together with this order number and amount.
        VivoPayInfo info = VivoSign.createPayInfo(mUid, VivoSign.PAYID, new OrderBean(cpPayOrderNumber, "扩展参数", "http://urlurlurl", cpOrderAmount, body, name, getRoleInfoBean()));
        addRequestIdToCache(requestId);
        // Result codes 0, -1, -2 and -3 map to success, cancel, failure and onCanShuFail; other
        // codes, or a null listener, produce no callback.
        VivoUnionSDK.payV2(mactivity, info, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                Log.e("qygad", "orderNumber:" + orderResultInfo.getCpOrderNumber());
                if (payResultListener == null){

                }else {
                    if (i == 0) {
                        payResultListener.onPaySuccess(hand);
                        // Only a successful payment is acknowledged to the SDK, and only after the
                        // listener has run.
                        sendCompleteOrderNotification(orderResultInfo);
                    }
                    if (i == -1) {
                        payResultListener.onPayCancel(hand);
                    }
                    if (i == -2) {
                        payResultListener.onPayFail(hand);
                    }
                    if (i == -3) {
                        payResultListener.onCanShuFail(hand);
                    }
                }
            }
        });
    }


    /**
     * Builds a new bean of constant strings on every call; its values are signed and sent with
     * each payment.
     */
    public RoleInfoBean getRoleInfoBean() {
        return new RoleInfoBean("用户余额", "用户vip等级", "用户角色等级", "工会", "角色ID", "角色名", "区服信息");
    }

    /**
     * Shows the SDK exit dialog and forwards cancel or confirm to the listener, if one was given.
     */
    public void ExitGame(Activity mactivity, final VivoExitGameListener vivoExitGameListener) {
        VivoUnionSDK.exit(mactivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                if (vivoExitGameListener != null) {
                    vivoExitGameListener.onExitCancel();
                }

            }

            @Override
            public void onExitConfirm() {
                if (vivoExitGameListener != null) {
                    vivoExitGameListener.onExitConfirm();
                }
            }
        });
    }

    static Set<String> unCheckPayRequestId;
    static String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";

    private void addRequestIdToCache(String requestId) {
    }


}
