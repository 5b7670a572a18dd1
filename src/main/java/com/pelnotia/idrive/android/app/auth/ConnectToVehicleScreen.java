/*
 * A step-by-step screen for connecting to a vehicle: the user enters connection data, connects to
 * the BLE service, picks and sends AT commands, and disconnects. The fragment passes
 * ConnectToVehicleVM's LiveData events to the host activity. Connect, command and disconnect
 * events become calls on ConnectionServiceInterface, while loader and title changes go through
 * MainViewInterface. Service broadcasts reach the view model through a receiver registered in
 * onResume. That receiver stays until onDestroy or a forward navigation. The host must implement
 * both interfaces.
 */
package com.pelnotia.idrive.android.app.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelnotia.architecture.android.base.BR;
import com.pelnotia.architecture.android.base.ui.BaseFragment;
import com.pelnotia.architecture.android.base.ui.ResId;
import com.pelnotia.architecture.android.base.ui.VmClass;
import com.pelnotia.idrive.android.app.MainViewInterface;
import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.databinding.FragmentConnectToVehicleBinding;
import com.pelnotia.idrive.android.app.home.ConnectionServiceInterface;
import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;

import java.util.Objects;

@SuppressLint("ResourceType")
@ResId(resId = R.layout.fragment_connect_to_vehicle)
@VmClass(bindingId = BR.vm, classValue = ConnectToVehicleVM.class)
public class ConnectToVehicleScreen extends BaseFragment<FragmentConnectToVehicleBinding, ConnectToVehicleVM> {

    /**
     * Same object as mainView, taken from the host in onAttach.
     */
    private ConnectionServiceInterface connectionService;

    /**
     * Null whenever no receiver is registered; register and unregister use this to avoid
     * registering twice or unregistering a receiver that is already gone.
     */
    @Nullable private BleBroadcastReceiver bleReceiver;
    private MainViewInterface mainView;


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Only MainViewInterface is checked; the second cast throws ClassCastException if the host
        // does not also implement ConnectionServiceInterface.
        if (context instanceof MainViewInterface) {
            mainView = (MainViewInterface) context;
            connectionService = (ConnectionServiceInterface) context;
        } else {
            throw new IllegalArgumentException("Context should implement MainViewInterface");
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setInputData(vm.getInputData());
        binding.setIsDataValid(vm.getIsDataValid());
        binding.setIsEnabled(vm.getIsEnabled());
        binding.setIsGoEnabled(vm.getIsGoEnabled());
        // Observers are bound to the view's lifecycle, so a view made again from the back stack
        // does not add a second set.
        vm.getStepNumber().observe(getViewLifecycleOwner(), this::actionNextStep);
        vm.getEventConnect().observe(getViewLifecycleOwner(), credentials -> connectionService.launchService(credentials));
        vm.getEventCommand().observe(getViewLifecycleOwner(), command -> {
            connectionService.sendCommandToService(command);
            showToast("Command was sent");
        });
        vm.getErrorEvent().observe(getViewLifecycleOwner(), e -> showToast(e == null ? "" : e.getMessage()));
        vm.getResponseEvent().observe(getViewLifecycleOwner(), e -> showToast(e == null ? "" : e.getMessage()));
        vm.getEventDisconnect().observe(getViewLifecycleOwner(), data-> connectionService.disconnectService());
        // The event says whether to hide the loader, so it is inverted: true hides it, false shows
        // it.
        vm.getHideLoader().observe(getViewLifecycleOwner(), b -> mainView.showLoader(!b));
        // A forward navigation stops broadcast delivery to this screen; on a pop back the receiver
        // stays until onDestroy.
        vm.getNavEvent().observe(getViewLifecycleOwner(), model -> {
            if (!model.isPopBack()) unregisterReceiver();
        });
        initSpinner();
    }

    private void initSpinner() {
        final String array[] = getResources().getStringArray(R.array.commands_List);
        // The closed spinner and its drop-down rows use the same item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, array);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.sf_pro_text_semibold );

        binding.atCommand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection passes the row id and label to the view model and restyles the
                // shown text with the semibold font at the text_20 size, in pixels.
                binding.atCommand.setSelection(position);
                vm.selectCommand(id, array[position]);
                TextView textView = (TextView) view;
                textView.setTypeface(typeface);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_20));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { Log.e("", ""); }
        });

        binding.atCommand.setEnabled(false);
        binding.atCommand.setAdapter(adapter);
        binding.atCommand.setSelection(0, true);

        // The view model is given item 0 directly, so it holds a command before the spinner's
        // selection callback fires, which happens later, on layout.
        vm.selectCommand(0L, adapter.getItem(0));
    }

    @Override public void onResume() {
        super.onResume();
        // Called on every resume but guarded by the null check, so returning to the screen adds no
        // second receiver; nothing unregisters in onPause, so broadcasts still reach the view
        // model while paused.
        registerReceiver();
        mainView.setTitle(getString(R.string.title_connect_to_vehicle));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Unregisters from the activity, the context used to register, and clears the field so a later
     * onResume can register a fresh receiver.
     */
    private void unregisterReceiver() {
        if (getActivity() != null && bleReceiver != null) {
            getActivity().unregisterReceiver(bleReceiver);
            bleReceiver = null;
        }
    }

    private void registerReceiver() {
        if (bleReceiver != null) return;
        bleReceiver = new BleBroadcastReceiver((response, e) ->  vm.actionReceive(response, e));
        // requireNonNull makes a detached fragment fail here instead of skipping registration.
        BleBroadcastReceiver.register(Objects.requireNonNull(getActivity()), bleReceiver);
    }

    /**
     * Maps the view model's step to the Go button label: 1 asks for the license plate, 2 for the
     * driver id, 3 shows Go. Other values fall to the default: 4 or more show Go, 0 or below the
     * license plate text. The title is reset on every step.
     */
    private void actionNextStep(Integer number) {
        mainView.setTitle(getString(R.string.title_connect_to_vehicle));
        int desc = R.string.add_license_plate;
        switch (number) {
            case 1:
                binding.tvGo.setText(getString(R.string.add_license_plate));
                break;
            case 2:
                binding.tvGo.setText(getString(R.string.add_driver_id));
                break;
            case 3:
                binding.tvGo.setText(getString(R.string.go));
                break;
            default:
                binding.tvGo.setText(getString(number >= 1 ? R.string.go : desc));
                break;
        }
    }


}
