/*
 * Shows a full-screen splash image, then after a delay opens the game screen and finishes itself.
 * onCreate sets the image and schedules postDelay's runnable. That runnable starts
 * MainActivityWebkit on API 23 and above, or MainActivity below that.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.fkpyqcw.wl.vivo.R;

/**
 * 游戏欢迎页面，直接进入游戏
 */
public class FirstActivity extends Activity {

    ImageView imageView;
    int ind = 0;
    public static  Activity activity;
    /**
     * logos and delays are parallel arrays read at index ind; with ind at 0 the splash shows
     * logos[0] for delays[0], which is 1000 ms.
     */
    int[] logos = new int[]{
            R.drawable.jiankang
    };
    long []delays = new long[]{
            1000
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        imageView = new ImageView(this);
        imageView.setBackgroundResource(logos[ind]);
        setContentView(imageView);

        // A launcher intent reaching an instance that is not the task root means the app's task
        // already exists, so this copy closes at once instead of starting a second game.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
                finish();
                return;
            }
        }

        postDelay();
        SDKDemoUtils.hideBottomUIMenu(this);
    }

    public void postDelay(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the hand-off if the splash was closed during the wait, so no game screen
                // opens after the user has left.
                if (isFinishing()) {
                    return;
                }
                ind++;
                Intent intent=null;
                if(Build.VERSION.SDK_INT>=23){
                    intent = new Intent(FirstActivity.this,MainActivityWebkit.class);
                }else{
                    Log.d("X5","use x5 kit");
                    intent = new Intent(FirstActivity.this,MainActivity.class);
                }
                startActivity(intent);
                FirstActivity.this.finish();
                SDKDemoUtils.hideBottomUIMenu(activity);
            }
        },delays[ind]);
    }

}
