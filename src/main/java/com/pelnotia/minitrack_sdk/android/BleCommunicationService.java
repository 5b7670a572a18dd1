/*
 * Runs a foreground Android service that acts as a BLE peripheral for a central device. A connect
 * intent opens a GATT server with one primary service and starts advertising the company and
 * vehicle identifiers, then waits for a central to connect. Writes to the auth characteristic are
 * parsed into an AtCommand and answered at once, and the prepared reply is kept in shared fields
 * so a later read returns the same bytes. A command intent notifies every registered device. All
 * outcomes go out as broadcasts, and every disconnect, timeout or Bluetooth-off event ends in one
 * teardown path that stops the service.
 */
package com.pelnotia.minitrack_sdk.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelnotia.minitrack_sdk.android.data.AdvertiseCredentials;
import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;
import com.pelnotia.minitrack_sdk.android.utils.AdvertiserBleCallback;
import com.pelnotia.minitrack_sdk.android.utils.AdvertisingProvider;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;
import com.pelnotia.minitrack_sdk.android.utils.BluetoothUtils;
import com.pelnotia.minitrack_sdk.android.utils.Logger;
import com.pelnotia.minitrack_sdk.android.utils.OpcodeRequestBuilder;
import com.pelnotia.minitrack_sdk.android.utils.OpcodeResponseBuilder;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.pelnotia.minitrack_sdk.android.utils.BluetoothUtils.getBleEnableErrorIntent;
import static com.pelnotia.minitrack_sdk.android.utils.DataUtil.byteArrayToHexString;

/**
 * Started-only service driven by the intents from getLaunchIntent; onBind returns null, so binding
 * to it gives no interface.
 */
