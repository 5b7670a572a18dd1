/*
 * Dagger module that exposes one ViewModelProvider.Factory and adds each view model to a map keyed
 * by its class, from which the factory can choose the instance to build.
 */
package com.pelnotia.idrive.android.app.di.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM;
import com.pelnotia.idrive.android.app.di.ViewModelFactory;
import com.pelnotia.idrive.android.app.home.HomeVM;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule
{
	/**
	 * Any request for ViewModelProvider.Factory receives the ViewModelFactory instance.
	 */
	@Binds
	abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

	/**
	 * A new view model needs another method like this with its own ViewModelKey; two bindings with
	 * the same key make the Dagger graph fail.
	 */
	@Binds
	@IntoMap
	@ViewModelKey(HomeVM.class)
	abstract ViewModel bindHomeVM(HomeVM vm);

	@Binds
	@IntoMap
	@ViewModelKey(ConnectToVehicleVM.class)
	abstract ViewModel bindConnectToVehicleVM(ConnectToVehicleVM vm);
}
