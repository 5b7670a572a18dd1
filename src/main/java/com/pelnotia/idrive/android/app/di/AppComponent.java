/*
 * Root singleton-scoped injector for the application. It combines AppModule and ViewModelModule
 * and injects an IDriverApplication, and its builder takes that application as its seed before
 * build.
 */
package com.pelnotia.idrive.android.app.di;

import com.pelnotia.idrive.android.app.IDriverApplication;
import com.pelnotia.idrive.android.app.di.vm.ViewModelModule;

import dagger.Component;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class,
                ViewModelModule.class,
        }
)
public interface AppComponent extends AndroidInjector<IDriverApplication> {

    @Component.Builder
    abstract class Builder extends AndroidInjector.Builder<IDriverApplication> {

    }
}
