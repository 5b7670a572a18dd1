/*
 * Gives a fragment class its view model class and the binding variable id; runtime retention lets
 * BaseFragment read both in onViewCreated.
 */
package com.pelnotia.architecture.android.base.ui;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface VmClass {
    Class<? extends ViewModel> classValue();
    int bindingId();
}