@SuppressLint("Registered")
public class BleCommunicationService extends Service {
    public static final String SERVICE_ID = "00001c00-d102-11e1-9b23-00025b00a5a5";
    /**
     * The switch statements compare characteristic.getUuid().toString(), which java.util.UUID
     * renders in lowercase, so these strings must stay lowercase to match.
     */
    public static final String AUTH_ID = "00001c11-d102-11e1-9b23-00025b00a5a5";
    public static final String GPS_ID = "00001c12-d102-11e1-9b23-00025b00a5a5";
    public static final UUID SERVICE_UUID = UUID.fromString(SERVICE_ID);
    public static final UUID AUTH_UUID = UUID.fromString(AUTH_ID);
    public static final UUID GPS_UUID = UUID.fromString(GPS_ID);
    public static final String ACTION_CONNECT = "com.pelnotia.minitrack_sdk.android.sdk.ACTION_CONNECT";
    public static final String ACTION_COMMAND = "com.pelnotia.idriver.android.sdk.ACTION_COMMAND";
    public static final String ACTION_DISCONNECT = "com.pelnotia.minitrack_sdk.android.sdk.ACTION_DISCONNECT";
    public static final String INTENT_DRIVER_ID = "driverId";
    public static final String INTENT_COMPANY_ID = "companyId";
    public static final String INTENT_VEHICLE_ID = "vehicleId";
    public static final String INTENT_COMMAND = "command";
    /**
     * Carries an AtCommand ordinal rather than a name, so reordering the enum changes which
     * command an already built intent selects.
     */
    public static final String BUNDLE_COMMAND_ID = "command id";
    private static final String CHANNEL_ID = "12312";
    /**
     * 600000 ms is ten minutes, the default session length after a device connects when the
     * connect intent has no "time" extra.
     */
    private static final long MINUTES_10 = 600000L;
    /**
     * In milliseconds; used both as the advertiser's own timeout and as the deadline for the first
     * device to connect.
     */
    public static final int ADVERTISING_TIMEOUT = 15000;
    /**
     * Set to true once actionCommand has sent a notification.
     */
    public boolean isNotifiedByCommand = false;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGattServer gattServer;
    private BroadcastReceiver bleBroadcastReceiver;
    @Nullable
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private AdvertiseCredentials advertiseCredentials;
    /**
     * Session limit in milliseconds, armed on timerHandler when a device first connects.
     */
    private long stopInMs = MINUTES_10;
    /**
     * Holds only the advertising-timeout callback and is cleared on connect and on teardown; the
     * no-argument Handler binds to the looper of the thread creating the service.
     */
    private Handler connectionTimerHandler = new Handler();
    /**
     * Holds the session-limit callback that calls actionDisconnect after stopInMs.
     */
    private Handler timerHandler = new Handler();
    /**
     * Reply bytes shared between a write and the read that follows it; an empty array makes a read
     * answer GATT_FAILURE.
     */
    private byte[] opCodeResponse = {};
    /**
     * Opcode of the last write or command, used by the read path for logging and for the
     * immobilizer check.
     */
    private byte[] opCodeType = {};
    private AdvertiserBleCallback advertiserBleCallback;
    /**
     * Starts true and is set false only after actionConnect succeeds, so the body of
     * actionDisconnect runs once per session.
     */
    private boolean isDisconnected = true;
    /**
     * Copy-on-write so actionCommand can iterate while GATT callbacks, which arrive on binder
     * threads, add devices or teardown clears the list.
     */
    private List<BluetoothDevice> mRegisteredDevices = new CopyOnWriteArrayList<>();
    private BluetoothGattServerCallback gattServerCallback =
            new BluetoothGattServerCallback() {

                @Override
                public void onConnectionStateChange(BluetoothDevice device, final int status, int newState) {
                    // Every state other than STATE_CONNECTED, including connecting and
                    // disconnecting, is reported as DISCONNECTED.
                    BleResponse.Status state = newState == BluetoothProfile.STATE_CONNECTED ? BleResponse.Status.CONNECTED : BleResponse.Status.DISCONNECTED;
                    String msg = state + " " + device;
                    Logger.logE(msg);
                    sendResponseToBroadcast(msg, state, ACTION_CONNECT);
                    // Resolves the device by address on the default adapter; this instance is the
                    // one stored in and compared against mRegisteredDevices.
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
                    // Only the first CONNECTED callback for a device registers it; a repeated one
                    // for an already registered device does nothing here.
                    if (newState == BluetoothProfile.STATE_CONNECTED && !mRegisteredDevices.contains(remoteDevice)) {
                        // Pre-loads a DRIVER_ID reply so a read issued before any write already
                        // returns the driver id.
                        opCodeResponse = new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setData(advertiseCredentials.getDriverId()).build();
                        Log.e("anatolii", "driverId response = " + byteArrayToHexString(opCodeResponse));
                        // Advertising stops once a central has connected.
                        advertiserBleCallback.stopAdvertising(mBluetoothLeAdvertiser, BluetoothUtils.isBle5Enabled(mBluetoothAdapter));
                        // autoConnect is false, so this is a direct connection to the device that
                        // just connected.
                        gattServer.connect(remoteDevice, false);
                        mRegisteredDevices.add(remoteDevice);
                        // Arms the session limit; with the default, the session ends ten minutes
                        // after the first connection.
                        timerHandler.postDelayed(() -> actionDisconnect(false), stopInMs);
                        // The pending advertising timeout is cancelled because a device is now
                        // registered.
                        connectionTimerHandler.removeCallbacksAndMessages(null);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A disconnect from any device tears down the whole session, not just that
                        // device.
                        actionDisconnect(false);
                    }
                }

                @Override
                public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                                         boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                    // Only the auth characteristic is handled; writes to other characteristics,
                    // including GPS, take no action here.
                    switch (characteristic.getUuid().toString()) {
                        case AUTH_ID:
                            actionAuthWrite(device, requestId, characteristic, offset, value);
                            break;
                    }
                }

                // The offset is ignored and the reply always starts at offset 0. Only DRIVER_ID
                // gets data, namely the driver id; every other opcode is built with empty data.
                private void actionAuthWrite(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, int offset, byte[] value) {
                    AtCommand opcode = OpcodeResponseBuilder.getAtCommand(value);
                    // Stored so the next read on the auth characteristic knows which command its
                    // reply belongs to.
                    opCodeType = opcode.getCode();

                    opCodeResponse = new OpcodeResponseBuilder(opcode)
                            .setData(opcode == AtCommand.DRIVER_ID ? advertiseCredentials.getDriverId() : "")
                            .build();

                    // An unrecognised write, parsed as NONE, is answered with GATT_FAILURE, but
                    // the built reply bytes are still sent with it.
                    gattServer.sendResponse(device, requestId, opcode == AtCommand.NONE ? BluetoothGatt.GATT_FAILURE : BluetoothGatt.GATT_SUCCESS,
                            0, opCodeResponse);
                    printReceiveDataLogs("WriteRequest", characteristic, requestId, opcode.getCode(), opCodeResponse,
                            opcode == AtCommand.NONE ? BluetoothGatt.GATT_FAILURE : BluetoothGatt.GATT_SUCCESS, value);
                }

