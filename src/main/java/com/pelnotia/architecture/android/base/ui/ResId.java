/*
 * Gives a fragment class its layout resource id; runtime retention lets BaseFragment read it by
 * reflection in onCreateView.
 */
package com.pelnotia.architecture.android.base.ui;

import androidx.annotation.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResId {
    @LayoutRes
    int resId();
}
