/*
 * Supplies DaggerApplication with its injector: the app component, built by passing this
 * application to the builder's create.
 */
package com.pelnotia.idrive.android.app;

import com.pelnotia.idrive.android.app.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

/**
 * The application; its injector is the app's Dagger graph.
 */
public class IDriverApplication extends DaggerApplication {

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().create(this);
    }
}
