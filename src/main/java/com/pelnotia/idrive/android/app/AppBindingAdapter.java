/*
 * Static adapters for the app's layouts. One runs a validation callback on each text change of an
 * InputText. The others map a boolean to visibility or to the enabled state.
 */
package com.pelnotia.idrive.android.app;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.pelnotia.idrive.android.app.auth.StringValidationFabric;

/**
 * Binding adapters of the app's layouts.
 */
public class AppBindingAdapter {

    /**
     * Checks a field's text as the given type of field.
     */
    public interface ValidationInterface {
        void validate(@NonNull String fieldValue, @NonNull StringValidationFabric.Type type);
    }

    /**
     * Runs the validation on each change of the field's text.
     */
    @BindingAdapter({"validationType", "validation"})
    public static void isValid(InputText view, StringValidationFabric.Type type, @Nullable ValidationInterface validation) {
        // With no validation bound, nothing is added. Each call that has one adds another watcher,
        // since onTextChanged only ever adds. If the binding runs again, the check then runs more
        // than once per edit.
        if (validation != null) {
            view.onTextChanged(() -> validation.validate(InputText.InputBindingAdapters.getText(view), type));
        }
    }

    /**
     * @param isShown true shows the view, false makes it gone.
     */
    @BindingAdapter("isGone")
    public static void isGone(View view, boolean isShown) {
        // GONE rather than INVISIBLE, so the hidden view takes no space in its layout.
        view.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("isEnabled")
    public static void isEnabled(View view, boolean isEnabled) {
        view.setEnabled(isEnabled);
    }
}
