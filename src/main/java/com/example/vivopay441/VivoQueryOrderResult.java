/*
 * Callback that receives the product id once a queried order proves paid.
 */
package com.example.vivopay441;

/**
 * 补单结果：商品id
 */
public interface VivoQueryOrderResult {
    void onResult(int id);
}
