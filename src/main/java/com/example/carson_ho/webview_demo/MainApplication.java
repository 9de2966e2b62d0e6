/*
 * Publishes the Application in a static field and initializes VivoPayUtil once at process start,
 * before any activity runs.
 */
package com.example.carson_ho.webview_demo;

import android.app.Application;

import com.example.vivopay441.VivoPayUtil;

public class MainApplication extends Application {

    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // VivoPayUtil 初始化
        VivoPayUtil.getInstance().onApplication(this, false);

    }
}
