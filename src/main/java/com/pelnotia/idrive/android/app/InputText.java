/*
 * Lays out an EditText and a clear text in a row and opens them to data binding through nested
 * adapter classes. Those classes handle two-way text, a clear listener, and a background colour
 * read from a validity LiveData. Every text watcher goes through onTextChanged, which fires after
 * each edit. Both the two-way listener and AppBindingAdapter's validation use it.
 */
package com.pelnotia.idrive.android.app;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

/**
 * An input field with a clear control; its background shows whether its value was found valid.
 * It takes android:hint and android:inputType from its layout.
 */
public class InputText extends LinearLayout {

    /**
     * Attributes are read by name in the platform namespace. Only android:hint and
     * android:inputType written on the element in the layout are seen, not values from a style.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    private final TextView clear;

    public InputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        clear = new TextView(context);
        clear.setText(R.string.clear);
        if (attrs != null) {
            // A hint written as a literal string has no resource id. The lookup then returns the
            // default 0, and no hint is set.
            int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hint != 0) editText.setHint(hint);
            // Without inputType in the layout, plain text is used. An instance built with null
            // attrs keeps EditText's own default.
            editText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clear);
    }

    void onTextChanged(Runnable action) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts. The action runs once per edit, after the text has
                // changed, so it reads the new value.
                action.run();
            }
        });
    }

    public static class InputBindingAdapters {

        @InverseBindingAdapter(attribute = "text", event = "textAttrChanged")
        public static String getText(InputText view) {
            return view.editText.getText().toString();
        }

        /**
         * Leaves an equal text alone, so the cursor stays and no change is fired back.
         */
        @BindingAdapter("text")
        public static void setText(InputText view, @Nullable String text) {
            // Null is treated as empty. A null binding value and an empty field therefore compare
            // equal, and nothing is set.
            String value = text == null ? "" : text;
            if (!value.equals(getText(view))) {
                view.editText.setText(value);
            }
        }

        @BindingAdapter("textAttrChanged")
        public static void setListener(InputText view, InverseBindingListener listener) {
            // After each edit, data binding is told to read the text back through getText.
            view.onTextChanged(listener::onChange);
        }
    }

    public static class InputCheckBindingAdapter {

        /**
         * Wires the field's clear control to the listener.
         */
        @BindingAdapter("onClear")
        public static void setOnClear(InputText view, View.OnClickListener listener) {
            view.clear.setOnClickListener(listener);
        }

        /**
         * Shows the field as valid, invalid, or, while unchecked, neither.
         */
        @BindingAdapter("check")
        public static void setCheck(InputText view, @Nullable MutableLiveData<Boolean> isValid) {
            // A missing LiveData and an unset value both leave the background transparent. The
            // value is read only when binding calls this adapter, so the colour follows the
            // LiveData only as often as the binding re-runs.
            Boolean valid = isValid == null ? null : isValid.getValue();
            view.setBackgroundColor(valid == null ? Color.TRANSPARENT
                    : ContextCompat.getColor(view.getContext(), valid ? R.color.valid : R.color.invalid));
        }
    }
}
