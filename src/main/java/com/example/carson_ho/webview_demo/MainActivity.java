/*
 * Hosts the game as a local HTML page in an X5 WebView and bridges it to native code. onCreate
 * configures the view and starts a background reachability check that later picks the cache mode.
 * It then loads the bundled page and registers a JS object named android, whose methods drive
 * analytics, exit and ad stubs. Native results go back into the page by evaluating SDK.*
 * functions, either through Handler messages or through runOnUiThread, because bridge calls arrive
 * off the UI thread. The back key goes through the vivo exit dialog and the volume keys through
 * AudioMngHelper. onDestroy tears the WebView down and nulls it.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vivopay441.VivoExitGameListener;
import com.example.vivopay441.VivoPayUtil;
import com.lemuellabs.h5box.H5Box;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TDGAMission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends Activity {

    /*
    声明
     */
    WebSettings webSettings;
    WebView mWebview;
    public Activity activity;
    TextView tishi;
    /**
     * Created on the UI thread during construction, so handleMessage runs there and can call
     * evaluateJavascript. Any message calls SDK.videoSuccess() in the page, and the returned value
     * is ignored.
     */
    public Handler handlerfafang = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebview.evaluateJavascript("SDK.videoSuccess();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
           });
        }
    };
    /**
     * Receives the delayed message from videoAD and calls SDK.AdSuccess() in the page; the
     * message's what value is not checked.
     */
    public Handler handlerjj = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebview.evaluateJavascript("SDK.AdSuccess();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
           });
        }
    };
    public Handler handlerinit = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };
    //-------------------------------------------vivo--------------------------------------------------------

    AudioMngHelper audio;//音量调节
    /**
     * isCallback, loginUID and isLoadGame gate loginCallBack: isLoadGame must be true and loginUID
     * non-empty before LoginFinish is sent, and isCallback limits it to one send.
     */
    public boolean isCallback = false;
    public String loginUID = "";
    public boolean isLoadGame = false;
    ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        SDKDemoUtils.hideBottomUIMenu(activity);
        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);//设置运行js
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        String appCacheDir = this.getApplication().getCacheDir().getAbsolutePath();
        // getDir creates the private cache directory if it is missing, but the returned path is
        // not kept; the app cache path set below is getCacheDir's path instead.
        this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebview.getSettings().setAppCachePath(appCacheDir);
        mWebview.getSettings().setDatabaseEnabled(true);
        // ping() waits on a child process: run it off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ping blocks until the ping process ends, which can take seconds, so its result
                // is handed back to the UI thread before any setting is changed.
                final boolean online = ping();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy nulls mWebview, so a check that finishes after the activity is
                        // gone stops here.
                        if (mWebview == null) {
                            return;
                        }
                        // If the host is reachable, normal caching rules apply. If not, tanchuan
                        // runs and then the page is served from cache whenever a cached copy
                        // exists, even a stale one.
                        if(online){
                            mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        }else{
                            tanchuan();
                            mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        }
                    }
                });
            }
        }).start();

        mWebview.getSettings().setAllowFileAccess(true);
        webSettings = mWebview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The page comes from the APK's assets folder, which is why file access is enabled just
        // above.
        mWebview.loadUrl("file:///android_asset/web/index.html");
        setContentView(mWebview);
        // 复写shouldOverrideUrlLoading() 方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        /**
         * Java对象内的方法映射为JS的一个对象
         * 这样，html中的JS就可以调用这个Java对象的方法
         * 可以被JS调用的方法必须加入@JavascriptInterface注解
         * 参数1是Java将被映射为JS对象的Java对象
         * 参数2是映射成的JS对象的名字
         */
        mWebview.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void exitGame(){
                System.out.println("JS调Java退出");
            }

            // Bridge methods run on a WebView worker thread. videoAD replies by queuing a message
            // for handlerjj 300 ms later, so SDK.AdSuccess() runs on the UI thread; no ad is shown
            // here.
            @JavascriptInterface
            public void videoAD(int id){
                System.out.println("JS调Java视频广告"+id);

                handlerjj.sendEmptyMessageDelayed(1,300);
            }
            @JavascriptInterface
            public void showAD(int id){
                System.out.println("JS调Java插屏广告"+id);
            }

            @JavascriptInterface
            public void showVideo(int type){
                Log.d("qygad","2222222222");
                Toast.makeText(activity,"暂无广告",Toast.LENGTH_SHORT).show();
            }
            // IsShowAdButton always answers false and showGGBtn always answers true; each value
            // goes straight back to the calling JS.
            @JavascriptInterface
            public boolean IsShowAdButton(int type) {
                Log.d("qygad","2222222222");
                return false;
            }


            @JavascriptInterface
            public void showBanner(int type){
                System.out.println("JS调Java的Banner广告"+type);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
            @JavascriptInterface
            public void closebanner(){
                Log.d("qygad","关闭");
                // UI work from the bridge must be posted to the UI thread; here it re-hides the
                // system navigation bar after the banner closes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKDemoUtils.hideBottomUIMenu(activity);
                    }
                });

            }
            @JavascriptInterface
            public boolean showGGBtn(int type){
                System.out.println("JS调Java按钮判断了");
                return true;
            }
            @JavascriptInterface
            public void tongji(String name){
                System.out.println("JS调Java的统计=====>"+name);
            }

            // type selects the TalkingData mission event for level key: 0 begins, 1 completes, -1
            // fails with an empty reason, and any other value is ignored. For example, mission(1,
            // 5) records onCompleted("5").
            @JavascriptInterface
            public void mission(int type ,int key){
                Log.d("qygad","关卡统计");
                if(type==0){
                    TDGAMission.onBegin(""+key);
                }else if(type==1){
                    TDGAMission.onCompleted(""+key);

                }else if(type==-1){
                    TDGAMission.onFailed(""+key,"");
                }
            }
            @JavascriptInterface
            public void GameStart(){
                //游戏开始接口
                Log.d("qygad","进入游戏");
            }

            // Closes the activity and ends the process with status 0, without the exit dialog the
            // back key uses.
            @JavascriptInterface
            public void quitgame(){
                activity.finish();
                System.exit(0);
            }

            @JavascriptInterface
            public void pay(int type){
                System.out.println("JS调Java支付"+type);
                Log.d("qygad","支付id"+type);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                    }
                });



            }
        }, "android");

        mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress<100){
                    String progress = newProgress+"%";
                    System.out.println("加载进度"+progress);
                }else if (newProgress==100){
                    String progress = newProgress+"%";
                    System.out.println("加载进度"+progress);
                }
            }
        });
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });

        /**
         * 创建H5Box容器
         */
        new H5Box(activity, mWebview);
        audio = new AudioMngHelper(this);
    }

    /**
     * Called on the UI thread when the reachability check fails, just before loading switches to
     * cache-first.
     */
    public void tanchuan(){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode"+keyCode);
        // Back is always consumed and the vivo exit dialog decides what happens. Confirming
        // finishes the activity and ends the process with status 1, and cancelling leaves the game
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            /**
             * 用SDK的回调函数退出
             */
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                VivoPayUtil.getInstance().ExitGame(activity, new VivoExitGameListener() {
                    @Override
                    public void onExitConfirm() {
                        //确认退出
                        activity.finish();
                        System.exit(1);
                    }

                    @Override
                    public void onExitCancel() {
                        //取消退出
                    }
                });
                return true;
            }


        }
        // The volume keys pass the value returned by subVoice100 or addVoice100 to setVoice100.
        // The method still returns false, so the key is not reported as handled.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            audio.setVoice100(audio.subVoice100());
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            audio.setVoice100(audio.addVoice100());
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause. On resume, both its view and
        // its JS timers restart before super.onResume.
        mWebview.onPause();
        super.onPause();
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        mWebview.resumeTimers();
        super.onResume();
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    @Override
    protected void onDestroy(){
        if (mWebview != null) {
            // Blank content and cleared history drop the page first. The view is then detached
            // from its parent before destroy, and mWebview is nulled so that late callbacks see it
            // gone.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true only when the connectivity service exists and the active network reports both
     * isConnected and state CONNECTED. A null service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean ping() {

        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";
            // -c 3 asks for three echo requests and -w 100 caps the run at 100 seconds. Only an
            // exit status of 0 is taken as online.
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping3次
            // 读取ping的内容
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is drained before waitFor, so the process cannot stall on a full output pipe;
            // the text is only logged.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "+stringBuffer.toString());

            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                // Returning here still runs the finally block, which destroys the process and logs
                // result. Every other path, including both exceptions, falls through to false.
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            if (p != null) {
                p.destroy();
            }
            System.out.println("------result-----result =  "+result);
        }
        return false;
    }

    /**
     * Puts a network-failure hint into tishi whenever any message arrives.
     */
    Handler handlertishi = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tishi.setText("网络不给力，请检查网络后重试");

        }
    };



    /**
     * Sends SDK.LoginFinish with the UID only once the game is loaded and a UID is set. isCallback
     * is set before posting, so later calls return early. With loginUID "42", the page runs
     * SDK.LoginFinish("42");.
     */
    public void loginCallBack(){
        Log.d("qygad",loginUID);
        Log.d("qygad","loadgame"+isLoadGame+"   loginuid = "+loginUID+"   isCallback ==" + isCallback);
        if(!isLoadGame){
            return;
        }
        if("".equals(loginUID)){

            return;
        }
        if(isCallback){
            return;
        }
        isCallback = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID +"\");", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });


    }



}
