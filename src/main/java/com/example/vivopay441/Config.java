/*
 * Holds the fixed app ID, app key and CP ID that SDK setup, signing and order calls all read.
 */
package com.example.vivopay441;

public class Config {
    /**
     *  vivo开放平台提供的认证Key，请开发者填写自己的AppID
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     *  vivo开放平台提供的认证Key，请开发者填写自己的APPKey
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String CP_ID = "YOUR_CP_ID"; //vivo开放平台提供的cpId
}
