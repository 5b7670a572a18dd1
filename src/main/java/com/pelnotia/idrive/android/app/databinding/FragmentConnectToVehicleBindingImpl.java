/*
 * Keeps the connect-to-vehicle views in step with their bound values using a long of dirty bits,
 * one per change source. Setters and live-data callbacks set bits and request a rebind;
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * masks they hit. Two inverse listeners copy edited text back into the "driverId" and "license"
 * entries of inputData. Three click listeners route by source id to the view model. The view
 * model's step number decides which views receive true from isGone and sets the progress bar,
 * while the isGoEnabled flag drives tvGo's enabled state.
 */
package com.pelnotia.idrive.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.pelnotia.architecture.android.base.BR;
import com.pelnotia.idrive.android.app.AppBindingAdapter;
import com.pelnotia.idrive.android.app.InputText;
import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM;
import com.pelnotia.idrive.android.app.auth.StringValidationFabric;
import com.pelnotia.idrive.android.app.generated.callback.OnClickListener;

import java.util.Map;

/**
 * Implements OnClickListener.Listener so the three click listeners built in the constructor call
 * back into _internalCallbackOnClick with their own source id.
 */
public class FragmentConnectToVehicleBindingImpl extends FragmentConnectToVehicleBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener clearDriverIdListener;
    @Nullable
    private final View.OnClickListener goListener;
    @Nullable
    private final View.OnClickListener clearLicenseListener;
    /**
     * Attached to atDriverId only during a full rebind (bit 0x400). If mInputData is null or has
     * no "driverId" entry, the edited text is dropped. When slot 5 observes that entry, setValue
     * marks bit 0x20 and the next pass writes the same text back into the view.
     */
    private InverseBindingListener driverIdTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into inputData.get("driverId")
            String callbackArg_0 = InputText.InputBindingAdapters.getText(atDriverId);
            // localize variables for thread safety
            // inputData.get("driverId")
            MutableLiveData<String> vmInputDataGetDRIVERID = null;
            // inputData.get("driverId") != null
            boolean vmInputDataGetDRIVERIDJavaLangObjectNull = false;
            // inputData
            Map<String, MutableLiveData<String>> vmInputData = mInputData;

            vmInputDataGetDRIVERIDJavaLangObjectNull = (vmInputData) != (null);
            if (vmInputDataGetDRIVERIDJavaLangObjectNull) {

                vmInputDataGetDRIVERID = vmInputData.get("driverId");

                vmInputDataGetDRIVERIDJavaLangObjectNull = (vmInputDataGetDRIVERID) != (null);
                if (vmInputDataGetDRIVERIDJavaLangObjectNull) {

                    vmInputDataGetDRIVERID.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back for atLicensePlate and the "license" entry; a successful setValue comes back
     * through slot 2 and bit 0x4.
     */
    private InverseBindingListener licensePlateTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into inputData.get("license")
            String callbackArg_0 = InputText.InputBindingAdapters.getText(atLicensePlate);
            // localize variables for thread safety
            // inputData.get("license")
            MutableLiveData<String> vmInputDataGetLICENSE = null;
            // inputData.get("license") != null
            boolean vmInputDataGetLICENSEJavaLangObjectNull = false;
            // inputData
            Map<String, MutableLiveData<String>> vmInputData = mInputData;

            vmInputDataGetLICENSEJavaLangObjectNull = (vmInputData) != (null);
            if (vmInputDataGetLICENSEJavaLangObjectNull) {

                vmInputDataGetLICENSE = vmInputData.get("license");

                vmInputDataGetLICENSEJavaLangObjectNull = (vmInputDataGetLICENSE) != (null);
                if (vmInputDataGetLICENSEJavaLangObjectNull) {

                    vmInputDataGetLICENSE.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 to 0x20 are the live values in observer slots 0 to 5, 0x40 is inputData,
     * 0x100 is vm, 0x200 is isDataValid and 0x400 is a full rebind. It starts at -1, but the
     * constructor's invalidateAll replaces that with 0x400.
     */
    private long mDirtyFlags = -1L;

    public FragmentConnectToVehicleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 8 views, with the root at index 0, into the array the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentConnectToVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observer slots, matching the six cases of onFieldChange.
        super(bindingComponent, root, 6
            , (Spinner) bindings[4]
            , (InputText) bindings[2]
            , (InputText) bindings[1]
            , (ImageView) bindings[5]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            );
        // The tags mapBindings used to locate the views are cleared, and setRootTag stores this
        // binding on root so bind can find it again.
        this.atCommand.setTag(null);
        this.atDriverId.setTag(null);
        this.atLicensePlate.setTag(null);
        this.icExpand.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progress.setTag(null);
        this.tvGo.setTag(null);
        this.tvSendCommand.setTag(null);
        setRootTag(root);
        // listeners
        clearDriverIdListener = new OnClickListener(this, 2);
        goListener = new OnClickListener(this, 3);
        clearLicenseListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 is in every mask of executeBindings, so it
                // already refreshes everything, and the listeners are attached only under this
                // bit.
                mDirtyFlags = 0x400L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Checks the id against each bindable variable in turn; an unknown id changes nothing and
        // returns false. Casts to the map types are unchecked, so wrong element types only surface
        // when values are read.
        boolean variableSet = true;
        if (BR.inputData == variableId) {
            setInputData((Map<String, MutableLiveData<String>>) variable);
        }
        else if (BR.isEnabled == variableId) {
            setIsEnabled((Map<String, MutableLiveData<Boolean>>) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ConnectToVehicleVM) variable);
        }
        else if (BR.isDataValid == variableId) {
            setIsDataValid((Map<String, MutableLiveData<Boolean>>) variable);
        }
        else if (BR.isGoEnabled == variableId) {
            setIsGoEnabled((MutableLiveData<Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInputData(@Nullable Map<String, MutableLiveData<String>> InputData) {
        this.mInputData = InputData;
        synchronized(this) {
            // Bit 0x40 reruns both inputData masks (0x460 and 0x444). These re-read the "driverId"
            // and "license" entries and move their observers to the new map's values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.inputData);
        super.requestRebind();
    }
    @Override
    public void setIsEnabled(@Nullable Map<String, MutableLiveData<Boolean>> IsEnabled) {
        this.mIsEnabled = IsEnabled;
    }
    @Override
    public void setVm(@Nullable ConnectToVehicleVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x100 falls under masks 0x502 and 0x500, so a new view model re-registers its
            // step number and re-applies its validation impl.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setIsDataValid(@Nullable Map<String, MutableLiveData<Boolean>> IsDataValid) {
        this.mIsDataValid = IsDataValid;
        synchronized(this) {
            // Bit 0x200 reruns masks 0x601 and 0x608 for the "driverId" and "license" validity
            // flags.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.isDataValid);
        super.requestRebind();
    }
    @Override
    public void setIsGoEnabled(@Nullable MutableLiveData<Boolean> IsGoEnabled) {
        // Moves slot 4's observer from the old live value to the new one before storing it; null
        // just drops the old one. onChangeIsGoEnabled sets the same bit 0x10, so both a new object
        // and a new value refresh tvGo.
        updateLiveDataRegistration(4, IsGoEnabled);
        this.mIsGoEnabled = IsGoEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isGoEnabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Returning true makes the
        // base class schedule a rebind; false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeIsDataValidDriverId((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmStepNumber((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeInputDataLicense((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeIsDataValidLicense((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeIsGoEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeInputDataDriverId((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    // A field id of 0 means the whole observed value changed
    private boolean onChangeIsDataValidDriverId(MutableLiveData<Boolean> IsDataValidDriverId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStepNumber(MutableLiveData<Integer> VmStepNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputDataLicense(MutableLiveData<String> InputDataLicense, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsDataValidLicense(MutableLiveData<Boolean> IsDataValidLicense, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsGoEnabled(MutableLiveData<Boolean> IsGoEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputDataDriverId(MutableLiveData<String> InputDataDriverId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views update sets fresh
        // bits and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read inputData
        Map<String, MutableLiveData<String>> inputData = mInputData;
        // read vm
        ConnectToVehicleVM vm = mVm;
        // read inputData.get("driverId").getValue()
        String inputDataDriverIdValue = null;
        // read inputData.get("license").getValue()
        String inputDataLicenseValue = null;
        // read vm.getStepNumber()
        MutableLiveData<Integer> vmStepNumber = null;
        // read safeUnbox(vm.getStepNumber().getValue())
        int vmStepNumberValueSafeUnbox = 0;
        // read isDataValid
        Map<String, MutableLiveData<Boolean>> isDataValid = mIsDataValid;
        // read isDataValid.get("driverId")
        MutableLiveData<Boolean> isDataValidGetDriverId = null;
        // read inputData.get("driverId")
        MutableLiveData<String> inputDataGetDriverId = null;
        // read inputData.get("license")
        MutableLiveData<String> inputDataGetLicense = null;
        // read vm.getStepNumber().getValue()
        Integer vmStepNumberValue = null;
        // read isDataValid.get("license")
        MutableLiveData<Boolean> isDataValidGetLicense = null;
        // read vm.getValidationImpl()
        AppBindingAdapter.ValidationInterface vmValidationImpl = null;
        // read isGoEnabled
        MutableLiveData<Boolean> isGoEnabled = mIsGoEnabled;
        // read safeUnbox(vm.getStepNumber().getValue()) >= 3
        boolean vmStepNumberValueSafeUnboxGreaterThanEqualInteger3 = false;
        // read safeUnbox(vm.getStepNumber().getValue()) >= 2
        boolean vmStepNumberValueSafeUnboxGreaterThanEqualInteger2 = false;
        // read isDataValid.get("license").getValue()
        Boolean isDataValidGetLicenseValue = null;
        // read isDataValid.get("driverId").getValue()
        Boolean isDataValidGetDriverIdValue = null;
        // read isGoEnabled.getValue()
        Boolean isGoEnabledValue = null;
        // read safeUnbox(isGoEnabled.getValue())
        boolean isGoEnabledValueSafeUnbox = false;

        // A null vm, null step number or null value all unbox to 0, which makes both threshold
        // flags false and the progress 0.
        if ((dirtyFlags & 0x502L) != 0) {


                if (vm != null) {
                    // read vm.getStepNumber()
                    vmStepNumber = vm.getStepNumber();
                }
            // Re-registering on every pass makes slot 1 follow the current view model's step
            // number; null simply stops observing.
            updateLiveDataRegistration(1, vmStepNumber);


            if (vmStepNumber != null) {
                // read vm.getStepNumber().getValue()
                vmStepNumberValue = vmStepNumber.getValue();
            }


            // read safeUnbox(vm.getStepNumber().getValue())
            vmStepNumberValueSafeUnbox = ViewDataBinding.safeUnbox(vmStepNumberValue);
            // read safeUnbox(vm.getStepNumber().getValue()) >= 3
            vmStepNumberValueSafeUnboxGreaterThanEqualInteger3 = (vmStepNumberValueSafeUnbox) >= (3);
            // read safeUnbox(vm.getStepNumber().getValue()) >= 2
            vmStepNumberValueSafeUnboxGreaterThanEqualInteger2 = (vmStepNumberValueSafeUnbox) >= (2);

            // The validation impl is re-read only when vm itself changed or on a full rebind, not
            // when just the step number moved.
            if ((dirtyFlags & 0x500L) != 0 && vm != null) {
                // read vm.getValidationImpl()
                vmValidationImpl = vm.getValidationImpl();
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {


                if (isDataValid != null) {
                    // read isDataValid.get("driverId")
                    isDataValidGetDriverId = isDataValid.get("driverId");
                }
            // If "driverId" now maps to a different live value, slot 0 observes that one instead;
            // a missing entry passes null and nothing is observed.
            updateLiveDataRegistration(0, isDataValidGetDriverId);


            if (isDataValidGetDriverId != null) {
                // read isDataValid.get("driverId").getValue()
                isDataValidGetDriverIdValue = isDataValidGetDriverId.getValue();
            }
        }
        if ((dirtyFlags & 0x608L) != 0) {


                if (isDataValid != null) {
                    // read isDataValid.get("license")
                    isDataValidGetLicense = isDataValid.get("license");
                }
            updateLiveDataRegistration(3, isDataValidGetLicense);


            if (isDataValidGetLicense != null) {
                // read isDataValid.get("license").getValue()
                isDataValidGetLicenseValue = isDataValidGetLicense.getValue();
            }
        }

        // Entered for 0x40, 0x20 or 0x400, so the text is re-read both when the map is replaced
        // and when the observed value changes.
        if ((dirtyFlags & 0x460L) != 0) {

                if (inputData != null) {
                    // read inputData.get("driverId")
                    inputDataGetDriverId = inputData.get("driverId");
                }
            updateLiveDataRegistration(5, inputDataGetDriverId);


            if (inputDataGetDriverId != null) {
                // read inputData.get("driverId").getValue()
                inputDataDriverIdValue = inputDataGetDriverId.getValue();
            }
        }
        if ((dirtyFlags & 0x444L) != 0) {

                if (inputData != null) {
                    // read inputData.get("license")
                    inputDataGetLicense = inputData.get("license");
                }
            updateLiveDataRegistration(2, inputDataGetLicense);


            if (inputDataGetLicense != null) {
                // read inputData.get("license").getValue()
                inputDataLicenseValue = inputDataGetLicense.getValue();
            }
        }
        if ((dirtyFlags & 0x410L) != 0) {

                if (isGoEnabled != null) {
                    // read isGoEnabled.getValue()
                    isGoEnabledValue = isGoEnabled.getValue();
                }

                // read safeUnbox(isGoEnabled.getValue())
                isGoEnabledValueSafeUnbox = ViewDataBinding.safeUnbox(isGoEnabledValue);
        }

        if ((dirtyFlags & 0x502L) != 0) {

            // Example: step 2 passes true only for atDriverId, while step 3 passes true for
            // atCommand, icExpand and tvSendCommand as well; the progress bar always takes the raw
            // step.
            AppBindingAdapter.isGone(this.atCommand, vmStepNumberValueSafeUnboxGreaterThanEqualInteger3);
            AppBindingAdapter.isGone(this.atDriverId, vmStepNumberValueSafeUnboxGreaterThanEqualInteger2);
            AppBindingAdapter.isGone(this.icExpand, vmStepNumberValueSafeUnboxGreaterThanEqualInteger3);
            this.progress.setProgress(vmStepNumberValueSafeUnbox);
            AppBindingAdapter.isGone(this.tvSendCommand, vmStepNumberValueSafeUnboxGreaterThanEqualInteger3);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Hands over the live flag object itself, not the value read from it earlier.
            InputText.InputCheckBindingAdapter.setCheck(this.atDriverId, isDataValidGetDriverId);
        }
        if ((dirtyFlags & 0x460L) != 0) {

            InputText.InputBindingAdapters.setText(this.atDriverId, inputDataDriverIdValue);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // The listener objects live as long as this binding, so they are set only on a full
            // rebind.
            InputText.InputBindingAdapters.setListener(this.atDriverId, driverIdTextListener);
            InputText.InputCheckBindingAdapter.setOnClear(this.atDriverId, clearDriverIdListener);
            InputText.InputBindingAdapters.setListener(this.atLicensePlate, licensePlateTextListener);
            InputText.InputCheckBindingAdapter.setOnClear(this.atLicensePlate, clearLicenseListener);
            this.tvGo.setOnClickListener(goListener);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            // Both fields get the same validation impl, told apart by their StringValidationFabric
            // type; the impl is null when vm is null.
            AppBindingAdapter.isValid(this.atDriverId, StringValidationFabric.Type.DRIVERID, vmValidationImpl);
            AppBindingAdapter.isValid(this.atLicensePlate, StringValidationFabric.Type.LICENSE, vmValidationImpl);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            InputText.InputCheckBindingAdapter.setCheck(this.atLicensePlate, isDataValidGetLicense);
        }
        if ((dirtyFlags & 0x444L) != 0) {

            InputText.InputBindingAdapters.setText(this.atLicensePlate, inputDataLicenseValue);
        }
        if ((dirtyFlags & 0x410L) != 0) {

            AppBindingAdapter.isEnabled(this.tvGo, isGoEnabledValueSafeUnbox);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        ConnectToVehicleVM vm = mVm;



        // vm is read once into a local, and with no view model every click is ignored. Ids 1 and 2
        // call eventClearClicked for "license" and "driverId", and id 3 calls checkFieldsAndGo.
        switch(sourceId) {
            case 1: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.eventClearClicked("license");
                }
                break;
            }
            case 2: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.eventClearClicked("driverId");
                }
                break;
            }
            case 3: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.checkFieldsAndGo();
                }
                break;
            }
        }
    }
}
