/*
 * Concrete binding for activity_splash that fills the version label from string resources.
 * mapBindings fills five slots: 0 is the root ConstraintLayout, 1 is the version view, which is
 * absent from the id table, and 2 to 4 are the icon, name and rights views. invalidateAll sets
 * dirty bit 0x1 and requests a rebind. executeBindings then formats R.string.version_format with
 * R.string.version_name into tvVersion, and later passes with no dirty bits change nothing.
 */
package com.pelnotia.idrive.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnotia.idrive.android.app.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvVersion is not listed here yet still takes slot 1. These numbers fix which bindings[]
        // index the constructor casts for each view.
        sViewsWithIds.put(R.id.tvIcon, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvRights, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass order of icon, name, rights, version, taken from
        // slots 2, 3, 4 and 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags on the root and version views and calling setRootTag hands both views
        // over to this binding.
        this.mboundView0.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so an invalidateAll arriving mid-pass
        // is kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvVersionAndroidStringVersion_format = null;
        java.lang.String androidStringVersionName = null;

        // Both strings are read only when bit 0x1 is dirty, which after construction means the
        // first pass. String.format then applies version_format to version_name.
        if ((dirtyFlags & 0x1L) != 0) {
                tvVersionAndroidStringVersion_format = tvVersion.getResources().getString(R.string.version_format);
                androidStringVersionName = tvVersion.getResources().getString(R.string.version_name);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, java.lang.String.format(tvVersionAndroidStringVersion_format, androidStringVersionName));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
