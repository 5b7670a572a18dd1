/*
 * Starts the splash activity under Robolectric and checks its version text and icon. It then
 * advances the main looper until the splash hands over to the main activity. Last, it checks that
 * activity's first navigation destination and its toolbar title.
 */
package com.pelnotia.idrive.android.app;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import androidx.navigation.Navigation;

import com.pelnotia.idrive.android.app.databinding.ActivitySplashBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsVersionThenOpensConnectScreen() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // findBinding walks up from a view inside the splash layout to the root that holds the
        // binding.
        ActivitySplashBinding binding = DataBindingUtil.findBinding(splash.get().findViewById(R.id.tvName));
        assertEquals("Version 1.0", binding.tvVersion.getText().toString());
        // The icon is waited for rather than checked at once, so the assertion does not depend on
        // the drawable being set during setup.
        ConnectForm.idleUntil(() -> binding.tvIcon.getDrawable() != null);
        assertNotNull(binding.tvIcon.getDrawable());

        // Moving the paused main looper's clock on by 3000 ms runs every task due by then. That
        // must include the splash starting the main activity and finishing itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The main activity is built from the very intent the splash started, as the system would
        // deliver it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.connectToVehicleScreen,
                Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals(main.getString(R.string.title_connect_to_vehicle), main.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
    }
}
