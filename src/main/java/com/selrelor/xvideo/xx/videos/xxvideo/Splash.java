/*
 * Full-screen splash that plays the mytransition animation on its text and image, waits three
 * seconds on a background thread, then opens MainActivity.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    private TextView tv;
    private ImageView iv;
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        tv= findViewById(R.id.tv);
        iv= findViewById(R.id.iv);

        // One Animation instance drives both views, so they move in step.
        final Animation anim= AnimationUtils.loadAnimation(this,R.anim.mytransition);
        tv.startAnimation(anim);
        iv.startAnimation(anim);

        // Built up front; the thread only uses it after the delay.
        final Intent splashToMain=new Intent(this,MainActivity.class);

        // The wait runs on its own thread so the UI thread stays free to draw the animation.
        Thread thread=new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
                finally {
                    // Being in finally, this runs even if the sleep is interrupted. A splash left
                    // or recreated meanwhile opens nothing. finish keeps the splash off the back
                    // stack.
                    if (!isFinishing() && !isDestroyed()) {
                        startActivity(splashToMain);
                        finish();
                    }
                }
            }
        }; thread.start();

    }
}
