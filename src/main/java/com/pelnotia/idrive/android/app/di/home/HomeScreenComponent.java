/*
 * Dagger subcomponent that injects members into a HomeScreen, created through the AndroidInjector
 * builder that dagger-android uses when the screen is injected.
 */
package com.pelnotia.idrive.android.app.di.home;

import com.pelnotia.idrive.android.app.home.HomeScreen;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HomeScreenComponent extends AndroidInjector<HomeScreen>
{
	@Subcomponent.Builder
	abstract class Builder extends AndroidInjector.Builder<HomeScreen> { }
}
