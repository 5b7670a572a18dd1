/*
 * Hosts the app's navigation graph and serves as the shared host for its fragments. Fragments cast
 * it to MainViewInterface for title, snackbar, loader and log output, and to
 * ConnectionServiceInterface to start, command or stop BleCommunicationService. All three service
 * requests travel as intents. BLE results come back as broadcasts, caught by a receiver registered
 * in onResume and removed in onPause. Each response or error is written to a file log, which needs
 * write-storage permission. Bluetooth-off and LE-unsupported errors also stop the service.
 */
package com.pelnotia.idrive.android.app;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.pelnotia.architecture.android.base.ui.views.snackbar.TSnackbar;
import com.pelnotia.idrive.android.app.databinding.ActivityMainBinding;
import com.pelnotia.idrive.android.app.home.ConnectionServiceInterface;
import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;
import com.pelnotia.minitrack_sdk.android.BleCommunicationService;
import com.pelnotia.minitrack_sdk.android.data.AdvertiseCredentials;
import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;
import com.pelnotia.minitrack_sdk.android.utils.FileLogger;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.Objects;

public class MainActivity extends DaggerAppCompatActivity implements MainViewInterface, ConnectionServiceInterface {

    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult receives
     * it back.
     */
    public static final int WRITE_PERMISSION_CODE = 105;

    /**
     * Replaced by a new instance on every onResume, so it refers only to the receiver of the
     * current resumed period.
     */
    @Nullable
    private BroadcastReceiver bleReceiver;

    private static final int REQUEST_ENABLE_BT = 1;

    private ActivityMainBinding binding;

    private NavController navController;

    private TSnackbar snackbar;

    private FileLogger fileLogger;


    public static Intent getLaunchIntent(@NonNull Context context) {
        return new Intent(context, MainActivity.class);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // The nav host is looked up by id in the inflated layout; requireNonNull throws
        // NullPointerException at once if the layout lacks it, before the toolbar is wired.
        navController = Objects.requireNonNull(
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
        ).getNavController();
        NavigationUI.setupWithNavController(binding.toolbar, navController);
        setSupportActionBar(binding.toolbar);
        fileLogger = FileLogger.getInstance();
        // Asks for storage permission at startup so that later logData calls can write; the result
        // is not awaited.
        checkAndRequestIfNeed();

    }

    @Override public void onResume() {
        super.onResume();
        // Paired with onPause, so broadcasts that arrive while the activity is in the background
        // are neither logged nor acted on.
        registerReceiver();
    }

    @Override public void onPause() {
        super.onPause();
        unregisterReceiver(bleReceiver);
    }

    private void registerReceiver() {
        bleReceiver = new BleBroadcastReceiver(this::actionReceive);
        BleBroadcastReceiver.register(this, bleReceiver);
    }

    /**
     * Logs whichever of response or error is present, preferring the response, then reacts only to
     * errors; with both null nothing happens. Example: a BLE_NOT_ENABLED error is logged as
     * "error: " plus its message, the service is stopped, and the system dialog asking to turn
     * Bluetooth on opens with request code REQUEST_ENABLE_BT.
     */
    private void actionReceive(BleResponse response, @Nullable BleError e) {
        if (response != null) {
            logData(response.getMessage());
        } else if (e != null) {
            logData("error: " + e.getMessage());
        }
        if (e == null) { //NOSONAR
            return;
        }
        switch (e.getType()) {
            case BLE_NOT_ENABLED:
                disconnectService();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); //NOSONAR
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                break;

            case BLE_LE_NOT_SUPPORT:
                disconnectService();
                break;

            default:
                break;
        }
    }

    /**
     * Only one snackbar is shown at a time: a visible one is dismissed before the field is
     * replaced. A null message shows as empty text, and the close listener dismisses whatever
     * snackbar the field holds when tapped.
     */
    @Override public void showSnackbar(@Nullable final String message, @Nullable final String action) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar =
                TSnackbar.make(findViewById(android.R.id.content), message != null ? message : "", action, 0);
        snackbar.setCloseListener(view -> snackbar.dismiss()).show();
    }

    @Override
    public void showSnackbar(@Nullable String message, Integer stringId) {
        // Only positive resource ids are resolved; with 0 or a negative id nothing is shown, not
        // even the message.
        if (stringId > 0) {
            showSnackbar(message, getString(stringId));
        }
    }

    @Override public void setTitle(final String title, @ColorRes Integer... colorRes) {
      // With no color argument the title and arrow are black; only the first color given is used.
      int color = colorRes.length == 0 ? R.color.black : colorRes[0];

        binding.toolbar.setTitle(title);

        // The arrow is replaced only when the toolbar already shows one, so a destination without
        // an up arrow does not gain one. The new arrow gets the title color, and its click
        // navigates up in the graph.
        if (binding.toolbar.getNavigationIcon() != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            if (upArrow!= null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_ATOP);
                binding.toolbar.setNavigationIcon(upArrow);
                binding.toolbar.setNavigationOnClickListener(view -> navController.navigateUp());
            }
        }
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, color));
    }

    @Override public void showLoader(boolean isLoading) {
        binding.loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override public void logData(String message) {
        // Without storage permission the message is dropped, not queued, and each such call
        // triggers a new permission request.
        if (!checkAndRequestIfNeed()) return;
        fileLogger.writeToFile(message);
    }

    /**
     * Shows the loader; hiding it is left to the caller, as ConnectToVehicleScreen does through
     * its hide-loader observer.
     */
    @Override public void launchService(AdvertiseCredentials credentials) {
        binding.loader.setVisibility(View.VISIBLE);
        Intent intent = BleCommunicationService.getLaunchIntent(this, credentials);
        // From Android O on, startForegroundService is required; the service must then call
        // startForeground soon after, or the system raises an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Same start path as launchService, but the intent carries one AT command for the running
     * service.
     */
    @Override public void sendCommandToService(AtCommand command) {
        binding.loader.setVisibility(View.VISIBLE);
        Intent intent = BleCommunicationService.getLaunchIntent(this, command);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Stopping also goes through an intent with ACTION_DISCONNECT rather than stopService, so the
     * service handles its own teardown; the loader is hidden without waiting for it.
     */
    @Override public void disconnectService() {
        binding.loader.setVisibility(View.GONE);
        Intent intent = new Intent(this, BleCommunicationService.class);
        intent.setAction(BleCommunicationService.ACTION_DISCONNECT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION_CODE:
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the
     * asynchronous system request and returns false at once; the answer arrives later in
     * onRequestPermissionsResult with WRITE_PERMISSION_CODE.
     */
    private boolean checkAndRequestIfNeed() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_CODE);
        return false;
    }

}
