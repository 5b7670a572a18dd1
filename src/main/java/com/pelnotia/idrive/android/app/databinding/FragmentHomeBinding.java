/*
 * Gives typed access to the home layout. It keeps final references to four views and one bindable
 * HomeVM, whose abstract setter leaves refresh handling to a subclass while getVm returns the last
 * value set, or null before any. Instances come from the inflate and bind factories, which pass
 * DataBindingUtil's default component unless one is given.
 */
package com.pelnotia.idrive.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.home.HomeVM;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icStatus;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvCommand;

  @NonNull
  public final TextView tvDisconnect;

  @Bindable
  protected HomeVM mVm;

  /**
   * The four views fill the public fields in argument order; _localFieldCount is forwarded
   * unchanged to the base class.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icStatus, ImageView imageView, TextView tvCommand, TextView tvDisconnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icStatus = icStatus;
    this.imageView = imageView;
    this.tvCommand = tvCommand;
    this.tvDisconnect = tvDisconnect;
  }

  public abstract void setVm(@Nullable HomeVM vm);

  @Nullable
  public HomeVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view takes root's layout params but is not added to it.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout params and stays detached.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
