/*
 * Wraps every observer so that a value reaches it only while a pending flag that all observers
 * share is raised. setValue raises the flag, and the first wrapper to run lowers it. Later
 * observers, and observers added after the value was set, see nothing until the next setValue.
 */
package com.pelnotia.architecture.android.base.ui;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events, such as a navigation or a toast: each value set is handed on once,
 * to the first active observer that sees it, and is not replayed to an observer that comes later.
 * The pending flag is shared by all observers.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, value -> {
            // compareAndSet tests and clears the flag in one step. With two active observers, only
            // the one dispatched first gets the value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        // The flag must be raised before super.setValue, because that call dispatches to active
        // observers at once. Raised afterwards, every wrapper would find it false.
        pending.set(true);
        super.setValue(value);
    }
}
