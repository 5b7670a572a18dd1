/*
 * Declares the two screen subcomponents and adds each one's builder to the injector factory map,
 * keyed by its fragment class. HomeScreen and ConnectToVehicleScreen can then each be injected
 * through their own subcomponent.
 */
package com.pelnotia.idrive.android.app.di;

import com.pelnotia.idrive.android.app.auth.ConnectToVehicleScreen;
import com.pelnotia.idrive.android.app.di.auth.ConnectToVehicleComponent;
import com.pelnotia.idrive.android.app.di.home.HomeScreenComponent;
import com.pelnotia.idrive.android.app.home.HomeScreen;

import dagger.Binds;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = {ConnectToVehicleComponent.class, HomeScreenComponent.class})
public abstract class FragmentBuilderModule {

    // The subcomponent builder itself serves as the injector factory for HomeScreen.
    @Binds
    @IntoMap
    @ClassKey(HomeScreen.class)
    abstract AndroidInjector.Factory<?> bindHomeScreen(final HomeScreenComponent.Builder builder);
    @Binds
    @IntoMap
    @ClassKey(ConnectToVehicleScreen.class)
    abstract AndroidInjector.Factory<?> bindConnectToVehicleScreen(final ConnectToVehicleComponent.Builder builder);
}
