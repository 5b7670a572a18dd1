/*
 * Drives the connect screen of a MainActivity built and set up under Robolectric, so tests can
 * type, tap and broadcast as a driver and the service would. Each action ends by idling the main
 * looper, so posted binding updates, fragment work and broadcast delivery have run before the
 * caller asserts. The binding is fetched afresh through the navigation host on each call.
 */
package com.pelnotia.idrive.android.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnotia.idrive.android.app.databinding.FragmentConnectToVehicleBinding;
import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity's connect screen as the driver does: typing, tapping Go and the clear controls.
 */
public class ConnectForm {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until a condition holds, for work that Glide does off the main thread. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 50 tries, about one second of sleeps, so the caller must still
        // assert the condition itself.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Idles first so a pending navigation has settled, then takes the navigation host's primary
     * child, which is the screen being shown.
     */
    public Fragment screen() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public FragmentConnectToVehicleBinding binding() {
        return DataBindingUtil.getBinding(screen().getView());
    }

    /**
     * The input's first child is taken as its EditText, and in clear its second child is taken as
     * the clear control.
     */
    public static EditText edit(InputText input) {
        return (EditText) input.getChildAt(0);
    }

    public void type(InputText input, String text) {
        edit(input).setText(text);
        idle();
    }

    public void tapGo() {
        View go = binding().tvGo;
        // Failing here names the cause, where clicking a disabled view would do nothing.
        assertTrue("Go is enabled", go.isEnabled());
        go.performClick();
        idle();
    }

    public void clear(InputText input) {
        input.getChildAt(1).performClick();
        idle();
    }

    /** Plate and driver id entered: the service is asked to connect. */
    public void enterPlateAndDriverId(String plate, String driverId) {
        type(binding().atLicensePlate, plate);
        // The first Go accepts the plate and reveals the driver id field, which must happen before
        // that field is typed into.
        tapGo();
        type(binding().atDriverId, driverId);
        tapGo();
    }

    /** What BleCommunicationService broadcasts for a status. */
    public void broadcast(BleResponse.Status status, String message) {
        Intent intent = BleBroadcastReceiver.getIntent();
        intent.putExtra("success", true);
        intent.putExtra("message", message);
        // The status travels as its enum ordinal, so reordering BleResponse.Status changes what
        // the receiver decodes.
        intent.putExtra("status", status.ordinal());
        activity.sendBroadcast(intent);
        idle();
    }
}
