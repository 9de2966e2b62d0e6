/*
 * Hosts a web game from the app's bundled assets in a full-screen WebView and connects it to
 * native code. onCreate configures the view and starts a background ping that picks the cache
 * mode. It loads the page and registers a JavaScript bridge named "android" that the page calls
 * for quitting, ads, level statistics and payment. Native code calls back into the page with
 * evaluateJavascript for login and video rewards. The static activity field, set first in
 * onCreate, is the shared handle that the bridge, the handlers and the back-key exit dialog use.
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vivopay441.VivoExitGameListener;
import com.example.vivopay441.VivoPayUtil;
import com.lemuellabs.h5box.H5BoxWebkit;
import com.tendcloud.tenddata.TDGAMission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivityWebkit extends Activity {
    /**
     * Static so that the anonymous bridge object and the exit listener can reach this screen; it
     * is overwritten each time onCreate runs.
     */
    public static Activity activity;
    WebView mWebview;
    WebSettings mWebSettings;
    TextView tishi;
    ViewGroup vg;
    
    /**
     * Any message sent here replaces the hint text with the poor-network message; the message
     * contents are ignored.
     */
    Handler handlertishi = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tishi.setText("网络不给力，请检查网络后重试");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before anything below that reads the static field, including
        // hideBottomUIMenu on the next line.
        activity = this;
        SDKDemoUtils.hideBottomUIMenu(activity);
        mWebview = new WebView(this);
        /**
         * 设置是否支持js支持
         */
        mWebview.getSettings().setJavaScriptEnabled(true);
        /**
         * 设置是否用户可以跨域使用
         */
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        /**
         * 设置可以使用localStorage
         */
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        // The application's cache directory becomes the WebView's app cache location at
        // setAppCachePath below.
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        mWebview.getSettings().setAppCachePath(cacheDirPath);
        mWebview.getSettings().setDatabaseEnabled(true);


        // ping() waits on a child process: run it off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean online = ping();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ping can take seconds, so the activity may already be destroyed when
                        // this runs; onDestroy sets mWebview to null, and this check keeps the
                        // callback off a destroyed view.
                        if (mWebview == null) {
                            return;
                        }
                        // Online uses normal HTTP caching. Offline prefers cached copies even when
                        // stale and only goes to the network when nothing is cached. Because the
                        // thread races the page load below, the first requests may run before
                        // either mode is set.
                        if (online) {
                            mWebview.getSettings().setCacheMode(
                                    WebSettings.LOAD_DEFAULT);
                        } else {
                            tanchuan();
                            mWebview.getSettings().setCacheMode(
                                    WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        }
                    }
                });
            }
        }).start();
        mWebview.getSettings().setAllowFileAccess(true);
        mWebSettings = mWebview.getSettings();
        // 设置自适应屏幕
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The page is loaded before setContentView and before the clients and bridge are attached,
        // so those hooks are in place only by the time the load proceeds asynchronously.
        mWebview.loadUrl("file:///android_asset/web/index.html");
        setContentView(mWebview);
        mWebview.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL keeps every link navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        }
        );
        // Exposed to page scripts as window.android. The WebView calls these methods on its own
        // background thread rather than the UI thread, which is why the methods that touch views
        // go through runOnUiThread.
        mWebview.addJavascriptInterface(new Object() {

                                            @JavascriptInterface
                                            public void exitGame() {
                                                System.out.println("JS调Java退出");
                                            }

                                            @JavascriptInterface
                                            public void videoAD(int id) {
                                                System.out.println("JS调Java视频广告" + id);

                                            }

                                            @JavascriptInterface
                                            public void showAD(int id) {
                                                System.out.println("JS调Java插屏广告" + id);

                                            }

                                            @JavascriptInterface
                                            public void showVideo(int id) {
                                                Log.d("qygad", "2222222222");
                                                Toast.makeText(activity, "暂无广告", Toast.LENGTH_SHORT).show();


                                            }

                                            @JavascriptInterface
                                            public void quitgame() {
                                                // Finishing the activity and then ending the whole
                                                // process means nothing after this call runs.
                                                activity.finish();
                                                System.exit(0);


                                            }

                                            @JavascriptInterface
                                            public void closebanner() {
                                                Log.d("qygad", "关闭");

                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SDKDemoUtils.hideBottomUIMenu(activity);

                                                    }
                                                });

                                            }

                                            @JavascriptInterface
                                            public void showBanner(final int id) {
                                                System.out.println("JS调Java的Banner广告" + id);
                                                activity.runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                    }
                                                });


                                            }

                                            @JavascriptInterface
                                            public void showChaPing(int id) {

                                                Log.d("qygad", "插屏" + id);
                                            }

                                            @JavascriptInterface
                                            public boolean showGGBtn(int id) {
                                                System.out.println("JS调Java按钮判断了");
                                                return false;

                                            }

                                            @JavascriptInterface
                                            public boolean IsShowAdButton(int id) {

                                                Log.d("qygad", "2222222222");
                                                return false;
                                            }

                                            @JavascriptInterface
                                            public void tongji(String s) {
                                                System.out.println("JS调Java的统计=====>" + s);
                                            }

                                            //关卡统计
                                            @JavascriptInterface
                                            public void mission(int state, int level) {
                                                Log.d("qygad", "关卡统计");
                                                if (state == 0) {
                                                    TDGAMission.onBegin("" + level);

                                                } else if (state == 1) {
                                                    TDGAMission.onCompleted("" + level);

                                                } else if (state == -1) {
                                                    TDGAMission.onFailed("" + level, "");

                                                }
                                            }

                                            @JavascriptInterface
                                            public void GameStart() {
                                                Log.d("qygad", "进入游戏");
                                            }

                                            @JavascriptInterface
                                            public void pay(final int id) {
                                                System.out.println("JS调Java支付" + id);
                                                Log.d("qygad", "支付id" + id);
                                                activity.runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                    }
                                                });
                                            }


                                        }

                , "android");
        // Only logs. When loading reaches 100%, it also logs the current vg value.
        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }

            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    String finalProgress = progress + "%";
                    System.out.println("加载进度" + finalProgress);
                } else if (progress == 100) {
                    String finalProgress = progress + "%";
                    System.out.println("加载进度" + finalProgress);
                    Log.i("qygad", "" + vg);
                }
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }

        });

        // The instance is not stored; any effect comes from its constructor receiving the activity
        // and the WebView.
        new H5BoxWebkit(activity,mWebview);

        // Created last in onCreate, but onKeyDown depends on it for the volume keys.
        audio = new AudioMngHelper(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    AudioMngHelper audio;

    /**
     * Back always opens the exit dialog and consumes the event. The volume keys adjust the level
     * through audio and then return false, leaving the event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Confirming finishes the activity and ends the process with status 1.
                    // Cancelling does nothing, so the game keeps running.
                    VivoPayUtil.getInstance().ExitGame(activity,new VivoExitGameListener(){
                        @Override
                        public void onExitConfirm(){
                            activity.finish();
                            System.exit(1);
                        }
                        @Override
                        public void onExitCancel(){
                        }
                    });
                return true;
            }
            mWebview.goBack();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // subVoice100 supplies the lowered level and setVoice100 applies it; volume up below
            // mirrors this with addVoice100.
            audio.setVoice100(audio.subVoice100());
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            audio.setVoice100(audio.addVoice100());
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause. onResume reverses this, and its
        // resumeTimers call applies to every WebView in the process, not just this one.
        mWebview.onPause();
        super.onPause();
        // Hidden again on pause and resume because the system bars can reappear whenever the
        // screen leaves or regains the foreground.
        SDKDemoUtils.hideBottomUIMenu(activity);
    }
    protected void onResume() {
        mWebview.onResume();
        mWebview.resumeTimers();
        super.onResume();
        SDKDemoUtils.hideBottomUIMenu(activity);

    }

    /*
        * 当activity销毁的时候将webview也销毁
		*/
    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Loading blank content first stops the page's scripts and media. The view is then
            // detached from its parent before destroy, and nulled last so the ping callback and
            // later code can tell it is gone.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    /**
     * 检查网络是否可以使用
     *
     * @param context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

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

    /**
     * Runs the system ping command with 3 packets and a 100-second deadline and succeeds only on
     * exit status 0. Output is read to the end before waitFor so the child cannot stall on a full
     * pipe. The finally block destroys the process on every path, including the early return true.
     * The result string exists only for the log line. Any exception or non-zero status yields
     * false.
     */
    public static final boolean ping() {

        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
            // 读取ping的内容
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "
                    + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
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
            System.out.println("------result-----result =  " + result);
        }
        return false;
    }

    /**
     * The three fields gate loginCallBack: the game must be loaded, a UID must be set, and the
     * callback must not have fired yet.
     */
    public boolean isCallback = false;
    public String loginUID = "";
    public boolean isLoadGame=false;
    /**
     * Notifies the page of login at most once. It returns early unless isLoadGame is true,
     * loginUID is non-empty and isCallback is false, and it sets isCallback before posting so
     * repeated calls cannot queue a second notification. For example, with isLoadGame true and
     * loginUID "abc", it evaluates SDK.LoginFinish("abc"). The script is run on the UI thread, as
     * evaluateJavascript requires, so this method can be called from any thread.
     */
    public void loginCallBack() {
        Log.d("qygad","loadgame"+isLoadGame+"   loginuid = "+loginUID+"   isCallback =="+ isCallback);
        if (!isLoadGame) {
            return;
        }
        if ("".equals(loginUID)) {
            return;
        }else if( isCallback){
            return;
        }
        isCallback = true;
        Log.d("qygad","callback js login == "+loginUID);
        Log.d("qygad","SDK.LoginFinish("+ loginUID + ");");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.evaluateJavascript("SDK.LoginFinish("+"\""+ loginUID + "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }
    public void  tanchuan() {
    }
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. Any message tells the page that a video finished through SDK.videoSuccess(), and the
     * result is ignored.
     */
    public Handler handlerfafang=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebview.evaluateJavascript("SDK.videoSuccess();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    };
    public Handler handlerinit =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
