/*
 * Callback for one payment's outcome, each call given the product id.
 */
package com.example.vivopay441;

public interface PayResultListener {
    void onPaySuccess(int id);

    void onPayCancel(int id);

    void onPayFail(int id);

    /**
     * 参数错误
     */
    void onCanShuFail(int id);
}
