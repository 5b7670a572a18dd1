/*
 * Per-activity injector for MainActivity. It installs FragmentBuilderModule so the screen
 * subcomponents hang off it, and its builder takes the activity as its seed.
 */
package com.pelnotia.idrive.android.app.di;

import com.pelnotia.idrive.android.app.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(
        modules = {
                FragmentBuilderModule.class,
        }
)
public interface MainActivityComponent extends AndroidInjector<MainActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {

    }
}
