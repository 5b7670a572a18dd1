/*
 * Fills the two injected fields of a BaseFragment. One is the child fragment injector declared by
 * DaggerFragment; the other is vmFactory declared here. Each injectMembers call asks both
 * providers for a value at that moment, so the scope of the providers decides whether fragments
 * share instances. The static create and injectVmFactory methods let callers use the injector
 * without naming the class's generic types.
 */
package com.pelnotia.architecture.android.base.ui;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<V extends ViewDataBinding, T extends BaseVM> implements MembersInjector<BaseFragment<V, T>> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

    private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

    public BaseFragment_MembersInjector(    Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> vmFactoryProvider) {
        this.childFragmentInjectorProvider =     childFragmentInjectorProvider;
        this.vmFactoryProvider = vmFactoryProvider;
    }


    public static <V extends ViewDataBinding, T extends BaseVM> MembersInjector<BaseFragment<V, T>> create( Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> vmFactoryProvider) {
        return new BaseFragment_MembersInjector<V, T>(childFragmentInjectorProvider, vmFactoryProvider);
    }



    @Override
    public void injectMembers(BaseFragment<V, T> instance) {
        // The DaggerFragment field is set first, then the BaseFragment field; the two writes are
        // independent of each other.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        injectVmFactory(instance, vmFactoryProvider.get());
    }



    public static <V extends ViewDataBinding, T extends BaseVM> void injectVmFactory(BaseFragment<V, T> instance, ViewModelProvider.Factory vmFactory) {
        // Direct assignment works because vmFactory is package-private and this class is in the
        // same package.
        instance.vmFactory = vmFactory;
    }
}
