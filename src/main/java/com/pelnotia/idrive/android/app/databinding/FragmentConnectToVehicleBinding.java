/*
 * Gives typed access to the connect-to-vehicle layout. It keeps final references to its seven
 * views and five bindable variables: three maps keyed by field name, a view model and one live
 * flag. Each setter is abstract, so the subclass decides how a new value marks views for refresh.
 * The getters only return the last assigned value, which is null until set. Callers get an
 * instance from an inflate or bind factory and then assign the variables. The factories without a
 * component argument delegate to the deprecated overloads with DataBindingUtil's default
 * component.
 */
package com.pelnotia.idrive.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.pelnotia.idrive.android.app.InputText;
import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM;

import java.util.Map;

public abstract class FragmentConnectToVehicleBinding extends ViewDataBinding {
  @NonNull
  public final Spinner atCommand;

  @NonNull
  public final InputText atDriverId;

  @NonNull
  public final InputText atLicensePlate;

  @NonNull
  public final ImageView icExpand;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvSendCommand;

  /**
   * The subclass reads this map with the keys "driverId" and "license". Each value is a live
   * string that the matching text field shows, and edits are written back into it.
   */
  @Bindable
  protected Map<String, MutableLiveData<String>> mInputData;

  @Bindable
  protected Map<String, MutableLiveData<Boolean>> mIsEnabled;

  @Bindable
  protected ConnectToVehicleVM mVm;

  /**
   * Keyed like mInputData. The subclass hands each entry's live flag to the matching field's check
   * adapter.
   */
  @Bindable
  protected Map<String, MutableLiveData<Boolean>> mIsDataValid;

  @Bindable
  protected MutableLiveData<Boolean> mIsGoEnabled;

  /**
   * _localFieldCount sizes the base class's table of observed sources; the subclass passes 6, one
   * slot per live value it watches. The view arguments fill the public fields in the order listed.
   */
  protected FragmentConnectToVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner atCommand, InputText atDriverId, InputText atLicensePlate, ImageView icExpand,
      ProgressBar progress, TextView tvGo, TextView tvSendCommand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atCommand = atCommand;
    this.atDriverId = atDriverId;
    this.atLicensePlate = atLicensePlate;
    this.icExpand = icExpand;
    this.progress = progress;
    this.tvGo = tvGo;
    this.tvSendCommand = tvSendCommand;
  }

  public abstract void setInputData(@Nullable Map<String, MutableLiveData<String>> inputData);

  @Nullable
  public Map<String, MutableLiveData<String>> getInputData() {
    return mInputData;
  }

  public abstract void setIsEnabled(@Nullable Map<String, MutableLiveData<Boolean>> isEnabled);

  @Nullable
  public Map<String, MutableLiveData<Boolean>> getIsEnabled() {
    return mIsEnabled;
  }

  public abstract void setVm(@Nullable ConnectToVehicleVM vm);

  @Nullable
  public ConnectToVehicleVM getVm() {
    return mVm;
  }

  public abstract void setIsDataValid(@Nullable Map<String, MutableLiveData<Boolean>> isDataValid);

  @Nullable
  public Map<String, MutableLiveData<Boolean>> getIsDataValid() {
    return mIsDataValid;
  }

  public abstract void setIsGoEnabled(@Nullable MutableLiveData<Boolean> isGoEnabled);

  @Nullable
  public MutableLiveData<Boolean> getIsGoEnabled() {
    return mIsGoEnabled;
  }

  @NonNull
  public static FragmentConnectToVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component, so it binds exactly like the deprecated overload called with
    // that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectToVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against root; with attachToRoot false the view takes
    // root's layout params but is not added to it.
    return ViewDataBinding.<FragmentConnectToVehicleBinding>inflateInternal(inflater, R.layout.fragment_connect_to_vehicle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConnectToVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectToVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no parent layout params and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentConnectToVehicleBinding>inflateInternal(inflater, R.layout.fragment_connect_to_vehicle, null, false, component);
  }

  public static FragmentConnectToVehicleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConnectToVehicleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree; the cast assumes the view was inflated from this same layout.
    return (FragmentConnectToVehicleBinding)bind(component, view, R.layout.fragment_connect_to_vehicle);
  }
}
