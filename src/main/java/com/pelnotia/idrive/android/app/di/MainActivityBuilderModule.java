/*
 * Requests a MainActivity injector whose subcomponent also installs FragmentBuilderModule, so
 * screens can be injected inside it.
 */
package com.pelnotia.idrive.android.app.di;

import com.pelnotia.idrive.android.app.MainActivity;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class MainActivityBuilderModule {
    @ContributesAndroidInjector(modules = FragmentBuilderModule.class)
    abstract MainActivity contributeMainActivityInjector();
}