                @Override
                public void onCharacteristicReadRequest(final BluetoothDevice device, int requestId, final int offset, BluetoothGattCharacteristic characteristic) {
                    switch (characteristic.getUuid().toString()) {
                        case AUTH_ID:
                            actionReadAuth(device, requestId, offset, characteristic);
                            break;
                    }
                }

                // Returns whatever the last write, connection or command left in opCodeResponse,
                // so the same reply can be read repeatedly until something replaces it.
                private void actionReadAuth(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {

                    gattServer.sendResponse(device, requestId,
                            opCodeResponse.length == 0 ? BluetoothGatt.GATT_FAILURE : BluetoothGatt.GATT_SUCCESS,
                            0, opCodeResponse);
                    // Arrays are compared by reference, so this matches when opCodeType was taken
                    // from getCode of this same constant; the read then also reports IMMOBILIZED
                    // to listeners.
                    if (AtCommand.IMMOBILIZER_DEACTIVATED.getCode() == opCodeType) {
                        sendResponseToBroadcast(getString(R.string.discover_name), BleResponse.Status.IMMOBILIZED, "");
                    }
                    printReceiveDataLogs("ReadRequest", characteristic, requestId, opCodeType, opCodeResponse,
                            opCodeResponse.length == 0 ? BluetoothGatt.GATT_FAILURE : BluetoothGatt.GATT_SUCCESS, new byte[]{});
                }

                // The parameters shadow the fields of the same names, so the log shows the values
                // passed in, not the current fields.
                private void printReceiveDataLogs(String request, BluetoothGattCharacteristic characteristic, int requestId,
                                                  byte[] opCodeType, byte[] opCodeResponse, int status, byte[] value) {
                    StringBuilder descriptor = new StringBuilder();
                    // A characteristic with no descriptors, or a null list, is logged as "null".
                    if (characteristic.getDescriptors() != null && characteristic.getDescriptors().size() > 0) {
                        for (BluetoothGattDescriptor gattDescriptor : characteristic.getDescriptors()) {
                            descriptor
                                    .append(" --")
                                    .append(gattDescriptor.getUuid())
                                    .append(" : ")
                                    .append(gattDescriptor.getValue() == null ? "null" : byteArrayToHexString(gattDescriptor.getValue()));
                        }
                    } else {
                        descriptor.append("null");
                    }
                    // Empty arrays print as "null", so a read request, which passes an empty
                    // value, shows "characteristic value = null".
                    String logs = "\n"
                            + request
                            + " from : "
                            + characteristic.getUuid()
                            + "\n received message : \n"
                            + "   uuid                  = " + characteristic.getUuid() + "\n"
                            + "   requestId             = " + requestId + "\n"
                            + "   opcode                = " + (opCodeType.length > 0 ? byteArrayToHexString(opCodeType) : "null") + "\n"
                            + "   descriptor            = " + descriptor + "\n"
                            + "   response status       = " + (BluetoothGatt.GATT_FAILURE == status ? "GATT_FAILURE" : "GATT_SUCCESS") + "\n"
                            + "   characteristic value  = " + (value.length > 0 ? byteArrayToHexString(value) : "null") + "\n"
                            + " response message : \n"
                            + "   data                  = " + (opCodeResponse.length > 0 ? byteArrayToHexString(opCodeResponse) : "null") + "\n";
                    Logger.logD(logs);
                    // Each request log is also broadcast with RECEIVE status, so listeners see
                    // every read and write.
                    sendResponseToBroadcast(logs, BleResponse.Status.RECEIVE, ACTION_CONNECT);

                }
            };

    /**
     * The driver id is concatenated with "" so it travels as a string. A company id of 0 is left
     * out, so onStartCommand's getIntExtra default applies and the connect is not rejected for a
     * zero id.
     */
    public static Intent getLaunchIntent(Context context, AdvertiseCredentials credentials) {
        Intent intent = new Intent(context, BleCommunicationService.class);
        intent.setAction(ACTION_CONNECT);
        intent.putExtra(INTENT_DRIVER_ID, "" + credentials.getDriverId());
        if (credentials.getCompanyId() != 0) intent.putExtra(INTENT_COMPANY_ID, credentials.getCompanyId());
        intent.putExtra(INTENT_VEHICLE_ID, credentials.getVehicleId());
        return intent;
    }

