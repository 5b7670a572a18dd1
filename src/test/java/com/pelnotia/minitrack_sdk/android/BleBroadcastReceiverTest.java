/*
 * Checks that BleBroadcastReceiver turns an intent's extras into a BleResponse when success is
 * true and into a BleError otherwise, with the status decoded from its ordinal.
 */
package com.pelnotia.minitrack_sdk.android;

import android.content.Intent;

import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BleBroadcastReceiverTest {

    private BleResponse response;
    private BleError error;

    /**
     * A new receiver is made for each intent, and its callback overwrites both fields, so the
     * failure case sees the earlier response replaced by null.
     */
    private void receive(Intent intent) {
        new BleBroadcastReceiver((r, e) -> {
            response = r;
            error = e;
        }).onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void successBecomesAResponseAndFailureAnError() {
        Intent success = BleBroadcastReceiver.getIntent().putExtra("success", true).putExtra("message", "hello")
                .putExtra("status", BleResponse.Status.IMMOBILIZED.ordinal());
        receive(success);
        assertEquals(BleResponse.Status.IMMOBILIZED, response.getStatus());
        assertEquals("hello", response.getMessage());
        assertNull(error);

        Intent failure = BleBroadcastReceiver.getIntent().putExtra("success", false).putExtra("message", "bad")
                .putExtra("status", BleError.Status.WRONG_DATA.ordinal())
                .putExtra("requestAction", BleCommunicationService.ACTION_CONNECT);
        receive(failure);
        assertNull(response);
        assertEquals(BleError.Status.WRONG_DATA, error.getType());
        assertEquals("bad", error.getMessage());
        assertEquals(BleCommunicationService.ACTION_CONNECT, error.getRequestAction());
    }
}
