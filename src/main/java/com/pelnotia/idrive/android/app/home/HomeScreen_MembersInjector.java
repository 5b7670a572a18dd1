/*
 * Dagger members injector for HomeScreen that sets two fields: first the child fragment injector
 * through DaggerFragment's injector, then the view model factory through BaseFragment's injector.
 * Each injectMembers call asks both providers for a value, so their bindings decide whether
 * instances are shared between screens.
 */
package com.pelnotia.idrive.android.app.home;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelnotia.architecture.android.base.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeScreen_MembersInjector implements MembersInjector<HomeScreen> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public HomeScreen_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  // Static entry point used instead of the constructor; it stores the providers without calling
  // them.
  public static MembersInjector<HomeScreen> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new HomeScreen_MembersInjector(childFragmentInjectorProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(HomeScreen instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseFragment_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
  }
}
