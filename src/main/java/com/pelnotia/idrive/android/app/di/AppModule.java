/*
 * Exposes the IDriverApplication instance as both Application and Context, so anything injected
 * with either type gets that same object. It also pulls in Android injection support and
 * MainActivity's injector bindings.
 */
package com.pelnotia.idrive.android.app.di;

import android.app.Application;
import android.content.Context;

import com.pelnotia.idrive.android.app.IDriverApplication;

import dagger.Binds;
import dagger.android.support.AndroidSupportInjectionModule;

@dagger.Module(
        includes = {
                AndroidSupportInjectionModule.class,
                MainActivityBuilderModule.class
        }
)
public abstract class AppModule {

    @Binds
    abstract Application application(IDriverApplication application);

    @Binds
    abstract Context applicationContext(IDriverApplication application);
}
