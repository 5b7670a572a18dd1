/*
 * Home fragment that shows a vehicle title and image, wires its view model's events to the host
 * activity, and feeds BLE broadcasts back into the view model. The host context must implement
 * both MainViewInterface and ConnectionServiceInterface, and onAttach keeps a reference under each
 * type. A disconnect event shows the loader and asks the host to stop the service; each later
 * broadcast reaches HomeVM.actionReceive one second after it arrives, and HomeVM then drives
 * loading, toasts and navigation. The receiver and pending posts are released in onDestroy.
 */
package com.pelnotia.idrive.android.app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pelnotia.architecture.android.base.BR;
import com.pelnotia.architecture.android.base.ui.BaseFragment;
import com.pelnotia.architecture.android.base.ui.ResId;
import com.pelnotia.architecture.android.base.ui.VmClass;
import com.pelnotia.idrive.android.app.MainViewInterface;
import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.databinding.FragmentHomeBinding;
import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;

import java.util.Objects;

/**
 * Sample of fragment that has UI and depends from ViewModel
 * This fragment extends {@link BaseFragment}
 */
@ResId(resId = R.layout.fragment_home)
@VmClass(classValue = HomeVM.class, bindingId = BR.vm)
@SuppressLint("ResourceType")
public class HomeScreen extends BaseFragment<FragmentHomeBinding, HomeVM> {

	/**
	 * Key read from the fragment arguments; it matches the key HomeScreenArgs writes.
	 */
	private static final String BUNDLE_VEHICLE_ID = "vehicleId";
	@Nullable
	private BleBroadcastReceiver bleReceiver;
	private MainViewInterface mainView;
	private ConnectionServiceInterface connectionServiceInterface;
	@NonNull
	private Handler delayedHandler = new Handler(Looper.myLooper());

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Only MainViewInterface is checked here; the second cast still throws ClassCastException
		// if the context lacks ConnectionServiceInterface.
		if (!(context instanceof MainViewInterface)) {
			throw new IllegalArgumentException("Context should implement MainViewInterface");
		}
		mainView = (MainViewInterface) context;
		connectionServiceInterface = (ConnectionServiceInterface) context;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.home_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView imageView = view.findViewById(R.id.imageView);
		Glide.with(imageView)
				.load(R.drawable.group_3)
				.into(imageView);

		String title = "";

		// With arguments, the vehicle id, or an empty string when the key is absent, becomes a red
		// title; without arguments the title is empty.
		if (getArguments() != null) {
			title = getArguments().getString(BUNDLE_VEHICLE_ID, title);
			mainView.setTitle(title, R.color.red);
		} else {
			mainView.setTitle(title);
		}

		// observers start
		vm.getDisconnectEvent().observe(getViewLifecycleOwner(), b -> {
			// The loader stays on until a DISCONNECTED response makes the view model set isLoading
			// back to false.
			mainView.showLoader(true);
			connectionServiceInterface.disconnectService();
		});

		vm.getIsLoading().observe(getViewLifecycleOwner(), b -> {
			mainView.showLoader(b);
		});

		vm.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
			// A null error shows an empty message instead of failing; the response observer below
			// does the same.
			showToast(error == null ? "" : error.getMessage());
		});

		vm.getResponseEvent().observe(getViewLifecycleOwner(), response -> {
			showToast(response == null ? "" : response.getMessage());
		});
		// observers end

		registerReceiver();
	}

	private void registerReceiver() {
		// A view made again keeps the receiver that is already registered.
		if (bleReceiver != null) return;
		// Each broadcast result is handed to the view model one second later on the handler's
		// thread.
		bleReceiver = new BleBroadcastReceiver((response, error) -> {
			delayedHandler.postDelayed(() -> {
				vm.actionReceive(response, error);
			}, 1000);
		});
		// Throws NullPointerException if the fragment is not attached to an activity at this
		// point.
		BleBroadcastReceiver.register(Objects.requireNonNull(getActivity()), bleReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued actionReceive calls so none run after the fragment is destroyed.
		delayedHandler.removeCallbacksAndMessages(null);
		// Only a receiver that registerReceiver created is unregistered.
		if (getActivity() != null && bleReceiver != null)
			getActivity().unregisterReceiver(bleReceiver);
	}
}
