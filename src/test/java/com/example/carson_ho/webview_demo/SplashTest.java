/*
 * Robolectric tests for app start. MainApplication sets up the vivo SDK. The launcher activity
 * FirstActivity shows a splash image and hides navigation, then after one second starts the game
 * screen chosen by API level and finishes. When it is not task root, or when back is pressed
 * within that second, no game opens.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.example.vivopay441.Config;
import com.fkpyqcw.wl.vivo.R;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Resolves the launcher intent from the merged manifest, checks that it names FirstActivity
     * and builds the activity without running any lifecycle step, so each test picks setup() or
     * create().
     */
    private ActivityController<FirstActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fkpyqcw.wl.vivo");
        assertEquals(FirstActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, launcher);
    }

    @Test
    public void applicationInitsVivoSdkWithAppId() {
        // Robolectric creates the manifest's application class and runs its onCreate before each
        // test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(Config.APP_ID, VivoUnionSDK.getAppId());
    }

    @Test
    public void splashShowsImageThenOpensWebkitGameAfterOneSecond() {
        FirstActivity splash = launch().setup().get();
        ImageView image = splash.imageView;
        // getCreatedFromResId gives the drawable resource that the background was loaded from.
        assertEquals(R.drawable.jiankang, shadowOf(image.getBackground()).getCreatedFromResId());
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // The start is due at exactly 1000 ms: nothing has started at 900 ms, and the game starts
        // after 100 more. The splash then finishes, so back does not return to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivityWebkit.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashBelowApi23OpensX5Game() {
        FirstActivity splash = launch().setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed only after setup, yet MainActivity still opens, so the level is read
        // when the delayed start runs. The finally block restores it for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherReEntryOrBackWithinOneSecondOpensNoGame() {
        ActivityController<FirstActivity> controller = launch();
        // Marking the splash as not task root imitates a launcher re-entry into a task that
        // already has activities. onCreate then finishes at once and schedules no game.
        shadowOf(controller.get()).setIsTaskRoot(false);
        FirstActivity splash = controller.create().get();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        FirstActivity backedOut = launch().setup().get();
        // Back within the first second must cancel the pending start, so nothing has opened two
        // seconds later.
        backedOut.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(backedOut).getNextStartedActivity());
    }
}
