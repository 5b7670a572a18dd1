package com.pelnotia.idrive.android.app;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;

import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;
import com.pelnotia.minitrack_sdk.android.BleCommunicationService;
import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;
import com.pelnotia.minitrack_sdk.android.utils.DataUtil;
import com.pelnotia.minitrack_sdk.android.utils.OpcodeRequestBuilder;
import com.pelnotia.minitrack_sdk.android.utils.OpcodeResponseBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app and its BleCommunicationService on Robolectric's Bluetooth shadows; the test plays the
 * vehicle's unit through the GATT server's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private ConnectForm form;
    private ServiceController<BleCommunicationService> service;
    private BluetoothDevice unit;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        unit = adapter.getRemoteDevice("00:11:22:33:44:55");
        form = new ConnectForm();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the intent that the app started on the service, as the system would. */
    private void runService(Intent intent) {
        service = service == null ? Robolectric.buildService(BleCommunicationService.class, intent).create()
                : service.withIntent(intent);
        service.startCommand(0, 1);
        ConnectForm.idle();
    }

    private void connect() {
        form.enterPlateAndDriverId("AB12", "123456");
        runService(nextService());
    }

    private BluetoothGattServer server() {
        return ReflectionHelpers.getField(service.get(), "gattServer");
    }

    private ShadowBluetoothGattServer radio() {
        return shadowOf(server());
    }

    private BluetoothGattCharacteristic auth() {
        return server().getService(BleCommunicationService.SERVICE_UUID).getCharacteristic(BleCommunicationService.AUTH_UUID);
    }

    private void unitConnects() {
        connect();
        radio().notifyConnection(unit);
        ConnectForm.idle();
    }

    private void write(byte[] value) {
        radio().notifyOnCharacteristicWriteRequest(unit, 7, auth(), false, true, 0, value);
        ConnectForm.idle();
    }

    /** The messages that the service broadcast with a status, oldest first. */
    private List<String> messages(BleResponse.Status status) {
        List<String> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (BleBroadcastReceiver.getIntent().getAction().equals(intent.getAction())
                    && intent.getBooleanExtra("success", false) && intent.getIntExtra("status", -1) == status.ordinal()) {
                messages.add(intent.getStringExtra("message"));
            }
        }
        return messages;
    }

    private String lastMessage(BleResponse.Status status) {
        List<String> messages = messages(status);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void connectAdvertisesServesAndTimesOutWithoutAUnit() {
        connect();
        byte[] manufacturer = shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData()
                .getManufacturerSpecificData().get(43981);
        assertArrayEquals(new byte[]{(byte) 0xC2, 0x57, 0x03, 0, 0, 0, 0, 0, 0, 'A', 'B', '1', '2', 0, 0, 0}, manufacturer);
        BluetoothGattService gatt = server().getService(BleCommunicationService.SERVICE_UUID);
        assertEquals(2, gatt.getCharacteristics().size());
        assertNotNull(gatt.getCharacteristic(BleCommunicationService.GPS_UUID));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(app.getString(com.pelnotia.minitrack_sdk.android.R.string.channel_name),
                notifications.getNotificationChannels().get(0).getName().toString());
        assertTrue(messages(BleResponse.Status.LOGGER).contains("Init server"));
        ShadowBluetoothGattServer radio = radio();

        idleFor(BleCommunicationService.ADVERTISING_TIMEOUT);
        String timeout = app.getString(R.string.advertise_timeout);
        assertEquals(timeout, lastMessage(BleResponse.Status.DISCONNECTED));
        assertEquals(timeout, ShadowToast.getTextOfLatestToast());
        assertTrue(radio.isClosed());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.add_driver_id), form.binding().tvGo.getText().toString());
    }
}
