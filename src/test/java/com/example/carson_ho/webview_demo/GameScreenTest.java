/*
 * Robolectric tests for the two game screens: MainActivityWebkit on the system WebView and
 * MainActivity on the X5 view. Each test builds a resumed activity. It then checks the page and
 * bridge set up in onCreate, what bridge calls send back to the page, key handling, lifecycle
 * handling and the network checks. Bridge methods are reached by name through call. Delayed work
 * runs only when the paused main looper is advanced with idle. The tests read and write package
 * fields of the activities directly (mWebview, audio, loginUID, isLoadGame, handlerfafang), so
 * renaming those breaks them.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private static final String PAGE = "file:///android_asset/web/index.html";

    /**
     * Invokes the first public method, inherited ones included, whose name matches. Overloads are
     * not told apart, and a wrong argument count throws IllegalArgumentException. Primitive
     * results come back boxed, so tests compare them with true or false.
     */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // Lets invoke reach the method even when the bridge object's class is not public.
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Moves the looper's clock forward by millis and runs every task that falls due. idle(0) runs
     * only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ping() answers from a background thread through the main looper
    private static void awaitCacheMode(int expected, IntSupplier cacheMode) throws InterruptedException {
        // Polls at most 100 times with a real 50 ms sleep, about five seconds, idling the looper
        // each round so the posted change can run. The final assert then shows the last value
        // seen.
        for (int i = 0; i < 100 && cacheMode.getAsInt() != expected; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(expected, cacheMode.getAsInt());
    }

    /**
     * True only when all three immersive flags are set. Other bits do not matter.
     */
    private static boolean bottomUiHidden(View decor) {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        return (decor.getSystemUiVisibility() & flags) == flags;
    }

    @Test
    public void webkitScreenLoadsGamePageWithBridge() throws Exception {
        // setup() runs create, start, resume and visible, so the page load and the bridge
        // registration are already done.
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        ShadowWebView web = shadowOf(activity.mWebview);
        WebSettings settings = activity.mWebview.getSettings();
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("android"));
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getAllowFileAccess());
        assertTrue(settings.getAllowUniversalAccessFromFileURLs() && settings.getDatabaseEnabled());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());
        // ping() can't reach its host here
        awaitCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings::getCacheMode);
        assertNotNull(activity.audio);
    }

    @Test
    public void x5ScreenLoadsGamePageWithBridge() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The X5 view's getView() is cast to the system WebView so that Robolectric's
        // ShadowWebView can report its URL and bridge.
        ShadowWebView web = shadowOf((WebView) activity.mWebview.getView());
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("android"));
        assertTrue(activity.mWebview.getSettings().getJavaScriptEnabled());
        // Uses X5's own constant, because these settings belong to the X5 view.
        awaitCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_CACHE_ELSE_NETWORK, activity.mWebview.getSettings()::getCacheMode);
        assertNotNull(activity.audio);
    }

    @Test
    public void x5BridgeAnswersThePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.mWebview.getView());
        Object bridge = web.getJavascriptInterface("android");

        // videoAD answers after 300 ms: at 299 ms nothing has been evaluated, and one more
        // millisecond runs SDK.AdSuccess().
        call(bridge, "videoAD", 1);
        idle(299);
        assertNull(web.getLastEvaluatedJavascript());
        idle(1);
        assertEquals("SDK.AdSuccess();", web.getLastEvaluatedJavascript());

        // The X5 screen reports no ad: it shows a toast, and IsShowAdButton gives false, yet
        // showGGBtn gives true.
        call(bridge, "showVideo", 1);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals(false, call(bridge, "IsShowAdButton", 1));
        assertEquals(true, call(bridge, "showGGBtn", 1));

        View decor = activity.getWindow().getDecorView();
        // The flags are cleared first, so the check proves that closebanner itself hid the bars
        // again.
        decor.setSystemUiVisibility(0);
        call(bridge, "closebanner");
        assertTrue(bottomUiHidden(decor));
    }

    @Test
    public void webkitBridgeAnswersThePageAndCountsMissions() throws Exception {
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        Object bridge = shadowOf(activity.mWebview).getJavascriptInterface("android");
        // The webkit screen answers showGGBtn with false, unlike the X5 screen.
        assertEquals(false, call(bridge, "showGGBtn", 1));
        // The first argument picks the event: 0 begins, 1 completes, -1 fails and 2 reports
        // nothing. Each reported event becomes one TDGAMission log line.
        call(bridge, "mission", 0, 3);
        call(bridge, "mission", 1, 3);
        call(bridge, "mission", -1, 4);
        call(bridge, "mission", 2, 5);
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TDGAMission")) {
            events.append(item.msg).append(';');
        }
        // "failed 4 " ends in a space because an empty cause follows the id. A null cause would
        // print "null".
        assertEquals("begin 3;completed 3;failed 4 ;", events.toString());
    }

    @Test
    public void backKeyAsksVivoExitDialogAndCancelStays() {
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        // true means the back press is consumed and the exit dialog is shown instead.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the click posted before the activity is checked.
        idle(0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void volumeKeysMoveMusicOneStepWithinRange() {
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // Passing a null event means the volume keys must be handled from the key code alone.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At step 0 a further down step stays at 0, and at the maximum an up step stays there.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void lifecyclePausesResumesAndDestroysWebView() {
        ActivityController<MainActivityWebkit> controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        MainActivityWebkit activity = controller.get();
        WebView webView = activity.mWebview;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Each of pause and resume must both forward the call to the WebView and hide the bars
        // again. The flags are cleared before each so that each check proves it.
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled() && bottomUiHidden(decor));
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled() && bottomUiHidden(decor));
        // Destroy must clear history, destroy the view, take it out of its parent and null
        // mWebview.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasClearHistoryCalled() && shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
        assertNull(activity.mWebview);
    }

    @Test
    public void loginCallBackTellsPageOnceWhenLoadedWithUid() {
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        ShadowWebView web = shadowOf(activity.mWebview);
        // A uid alone sends nothing while isLoadGame is false.
        activity.loginUID = "u1";
        activity.loginCallBack();
        assertNull(web.getLastEvaluatedJavascript());
        activity.isLoadGame = true;
        // An empty uid counts as not logged in, even after the game has loaded.
        activity.loginUID = "";
        activity.loginCallBack();
        assertNull(web.getLastEvaluatedJavascript());
        activity.loginUID = "u1";
        activity.loginCallBack();
        assertEquals("SDK.LoginFinish(\"u1\");", web.getLastEvaluatedJavascript());
        // A second uid sends nothing new, so the page is told of a login once only.
        activity.loginUID = "u2";
        activity.loginCallBack();
        assertEquals("SDK.LoginFinish(\"u1\");", web.getLastEvaluatedJavascript());
    }

    @Test
    public void videoRewardMessageTellsPage() {
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        // Message what 0 makes the page run SDK.videoSuccess(). idle(0) lets the handler run it on
        // the main looper.
        activity.handlerfafang.sendEmptyMessage(0);
        idle(0);
        assertEquals("SDK.videoSuccess();", shadowOf(activity.mWebview).getLastEvaluatedJavascript());
    }

    @Test
    public void networkAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected active network counts. Disconnected or null gives false on both
        // activities.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(MainActivityWebkit.isNetworkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MainActivityWebkit.isNetworkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MainActivity.isNetworkAvailable(context));
        // ping() is static and called straight on the test thread. Its host can't be reached here,
        // so it gives false.
        assertFalse(MainActivityWebkit.ping());
    }
}
