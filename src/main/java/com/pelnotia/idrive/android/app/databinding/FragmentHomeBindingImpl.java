/*
 * Binds the home fragment layout to a HomeVM: it finds the layout's views, puts a click listener
 * on the disconnect text view, and forwards those clicks to the view model. Bits in mDirtyFlags
 * record what must be rebound. invalidateAll and setVm set bits under a lock and ask for a rebind,
 * and executeBindings later reads and clears them in one synchronized step before it touches
 * views. The click callback reads mVm at click time, so a view model set after the listener is
 * attached still receives the event.
 */
package com.pelnotia.idrive.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnotia.architecture.android.base.BR;
import com.pelnotia.idrive.android.app.R;

/**
 * Implements the callback listener interface, so a click on the wired view comes back into
 * _internalCallbackOnClick along with its source id.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements com.pelnotia.idrive.android.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Slots 0 and 1 are not listed here;
        // slot 0 is cast to the root ConstraintLayout in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.icStatus, 3);
        sViewsWithIds.put(R.id.tvCommand, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 covers slots 0 to 4, which is the largest index in sViewsWithIds plus
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views, once each view is held in a
        // field.
        this.mboundView0.setTag(null);
        this.tvDisconnect.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.pelnotia.idrive.android.app.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2, so the first executeBindings attaches mCallback4 to tvDisconnect.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing it replaces any pending bits. executeBindings
                // tests only 0x2, so this pass reattaches the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is this layout's only variable; any other id returns false so the caller knows it
        // was not taken.
        if (BR.vm == variableId) {
            setVm((com.pelnotia.idrive.android.app.home.HomeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.pelnotia.idrive.android.app.home.HomeVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Sets the vm bit. The listener reads mVm directly when clicked, so a new view model
            // takes effect without the listener being reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so bits set by another thread after this point start a
        // fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnotia.idrive.android.app.home.HomeVM vm = mVm;
        if ((dirtyFlags & 0x2L) != 0) {

            this.tvDisconnect.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelnotia.idrive.android.app.home.HomeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // A click before setVm, or after setVm(null), is dropped rather than throwing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.eventClickDisconnect();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
