// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Signs in a local guest account, answers payments unpaid (-2) unless a test has called
 * setPayResult, and shows a plain exit dialog. Keeps what the app hands it.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String appId;
    private static OrderResultEventHandler orderResultEventHandler;
    private static VivoAccountCallback accountCallback;
    private static VivoRoleInfo roleInfo;
    private static String guestUid;
    private static int payResult = -2;

    public static void initSdk(Context context, String id, boolean debug) {
        // In this stub, initialisation only stores the id and logs it; vivo's own SDK sets up its
        // services here.
        appId = id;
        Log.d(TAG, "initSdk " + id + " debug=" + debug);
    }

    public static String getAppId() {
        return appId;
    }

    /** For tests only: the answer payV2 gives to a valid order (default -2, unpaid). */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderResultEventHandler = handler;
    }

    public static OrderResultEventHandler getOrderResultEventHandler() {
        return orderResultEventHandler;
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static VivoRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (guestUid == null) {
            guestUid = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        }
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin(UUID.randomUUID().toString(), guestUid, "guest");
        }
    }

    public static void sendCompleteOrderNotification(OrderResultInfo info) {
        // This stub only logs the order number, whereas vivo's SDK reports the completed order to
        // vivo.
        Log.d(TAG, "complete order " + info.getCpOrderNumber());
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        boolean valid = !TextUtils.isEmpty(info.getCpOrderNo()) && !TextUtils.isEmpty(info.getOrderAmount())
                && !TextUtils.isEmpty(info.getVivoSignature());
        callback.onVivoPayResult(valid ? payResult : -3, new OrderResultInfo(info.getCpOrderNo()));
    }

    public static void queryOrderResult(VivoQueryOrderInfo info, QueryOrderCallback callback) {
        // This stub never asks a server, unlike vivo's SDK, which looks the order up remotely. It
        // answers 0 only when payResult is 0 and 1 otherwise, and passes back just the cp order
        // number.
        callback.onResult(payResult == 0 ? 0 : 1, new OrderResultInfo(info.getCpOrderNumber()));
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
