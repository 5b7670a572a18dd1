/*
 * Walks the connect screen through its steps as a driver would: a plate, then a driver id that
 * starts the BLE service, then, once the service reports CONNECTED, a command step whose Go sends
 * the immobilizer command. Each step is read back from the binding's visibility, the Go label, the
 * input background colour and the intents queued by started services. Clearing a field steps back
 * and asks the service to disconnect.
 */
package com.pelnotia.idrive.android.app.auth;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.pelnotia.architecture.android.base.ui.NavigationModel;
import com.pelnotia.idrive.android.app.ConnectForm;
import com.pelnotia.idrive.android.app.InputText;
import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.databinding.FragmentConnectToVehicleBinding;
import com.pelnotia.minitrack_sdk.android.BleCommunicationService;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectScreenTest {

    private final ConnectForm form = new ConnectForm();

    /**
     * Inputs show validity as a plain colour background; any other drawable would fail this cast.
     */
    private int background(InputText input) {
        return ((ColorDrawable) input.getBackground()).getColor();
    }

    private int color(int res) {
        return ContextCompat.getColor(form.activity, res);
    }

    /**
     * Robolectric queues started-service intents; each call removes the oldest and gives null when
     * none is left, so calls that only drain earlier intents matter.
     */
    private Intent nextService() {
        return shadowOf(form.activity.getApplication()).getNextStartedService();
    }

    @Test
    public void validPlateEnablesGoAndMovesToDriverIdStep() {
        FragmentConnectToVehicleBinding b = form.binding();
        assertEquals(View.GONE, b.atDriverId.getVisibility());
        assertFalse(b.tvGo.isEnabled());
        // Four letters and digits are a valid plate, which enables Go.
        form.type(b.atLicensePlate, "AB12");
        assertTrue(b.tvGo.isEnabled());
        form.tapGo();
        assertEquals(View.VISIBLE, b.atDriverId.getVisibility());
        assertEquals(color(R.color.valid), background(b.atLicensePlate));
        assertEquals(form.activity.getString(R.string.add_driver_id), b.tvGo.getText().toString());
    }

    @Test
    public void navigationTakesTheModelsPopOptions() {
        // The model asks to go home and pop up to and including the connect screen.
        form.binding().getVm().getNavEvent().setValue(new NavigationModel.Builder().setActionId(R.id.homeScreen)
                .setPopTo(R.id.connectToVehicleScreen).setInclusive(true).build());
        ConnectForm.idle();
        NavController nav = Navigation.findNavController(form.activity, R.id.nav_host_fragment);
        assertEquals(R.id.homeScreen, nav.getCurrentDestination().getId());
        // NavController throws IllegalArgumentException for a destination not on the back stack,
        // which shows the connect screen was popped.
        assertThrows(IllegalArgumentException.class, () -> nav.getBackStackEntry(R.id.connectToVehicleScreen));
    }

    @Test
    public void invalidPlateStaysAtFirstStepMarkedInvalid() {
        FragmentConnectToVehicleBinding b = form.binding();
        // The hyphen makes the plate invalid, so Go stays disabled.
        form.type(b.atLicensePlate, "AB-12");
        assertFalse(b.tvGo.isEnabled());
        // Clicked directly because tapGo would fail its enabled check; the click must leave the
        // step unchanged.
        b.tvGo.performClick();
        ConnectForm.idle();
        assertEquals(View.GONE, b.atDriverId.getVisibility());
        assertEquals(color(R.color.invalid), background(b.atLicensePlate));
        assertEquals(form.activity.getString(R.string.add_license_plate), b.tvGo.getText().toString());
    }

    @Test
    public void driverIdAndGoStartTheServiceWithTheCredentials() {
        form.enterPlateAndDriverId("AB12", "123456");
        Intent intent = nextService();
        assertEquals(BleCommunicationService.ACTION_CONNECT, intent.getAction());
        assertEquals("123456", intent.getStringExtra(BleCommunicationService.INTENT_DRIVER_ID));
        assertEquals("AB12", intent.getStringExtra(BleCommunicationService.INTENT_VEHICLE_ID));
        // Only the driver and vehicle are sent, with no company id.
        assertFalse(intent.hasExtra(BleCommunicationService.INTENT_COMPANY_ID));
        // The loader stays up while the connection is pending.
        assertEquals(View.VISIBLE, form.activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void shortDriverIdStaysAtSecondStep() {
        FragmentConnectToVehicleBinding b = form.binding();
        form.type(b.atLicensePlate, "AB12");
        form.tapGo();
        // Five digits are one short of a valid driver id.
        form.type(b.atDriverId, "12345");
        assertFalse(b.tvGo.isEnabled());
        b.tvGo.performClick();
        ConnectForm.idle();
        assertEquals(color(R.color.invalid), background(b.atDriverId));
        assertEquals(form.activity.getString(R.string.add_driver_id), b.tvGo.getText().toString());
        // A short id must start no service.
        assertEquals(null, nextService());
    }

    @Test
    public void clearingEachFieldResetsFromItDisconnectsAndStepsBack() {
        FragmentConnectToVehicleBinding b = form.binding();
        form.enterPlateAndDriverId("AB12", "123456");
        // Drains the connect intent so the next reads see the disconnect intents.
        nextService();

        // Clearing the driver id keeps the plate and stays at the driver id step.
        form.clear(b.atDriverId);
        assertEquals("", ConnectForm.edit(b.atDriverId).getText().toString());
        assertEquals("AB12", ConnectForm.edit(b.atLicensePlate).getText().toString());
        assertEquals(BleCommunicationService.ACTION_DISCONNECT, nextService().getAction());
        assertEquals(form.activity.getString(R.string.add_driver_id), b.tvGo.getText().toString());

        // Clearing the plate empties it, hides the driver id field and returns to the first step.
        form.clear(b.atLicensePlate);
        assertEquals("", ConnectForm.edit(b.atLicensePlate).getText().toString());
        assertEquals(BleCommunicationService.ACTION_DISCONNECT, nextService().getAction());
        assertEquals(View.GONE, b.atDriverId.getVisibility());
        assertEquals(form.activity.getString(R.string.add_license_plate), b.tvGo.getText().toString());
    }

    @Test
    public void commandSpinnerShowsOnceConnectedAndSelectionReachesTheVm() {
        FragmentConnectToVehicleBinding b = form.binding();
        assertEquals(View.GONE, b.atCommand.getVisibility());
        form.enterPlateAndDriverId("AB12", "123456");
        // The CONNECTED broadcast is what reveals the command controls and drops the loader.
        form.broadcast(BleResponse.Status.CONNECTED, "CONNECTED");
        assertEquals(View.VISIBLE, b.atCommand.getVisibility());
        assertEquals(View.VISIBLE, b.tvSendCommand.getVisibility());
        assertEquals(View.GONE, form.activity.findViewById(R.id.loader).getVisibility());

        String[] commands = form.activity.getResources().getStringArray(R.array.commands_List);
        b.atCommand.setSelection(1);
        // A spinner's setSelection only takes effect on its next layout, which also builds the
        // selected view; without this pass neither the view model nor getSelectedView would see
        // the choice.
        b.atCommand.layout(0, 0, 400, 100);
        ConnectForm.idle();
        assertEquals(commands[1], b.getVm().getInputData().get("command").getValue());
        TextView selected = (TextView) b.atCommand.getSelectedView();
        assertEquals(commands[1], selected.getText().toString());
        // The chosen item is drawn at the text_20 size in the semibold font; sizes are floats,
        // hence the tolerance.
        assertEquals(form.activity.getResources().getDimensionPixelSize(R.dimen.text_20), selected.getTextSize(), 0.01);
        assertEquals(ResourcesCompat.getFont(form.activity, R.font.sf_pro_text_semibold), selected.getTypeface());
    }

    @Test
    public void goAtStepFourSendsTheImmobilizerCommand() {
        form.enterPlateAndDriverId("AB12", "123456");
        nextService();
        form.broadcast(BleResponse.Status.CONNECTED, "CONNECTED");
        // Once connected, Go is relabelled and acts on the command step.
        assertEquals(form.activity.getString(R.string.go), form.binding().tvGo.getText().toString());
        form.tapGo();
        Intent intent = nextService();
        assertEquals(BleCommunicationService.ACTION_COMMAND, intent.getAction());
        // The default of -1 makes a missing extra fail instead of matching ordinal 0.
        assertEquals(AtCommand.IMMOBILIZER_DEACTIVATED.ordinal(), intent.getIntExtra(BleCommunicationService.BUNDLE_COMMAND_ID, -1));
        // The screen confirms sending with a toast.
        assertEquals("Command was sent", ShadowToast.getTextOfLatestToast());
    }
}
