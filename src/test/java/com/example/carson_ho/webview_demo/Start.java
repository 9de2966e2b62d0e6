/*
 * Runnable entry point that drives the Launch test through JUnit and prints which activities
 * opened, the URL loaded and whether the android bridge exists. Failure traces are printed, and
 * the exit status is 0 only when the run passed.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Starts the app under Robolectric as a launcher does and prints what is on screen. */
public class Start {

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android SDK jar at run time instead of using its
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Sends Java's HTTP and HTTPS URL connections through a proxy on the local machine, so
        // network calls made during the run do not go straight to their real hosts.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // runClasses honours Launch's RobolectricTestRunner, so the test runs in a Robolectric
        // environment just as a build tool would run it.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 1 on any failure lets a calling script tell that the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Depth-first search that returns the first android.webkit.WebView in child order, or null
     * when there is none. Either game screen works without reading its fields.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = build(launcher);
            System.out.println("splash: " + splash.getClass().getName());
            // After one second the splash has started its game, and that intent is then built like
            // the first one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity game = build(shadowOf(splash).getNextStartedActivity());
            ShadowWebView webView = shadowOf(findWebView(game.getWindow().getDecorView()));
            System.out.println("open: " + game.getClass().getName());
            System.out.println("loaded: " + webView.getLastLoadedUrl());
            System.out.println("JS object android registered: " + (webView.getJavascriptInterface("android") != null));
        }

        private Activity build(Intent intent) throws ClassNotFoundException {
            // Turns the intent's component name into an Activity class. asSubclass throws
            // ClassCastException if the name is not an activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }
    }
}
