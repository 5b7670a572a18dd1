/*
 * Launch screen that turns on crash reporting, shows the app icon and, after a fixed delay, hands
 * over to MainActivity.
 */
package com.pelnotia.idrive.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the delayed task runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up before the layout so that failures in the rest of startup are
        // reported; the core is built with disabled(false).
        Fabric.with(
                this,
                new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
        ImageView image = findViewById(R.id.tvIcon);
        Glide.with(image).load(R.drawable.ic_app).into(image);
        // After 3000 ms (3 s), MainActivity opens and the splash finishes, so Back does not return
        // here. Leaving the splash before then cancels it.
        handler.postDelayed(() -> {
            startActivity(MainActivity.getLaunchIntent(this));
            finish();
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback and message on this handler, not just the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
    }
}
