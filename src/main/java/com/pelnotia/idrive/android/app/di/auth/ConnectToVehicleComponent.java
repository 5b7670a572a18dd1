/*
 * Dagger subcomponent that injects members into a ConnectToVehicleScreen, built through the
 * AndroidInjector builder that dagger-android uses for each screen.
 */
package com.pelnotia.idrive.android.app.di.auth;

import com.pelnotia.idrive.android.app.auth.ConnectToVehicleScreen;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConnectToVehicleComponent extends AndroidInjector<ConnectToVehicleScreen>
{
	@Subcomponent.Builder
	abstract class Builder extends AndroidInjector.Builder<ConnectToVehicleScreen> { }
}