    /**
     * Builds a command intent holding the command's ordinal, which onStartCommand maps back
     * through AtCommand.values().
     */
    public static Intent getLaunchIntent(Context context, AtCommand command) {
        Intent intent = new Intent(context, BleCommunicationService.class);
        intent.setAction(ACTION_COMMAND);
        intent.putExtra(BUNDLE_COMMAND_ID, command.ordinal());
        return intent;
    }

    /**
     * Promotes the service to the foreground with notification id 1 as soon as it is created; from
     * Android O the builder needs the channel created first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(createNotificationChannel());
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setContentTitle("Bluetooth connection is running");
        startForeground(1, builder.build());
    }

    /**
     * Creates the channel at default importance and returns it so onCreate can register it as
     * well.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        CharSequence name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        return channel;
    }

    /**
     * A null intent, as the system may pass when it restarts the service, goes straight to super
     * with no action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        // An intent without an action throws NullPointerException here, and unknown actions fall
        // through to super.
        switch (Objects.requireNonNull(intent.getAction())) {
            case ACTION_CONNECT:
                // An absent "time" extra or 0 selects the ten-minute default; any other value is
                // used as milliseconds.
                long setDisconnectAfter = intent.getLongExtra("time", 0);
                stopInMs = setDisconnectAfter == 0 ? MINUTES_10 : setDisconnectAfter;
                // When the company id extra is absent, the default id shown here is used.
                advertiseCredentials = new AdvertiseCredentials(intent.getIntExtra(INTENT_COMPANY_ID, 219074)
                        , intent.getStringExtra(INTENT_DRIVER_ID)
                        , intent.getStringExtra(INTENT_VEHICLE_ID)
                        , intent.getStringExtra(INTENT_COMMAND));
                actionConnect(advertiseCredentials);
                break;
            case ACTION_DISCONNECT:
                actionDisconnect(false);
                break;
            case ACTION_COMMAND:
                // A missing extra picks the last enum constant; an index equal to or past the
                // number of constants maps to NONE.
                int command = intent.getIntExtra(BUNDLE_COMMAND_ID, AtCommand.values().length - 1);
                actionCommand(command >= AtCommand.values().length ? AtCommand.NONE : AtCommand.values()[command]);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs initialize, registers the Bluetooth-off receiver, then opens the GATT server and
     * publishes the service; returns false only when initialize fails.
     */
    private boolean runServer() {
        if (this.initialize()) {
            enableBluetoothStatusChangeListener();
            mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
            if (mBluetoothAdapter == null) {
                return false;
            }
            // The server callback is the gattServerCallback field, so every connection, read and
            // write for this session goes through it.
            gattServer = mBluetoothManager.openGattServer(this, gattServerCallback);
            gattServer.addService(getService());
            Logger.logE("runServer -- end");
            return true;
        }
        Logger.logE("initialize -- false");
        return false;
    }

