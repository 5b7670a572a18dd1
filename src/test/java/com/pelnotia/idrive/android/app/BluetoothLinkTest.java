/*
 * Drives the connect flow end to end. The form enters plate and driver id, and each intent the app
 * starts is run by hand on one BleCommunicationService. The test then feeds connection,
 * disconnection, write and read events into the service's GATT server through its shadow. Results
 * are read back from the broadcasts the service sent, filtered by action, success flag and status
 * ordinal. Further results come from the shadow's recorded responses, toasts and UI state. setUp
 * gives every test granted permissions, LE support and an enabled adapter, and each test changes
 * only what it exercises.
 */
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
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.PeriodicAdvertisingParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.navigation.Navigation;

import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM;
import com.pelnotia.idrive.android.app.databinding.FragmentHomeBinding;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app and its BleCommunicationService on Robolectric's Bluetooth shadows; the test plays the
 * vehicle's unit through the GATT server's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothLinkTest.RecordingAdvertiser.class)
public class BluetoothLinkTest {

    /** Keeps what the app hands the stack for an advertising set; the framework's own start still runs. */
    @Implements(value = BluetoothLeAdvertiser.class, minSdk = 26)
    public static class RecordingAdvertiser extends ShadowBluetoothLeAdvertiser {
        /**
         * These stay null and 0 until the app starts an advertising set. A test in which nothing
         * advertises still sees data as null.
         */
        AdvertiseData data;
        AdvertiseData scanResponse;
        int duration;
        AdvertisingSetCallback callback;

        /**
         * Runs after the real startAdvertisingSet. Each new set overwrites the fields, so they
         * always hold the latest request.
         */
        @Filter(order = Filter.Order.AFTER)
        protected void startAdvertisingSet(AdvertisingSetParameters parameters, AdvertiseData advertiseData, AdvertiseData scanResponse,
                                           PeriodicAdvertisingParameters periodicParameters, AdvertiseData periodicData,
                                           int duration, int maxExtendedAdvertisingEvents, AdvertisingSetCallback callback) {
            this.data = advertiseData;
            this.scanResponse = scanResponse;
            this.duration = duration;
            this.callback = callback;
        }
    }

    /**
     * The application Robolectric made for this test. Sent broadcasts, started services and
     * registered receivers are all read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private ConnectForm form;
    private ServiceController<BleCommunicationService> service;
    private BluetoothDevice unit;

    @Before
    public void setUp() {
        // Grants both runtime permissions for every test and marks LE as supported, so each test
        // starts from a permitted, capable, enabled adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The remote device that acts as the unit in every connection event and request the test
        // sends.
        unit = adapter.getRemoteDevice("00:11:22:33:44:55");
        form = new ConnectForm();
    }

    /**
     * Advances the paused main looper's clock and runs every task due within ms. The service's
     * advertising timeout is one such task.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecordingAdvertiser advertiser() {
        // Shadow.extract returns a RecordingAdvertiser because the class's Config installs it as
        // the shadow of BluetoothLeAdvertiser.
        return Shadow.extract(adapter.getBluetoothLeAdvertiser());
    }

    private Intent nextService() {
        // Removes and returns the oldest service start not yet taken, or null. Each call therefore
        // consumes one intent.
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the intent that the app started on the service, as the system would. */
    private void runService(Intent intent) {
        // The first intent builds and creates the service. Later intents reuse the same instance,
        // the way the system delivers each start to one running service. Flags are always 0 and
        // startId always 1.
        service = service == null ? Robolectric.buildService(BleCommunicationService.class, intent).create()
                : service.withIntent(intent);
        service.startCommand(0, 1);
        ConnectForm.idle();
    }

    private void connect() {
        // Entering the data is expected to make the app start the service, and runService then
        // delivers that intent. The plate AB12 is checked later in the advertised bytes and the
        // toolbar title.
        form.enterPlateAndDriverId("AB12", "123456");
        runService(nextService());
    }

    private BluetoothGattServer server() {
        // The server is read by reflection from the service's gattServer field. Renaming that
        // field breaks every test that touches the radio.
        return ReflectionHelpers.getField(service.get(), "gattServer");
    }

    private ShadowBluetoothGattServer radio() {
        return shadowOf(server());
    }

