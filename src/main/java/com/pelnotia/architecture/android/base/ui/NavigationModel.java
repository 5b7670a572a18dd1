/*
 * Describes one navigation request for BaseFragment.onNavigateTo: pop back, follow typed
 * directions, or go to a raw action id with a bundle and options. Builder collects the values, and
 * the private constructor copies them, turning singleTop, popTo and inclusive into one NavOptions.
 * BundleBuilder is a separate chained helper for making the argument Bundle passed to setBundle.
 */
package com.pelnotia.architecture.android.base.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

public class NavigationModel {

    private boolean popBack = false;
    private Bundle bundle;
    private int actionId;
    private NavDirections direction;
    private NavOptions navOptions;

    private NavigationModel() {
    }

    private NavigationModel(Builder builder) {
        actionId = builder.actionId;
        bundle = builder.bundle;
        popBack = builder.popBack;
        direction = builder.direction;
        // NavOptions is built on every construction, even when no pop target was set; popTo then
        // stays at its default of 0 and is passed as is.
        navOptions = new NavOptions.Builder()
                .setLaunchSingleTop(builder.singleTop)
                .setPopUpTo(builder.popTo, builder.inclusive)
                .build();
    }

    public int getActionId() {
        return actionId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isPopBack() {
        return popBack;
    }

    public NavDirections getDirection() {
        return direction;
    }

    public NavOptions getNavOptions() {
        return navOptions;
    }

    public static class BundleBuilder {

        /**
         * build returns this same instance, so putting values after build also changes any Bundle
         * already handed out.
         */
        private final Bundle bundle;

        public BundleBuilder() {
            bundle = new Bundle();
        }

        public BundleBuilder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public BundleBuilder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        /**
         * The Double is unboxed when passed, so a null value throws NullPointerException.
         */
        public BundleBuilder putDouble(String key, Double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public BundleBuilder putParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public Bundle build() {
            return bundle;
        }

    }

    public static class Builder {

        private int actionId;
        private Bundle bundle;
        private boolean inclusive;
        private boolean singleTop;
        private boolean popBack;
        private int popTo;
        private NavDirections direction;

        /**
         * actionId and popTo start at 0, and bundle and direction start as null, unless their
         * setters are called.
         */
        public Builder() {
            inclusive = false;
            singleTop = false;
            popBack = false;
        }

        public Builder setActionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setPopTo(int popTo) {
            this.popTo = popTo;
            return this;
        }

        public Builder setInclusive(boolean inclusive) {
            this.inclusive = inclusive;
            return this;
        }

        public Builder setSingleTop(boolean singleTop) {
            this.singleTop = singleTop;
            return this;
        }

        public Builder setPopBack(boolean popBack) {
            this.popBack = popBack;
            return this;
        }

        public Builder setDirection(NavDirections direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Each build makes a new model, but it shares the same Bundle and NavDirections references
         * held by this builder.
         */
        public NavigationModel build() {
            return new NavigationModel(this);
        }
    }

}