    /**
     * Builds the primary service with the auth and GPS characteristics; both are readable,
     * writable and declare notify.
     */
    private BluetoothGattService getService() {

        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic authCharacteristic =
                new BluetoothGattCharacteristic(AUTH_UUID,
                        //Read-write characteristic, supports notifications
                        BluetoothGattCharacteristic.PROPERTY_READ
                                | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);

        BluetoothGattCharacteristic gpsCharacteristic =
                new BluetoothGattCharacteristic(GPS_UUID,
                        //Read-write characteristic, supports notifications
                        BluetoothGattCharacteristic.PROPERTY_READ
                                | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(authCharacteristic);
        service.addCharacteristic(gpsCharacteristic);
        return service;
    }

    /**
     * An empty vehicle id or a company id of 0 is rejected with WRONG_DATA and the service stops
     * before any Bluetooth work.
     */
    private void actionConnect(@NonNull AdvertiseCredentials credentials) {
        if (TextUtils.isEmpty(credentials.getVehicleId()) || credentials.getCompanyId() == 0) {
            sendErrorToBroadcast("Wrong credentials", BleError.Status.WRONG_DATA, ACTION_CONNECT);
            Logger.logE("Wrong credentials");
            stopSelf();
            return;
        }
        sendResponseToBroadcast("-----Start connection : " + credentials, BleResponse.Status.LOGGER, "");
        Logger.logE("actionConnect -- start - ");
        Logger.logE("Advertising :\n" +
                "   CompanyId - " + credentials.getCompanyId() + "   CompanyId - " + credentials.getCompanyId() + "   VehicleId - " + credentials.getVehicleId());
        // Kept true during setup, so a teardown triggered now skips its body but still unregisters
        // the receiver and stops the service.
        isDisconnected = true;
        if (runServer()) {
            // Advertises the service UUID with the company and vehicle ids and no device name;
            // callbacks only forward status text as LOGGER broadcasts.
            advertiserBleCallback = new AdvertisingProvider(SERVICE_UUID, credentials.getCompanyId(), credentials.getVehicleId())
                    .setIncludeDeviceName(false)
                    .setTimeout(ADVERTISING_TIMEOUT)
                    .setOnStartFailure((errorCode) -> {
                        Logger.logE("Peripheral advertising failed: " + errorCode);
                        sendResponseToBroadcast("Peripheral advertising failed: " + errorCode, BleResponse.Status.LOGGER, "");
                    })
                    .setOnStartSuccess((set, settings) -> {
                        sendResponseToBroadcast("Peripheral advertising started.", BleResponse.Status.LOGGER, "");
                    })
                    .setOnStopped(() -> sendResponseToBroadcast("Peripheral advertising stopped.", BleResponse.Status.LOGGER, ""))
                    .applyAndStartAdvertising(BluetoothUtils.isBle5Enabled(mBluetoothAdapter), mBluetoothLeAdvertiser);
            // If no device has registered within ADVERTISING_TIMEOUT, the session ends with the
            // advertise_timeout message instead of the default text.
            connectionTimerHandler.postDelayed(() -> {
                if (mRegisteredDevices.size() <= 0) {
                    actionDisconnect(false, getString(R.string.advertise_timeout));
                }
            }, ADVERTISING_TIMEOUT);
            // Only now does actionDisconnect treat the session as live.
            isDisconnected = false;
        } else {
            isDisconnected = true;
            stopSelf();
        }
        Logger.logE("actionConnect -- end");
    }


    /**
     * Does nothing unless the server is open and at least one device is registered.
     */
    private void actionCommand(AtCommand command) {
        if (gattServer != null && !mRegisteredDevices.isEmpty()) {
            isNotifiedByCommand = true;
            BluetoothGattService service = gattServer.getService(SERVICE_UUID);
            BluetoothGattCharacteristic authCharacteristic = service.getCharacteristic(AUTH_UUID);
            // The command's reply is prepared in advance, so the central's follow-up read returns
            // a NEXT_COMMAND response.
            opCodeType = AtCommand.NEXT_COMMAND.getCode();
            opCodeResponse = new OpcodeResponseBuilder(AtCommand.NEXT_COMMAND).build();

            byte[] value =
                    new OpcodeRequestBuilder(AtCommand.NEXT_COMMAND).build();
            // The characteristic carries the request bytes, which is what every registered device
            // receives.
            authCharacteristic.setValue(value);
            BluetoothUtils.requiresConfirmation(authCharacteristic);
            for (BluetoothDevice device : mRegisteredDevices) {
                // confirm is false, so this sends a notification rather than an indication and no
                // acknowledgement is awaited.
                gattServer.notifyCharacteristicChanged(device, authCharacteristic, false);
            }
            String msg = "\n Notify action to: " + authCharacteristic.getUuid() + "\n with value : " + byteArrayToHexString(value);
            Logger.logD(msg);
            sendResponseToBroadcast(msg, BleResponse.Status.RECEIVE, ACTION_COMMAND);
        }
    }

    /**
     * Tears down the server, advertising and timeout, then reports a DISCONNECTED response or,
     * when isError is true, an UNDEFINED error. The optional first message replaces the default
     * text.
     */
    @SuppressLint("MissingPermission")
    private void actionDisconnect(boolean isError, String... message) {
        try {
            if (!isDisconnected) {
                String msg = (message.length == 0) ? getString(R.string.disconnected) : message[0];
                if (mBluetoothLeAdvertiser != null && advertiserBleCallback != null) {
                    advertiserBleCallback.stopAdvertising(mBluetoothLeAdvertiser, BluetoothUtils.isBle5Enabled(mBluetoothAdapter));
                }
                // Only the advertising timeout is cancelled here.
                connectionTimerHandler.removeCallbacksAndMessages(null);
                if (gattServer != null) {
                    // The server is closed before the list is cleared and the field set to null,
                    // so a later actionCommand sees a null server and does nothing.
                    gattServer.close();
                    mRegisteredDevices.clear();
                    gattServer = null;
                }

                if (isError) {
                    sendErrorToBroadcast(msg, BleError.Status.UNDEFINED, ACTION_CONNECT);
                } else {
                    sendResponseToBroadcast(msg, BleResponse.Status.DISCONNECTED, ACTION_CONNECT);
                }
            }
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        } finally {
            // The flag is set even when the body was skipped or threw, so a second call never
            // repeats the teardown.
            isDisconnected = true;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, as after a failed setup or a second call.
                unregisterReceiver(bleBroadcastReceiver);
            } catch (Exception e) {
                // receiver may not be registered
            } finally {
                // The service stops on every call, whether or not a session was live.
                stopSelf();
            }
        }
    }