    private BluetoothGattCharacteristic auth() {
        // The characteristic that every write and read in these tests targets, found on the live
        // server through the service's own UUID constants.
        return server().getService(BleCommunicationService.SERVICE_UUID).getCharacteristic(BleCommunicationService.AUTH_UUID);
    }

    private void unitConnects() {
        connect();
        // Delivers a connected state change for the unit to the server's callback.
        radio().notifyConnection(unit);
        ConnectForm.idle();
    }

    private void write(byte[] value) {
        // Request id 7, not a prepared write, response needed, offset 0. The service must answer,
        // and its answer is appended to the shadow's response list that last reads.
        radio().notifyOnCharacteristicWriteRequest(unit, 7, auth(), false, true, 0, value);
        ConnectForm.idle();
    }

    /** The messages that the service broadcast with a status, oldest first. */
    private List<String> messages(BleResponse.Status status) {
        List<String> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // A broadcast counts only if it has the receiver's action, success true and the given
            // status ordinal. The default false drops broadcasts that lack the success extra, and
            // the default -1 matches no status constant.
            if (BleBroadcastReceiver.getIntent().getAction().equals(intent.getAction())
                    && intent.getBooleanExtra("success", false) && intent.getIntExtra("status", -1) == status.ordinal()) {
                messages.add(intent.getStringExtra("message"));
            }
        }
        return messages;
    }

    private String lastMessage(BleResponse.Status status) {
        List<String> messages = messages(status);
        // Null when nothing was sent with that status, which lets a test assert that a broadcast
        // never came.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void connectAdvertisesServesAndTimesOutWithoutAUnit() {
        connect();
        // The manufacturer data is found by the manufacturer id the service uses and compared byte
        // for byte. It includes the characters of the plate entered in connect.
        byte[] manufacturer = advertiser().data
                .getManufacturerSpecificData().get(43981);
        assertArrayEquals(new byte[]{(byte) 0xC2, 0x57, 0x03, 0, 0, 0, 0, 0, 0, 'A', 'B', '1', '2', 0, 0, 0}, manufacturer);
        assertEquals(new ParcelUuid(BleCommunicationService.SERVICE_UUID), advertiser().scanResponse.getServiceUuids().get(0));
        // Android counts an advertising set's duration in units of 10 ms. The timeout, used in
        // milliseconds by idleFor below, divided by 10 is the value expected; integer division
        // drops any remainder.
        assertEquals(BleCommunicationService.ADVERTISING_TIMEOUT / 10, advertiser().duration);
        BluetoothGattService gatt = server().getService(BleCommunicationService.SERVICE_UUID);
        // Two characteristics: the auth one used by the other tests and the GPS one checked next.
        assertEquals(2, gatt.getCharacteristics().size());
        assertNotNull(gatt.getCharacteristic(BleCommunicationService.GPS_UUID));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(app.getString(com.pelnotia.minitrack_sdk.android.R.string.channel_name),
                notifications.getNotificationChannels().get(0).getName().toString());
        // Searches every LOGGER message, so the check holds wherever the init message falls among
        // them.
        assertTrue(messages(BleResponse.Status.LOGGER).contains("Init server"));
        // Taken before the timeout so that isClosed is asked of the server the service opened in
        // connect.
        ShadowBluetoothGattServer radio = radio();

        // No unit connected, so running the looper for the full timeout fires the service's
        // advertising timeout.
        idleFor(BleCommunicationService.ADVERTISING_TIMEOUT);
        String timeout = app.getString(R.string.advertise_timeout);
        assertEquals(timeout, lastMessage(BleResponse.Status.DISCONNECTED));
        assertEquals(timeout, ShadowToast.getTextOfLatestToast());
        assertTrue(radio.isClosed());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // tvGo shows the add-driver-id text again, the same text it returns to when the unit
        // leaves.
        assertEquals(app.getString(R.string.add_driver_id), form.binding().tvGo.getText().toString());
    }

    @Test
    public void advertisingThatFailsToStartIsReportedAsAFailure() {
        connect();
        // Reports failure through the recorded callback with a null set and power 0. The service
        // is expected to log the error code after its fixed text.
        advertiser().callback.onAdvertisingSetStarted(null, 0, AdvertisingSetCallback.ADVERTISE_FAILED_INTERNAL_ERROR);
        assertEquals("Peripheral advertising failed: " + AdvertisingSetCallback.ADVERTISE_FAILED_INTERNAL_ERROR,
                lastMessage(BleResponse.Status.LOGGER));
    }

    @Test
    public void unitConnectingStopsAdvertisingAndMovesToStepFour() {
        connect();
        // The shadow counts active advertising set requests: one after connect, and zero once the
        // connection stopped advertising.
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisingSetRequestCount());
        radio().notifyConnection(unit);
        ConnectForm.idle();
        assertTrue(lastMessage(BleResponse.Status.CONNECTED).startsWith("CONNECTED"));
        assertEquals(0, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisingSetRequestCount());
        assertEquals(app.getString(R.string.go), form.binding().tvGo.getText().toString());
        assertEquals(View.GONE, form.activity.findViewById(R.id.loader).getVisibility());
        // Running past the timeout after a connection shows the timeout was cancelled, since no
        // DISCONNECTED message follows.
        idleFor(BleCommunicationService.ADVERTISING_TIMEOUT);
        assertNull(lastMessage(BleResponse.Status.DISCONNECTED));
    }

    @Test
    public void opcodeWritesAreAnsweredAndTheImmobilizerReadOpensHome() throws InterruptedException {
        unitConnects();
        // The request and the expected reply are built with the SDK's builders. The reply carries
        // the driver id entered in connect.
        write(new OpcodeRequestBuilder(AtCommand.DRIVER_ID).build());
        byte[] driverId = new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setData("123456").build();
        assertArrayEquals(driverId, last(radio().getResponses()));
        String log = lastMessage(BleResponse.Status.RECEIVE);
        // The RECEIVE log must name the GATT status and give the reply as hex. The log itself is
        // the failure message, so a mismatch prints it.
        assertTrue(log, log.contains("GATT_SUCCESS") && log.contains(DataUtil.byteArrayToHexString(driverId)));

        // Five bytes that form no valid request must be answered with GATT_FAILURE.
        write(new byte[]{1, 2, 3, 4, 5});
        assertTrue(lastMessage(BleResponse.Status.RECEIVE).contains("GATT_FAILURE"));

        write(new OpcodeRequestBuilder(AtCommand.IMMOBILIZER_DEACTIVATED).build());
        // Request id 8 at offset 0. After the immobilizer write, this read must return that
        // command's reply and lead to the IMMOBILIZED broadcast.
        radio().getGattServerCallback().onCharacteristicReadRequest(unit, 8, 0, auth());
        ConnectForm.idle();
        assertArrayEquals(new OpcodeResponseBuilder(AtCommand.IMMOBILIZER_DEACTIVATED).build(), last(radio().getResponses()));
        assertEquals(app.getString(com.pelnotia.minitrack_sdk.android.R.string.discover_name), lastMessage(BleResponse.Status.IMMOBILIZED));

        // The IMMOBILIZED broadcast must reach the app. The app then shows home, titles the
        // toolbar with the plate and colours its text views red.
        assertEquals(R.id.homeScreen, Navigation.findNavController(form.activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        Toolbar toolbar = form.activity.findViewById(R.id.toolbar);
        assertEquals("AB12", toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(ContextCompat.getColor(app, R.color.red), ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            }
        }
        ImageView image = form.screen().getView().findViewById(R.id.imageView);
        ConnectForm.idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    private static int observers(LiveData<?> data) {
        // Counts every observer in LiveData's private mObservers map, read by reflection, whether
        // active or not.
        return ((SafeIterableMap<?, ?>) ReflectionHelpers.getField(data, "mObservers")).size();
    }

    /** The registered receivers of the service's results, each checked to be closed to other apps. */
    private int resultReceivers() {
        int count = 0;
        // Every receiver registered for the result action must carry RECEIVER_NOT_EXPORTED in its
        // flags. The count shows how many are listening.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(BleBroadcastReceiver.getIntent().getAction())) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                count++;
            }
        }
        return count;
    }

    private static <T> T last(List<T> values) {
        // Throws on an empty list, so callers use it only after something was recorded.
        return values.get(values.size() - 1);
    }

    @Test
    public void goAtStepFourNotifiesTheNextCommand() {
        unitConnects();
        form.tapGo();
        // Go at this step must start the service again. The new intent runs on the same instance,
        // which still holds the connected server.
        runService(nextService());
        // The next-command request is now the auth characteristic's stored value.
        assertArrayEquals(new OpcodeRequestBuilder(AtCommand.NEXT_COMMAND).build(), auth().getValue());
        assertTrue(lastMessage(BleResponse.Status.RECEIVE).contains("Notify action"));
        radio().getGattServerCallback().onCharacteristicReadRequest(unit, 9, 0, auth());
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 2}, last(radio().getResponses()));
    }

    @Test
    public void disconnectFromHomeClosesTheServerAndPopsBack() {
        ConnectToVehicleVM connectVm = form.binding().getVm();
        // Counted before connecting, so the end of the test can show the round trip through home
        // left no extra observers.
        int stepObservers = observers(connectVm.getStepNumber());
        unitConnects();
        write(new OpcodeRequestBuilder(AtCommand.IMMOBILIZER_DEACTIVATED).build());
        radio().getGattServerCallback().onCharacteristicReadRequest(unit, 8, 0, auth());
        ConnectForm.idle();
        ShadowBluetoothGattServer radio = radio();

        FragmentHomeBinding home = DataBindingUtil.getBinding(form.screen().getView());
        // At least two result receivers are registered while home is shown, and each is also
        // checked for the not-exported flag.
        assertTrue(resultReceivers() >= 2);
        home.tvDisconnect.performClick();
        ConnectForm.idle();
        // Loading is already on after the click, before the service has run the disconnect intent.
        assertTrue(home.getVm().getIsLoading().getValue());
        Intent disconnect = nextService();
        assertEquals(BleCommunicationService.ACTION_DISCONNECT, disconnect.getAction());
        runService(disconnect);
        assertTrue(radio.isClosed());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.disconnected), lastMessage(BleResponse.Status.DISCONNECTED));

        // The checks that follow hold only after work due on the main looper within a second of
        // the disconnect has run.
        idleFor(1000);
        assertFalse(home.getVm().getIsLoading().getValue());
        assertEquals(R.id.connectToVehicleScreen, Navigation.findNavController(form.activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals(app.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
        // Back on the connect screen, the step LiveData has as many observers as before the
        // connection.
        assertEquals(stepObservers, observers(connectVm.getStepNumber()));
    }

    @Test
    public void bluetoothTurnedOffWhileServingDisconnects() {
        unitConnects();
        ShadowBluetoothGattServer radio = radio();
        // The test sends the adapter state-change broadcast itself with STATE_OFF. The service
        // must close the server and stop.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ConnectForm.idle();
        assertTrue(radio.isClosed());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.disconnected), lastMessage(BleResponse.Status.DISCONNECTED));
    }

    @Test
    public void unitLeavingDisconnects() {
        unitConnects();
        ShadowBluetoothGattServer radio = radio();
        // The unit's disconnection alone, with no disconnect intent, must close the server and
        // stop the service.
        radio.notifyDisconnection(unit);
        ConnectForm.idle();
        assertTrue(radio.isClosed());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.add_driver_id), form.binding().tvGo.getText().toString());
    }

    @Test
    public void bluetoothOffAtConnectAsksToEnableIt() {
        // With the adapter off, connect must lead to a disconnect intent and to a request to
        // enable Bluetooth, started for a result from the form's activity.
        shadowOf(adapter).setEnabled(false);
        connect();
        assertEquals(BleCommunicationService.ACTION_DISCONNECT, nextService().getAction());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(form.activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.GONE, form.activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void noLowEnergySupportDisconnectsWithAToast() {
        // LE support is withdrawn after setUp granted it. The service must stop itself, and a
        // disconnect intent follows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        connect();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(BleCommunicationService.ACTION_DISCONNECT, nextService().getAction());
        assertEquals(app.getString(com.pelnotia.minitrack_sdk.android.R.string.error_ble_low_energy_not_enabled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void connectWithoutAVehicleIdIsRefusedAsWrongData() {
        // Built by hand, bypassing the form: a driver id but no vehicle id.
        runService(new Intent(app, BleCommunicationService.class).setAction(BleCommunicationService.ACTION_CONNECT)
                .putExtra(BleCommunicationService.INTENT_DRIVER_ID, "123456"));
        // The refusal is the last broadcast, marked by success false and the ordinal of BleError's
        // WRONG_DATA status.
        Intent refused = last(shadowOf(app).getBroadcastIntents());
        assertFalse(refused.getBooleanExtra("success", true));
        assertEquals(BleError.Status.WRONG_DATA.ordinal(), refused.getIntExtra("status", -1));
        // No advertising set was ever started, so the recorder's data is still null.
        assertNull(advertiser().data);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
