/*
 * Base view model that holds the navigation event stream; BaseFragment observes navEvent and
 * passes each NavigationModel to onNavigateTo.
 */
package com.pelnotia.architecture.android.base.ui;

import androidx.lifecycle.ViewModel;

public abstract class BaseVM extends ViewModel {

    protected SingleLiveEvent<NavigationModel> navEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<NavigationModel> getNavEvent() {
        return navEvent;
    }
}