    /**
     * Checks in order for the BLE feature, the BluetoothManager, an enabled adapter and an LE
     * advertiser; the first failure broadcasts its reason and returns false.
     */
    @SuppressLint("MissingPermission")
    public boolean initialize() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            sendErrorToBroadcast(getString(R.string.error_ble_low_energy_not_enabled), BleError.Status.BLE_LE_NOT_SUPPORT, ACTION_CONNECT);
            isDisconnected = true;
            sendBroadcast(getBleEnableErrorIntent(this));
            return false;
        }
        // The manager is cached across calls, but the adapter is read again each time so its
        // current enabled state is checked.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                sendResponseToBroadcast("Unable to initialize BluetoothManager.", BleResponse.Status.LOGGER, "");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            sendBroadcast(getBleEnableErrorIntent(this));
            sendResponseToBroadcast("Unable to obtain a BluetoothAdapter.", BleResponse.Status.LOGGER, "");
            return false;
        }

        // getBluetoothLeAdvertiser returns null when the adapter cannot advertise, which is
        // reported as BLE_LE_NOT_SUPPORT.
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (mBluetoothLeAdvertiser == null) {
            sendErrorToBroadcast(getString(R.string.error_ble_low_energy_not_enabled), BleError.Status.BLE_LE_NOT_SUPPORT, ACTION_CONNECT);
            return false;
        }
        sendResponseToBroadcast("Init server", BleResponse.Status.LOGGER, "");
        return true;
    }

    /**
     * Watches adapter state changes for the session; turning Bluetooth off broadcasts the
     * enable-error intent and ends the session.
     */
    private void enableBluetoothStatusChangeListener() {
        bleBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Logger.logE("ble status changed");
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // The -1 default keeps an intent without a state extra from counting as
                    // STATE_OFF.
                    boolean isBluetoothOff = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF;
                    if (isBluetoothOff) {

                        sendBroadcast(getBleEnableErrorIntent(BleCommunicationService.this));

                        actionDisconnect(false);
                    }
                }
            }
        };
        registerReceiver(bleBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Error broadcasts set INTENT_SUCCESS false and put the requesting action under
     * INTENT_REQUEST_ACTION.
     */
    private void sendErrorToBroadcast(@Nullable String message, @NonNull BleError.Status status, @Nullable String requestAction) {
        Intent intent = BleBroadcastReceiver.getIntent();
        intent.putExtra(BleBroadcastReceiver.INTENT_SUCCESS, false);
        intent.putExtra(BleBroadcastReceiver.INTENT_MESSAGE, message);
        intent.putExtra(BleBroadcastReceiver.INTENT_STATUS, status.ordinal());
        intent.putExtra(BleBroadcastReceiver.INTENT_REQUEST_ACTION, requestAction);
        sendBroadcast(intent);
    }

    /**
     * Responses set INTENT_SUCCESS true and put the action under the literal key "action", not
     * INTENT_REQUEST_ACTION, so listeners read a different key than for errors.
     */
    private void sendResponseToBroadcast(@Nullable String message, @NonNull BleResponse.Status status, @Nullable String action) {
        Intent intent = BleBroadcastReceiver.getIntent();
        intent.putExtra(BleBroadcastReceiver.INTENT_SUCCESS, true);
        intent.putExtra(BleBroadcastReceiver.INTENT_MESSAGE, message);
        intent.putExtra("action", action);
        intent.putExtra(BleBroadcastReceiver.INTENT_STATUS, status.ordinal());
        sendBroadcast(intent);
    }

    /**
     * Runs the teardown only if a session is still live, so a normal stop after actionDisconnect
     * does not broadcast twice.
     */
    @Override
    public void onDestroy() {
        if (!isDisconnected) {
            actionDisconnect(false);
            sendResponseToBroadcast("----Disconnect", BleResponse.Status.LOGGER, "");
        }
        super.onDestroy();
    }

    /**
     * Binding is not supported; clients use only the start intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
