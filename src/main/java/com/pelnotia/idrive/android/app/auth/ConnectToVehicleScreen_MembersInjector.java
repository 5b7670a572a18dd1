/*
 * Fills ConnectToVehicleScreen's inherited injected fields: the child fragment injector and the
 * view model factory. Both providers are stored at construction and queried only when
 * injectMembers runs, once per call.
 */
package com.pelnotia.idrive.android.app.auth;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelnotia.architecture.android.base.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ConnectToVehicleScreen_MembersInjector implements MembersInjector<ConnectToVehicleScreen> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public ConnectToVehicleScreen_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  /**
   * Static factory taking the same providers as the constructor; each call returns a new injector.
   */
  public static MembersInjector<ConnectToVehicleScreen> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new ConnectToVehicleScreen_MembersInjector(childFragmentInjectorProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(ConnectToVehicleScreen instance) {
    // The Dagger fragment base field is set first, then BaseFragment's vmFactory, the factory that
    // base class holds for its view model.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
  }
}
