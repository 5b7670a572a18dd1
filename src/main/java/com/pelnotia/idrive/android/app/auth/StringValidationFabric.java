/*
 * Builds a string validation chain for one of the three form field types, pairing each rule with a
 * string resource id for its message. create takes the first of its variable arguments as the
 * value. It uses the empty string when no argument is given or the first one is null or empty,
 * then applies the rules for the type.
 */
package com.pelnotia.idrive.android.app.auth;

import android.text.TextUtils;

import com.pelnotia.architecture.android.base.validation.Validation;
import com.pelnotia.architecture.android.base.validation.string_validations.StringComplexValidation;
import com.pelnotia.idrive.android.app.R;

public class StringValidationFabric {

    private static final String PATTERN_EMAIL = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    private static final String PATTERN_ONLY_TEXT = "^[a-zA-Z ]*$";
    /**
     * One or more letters, digits or underscores.
     */
    private static final String PATTERN_ONLY_D_AND_W = "(\\w|\\d)+";

    public StringValidationFabric() {
    }

    /**
     * Rules per type: a license must be non-empty, between 2 and 20 characters long and match
     * PATTERN_ONLY_D_AND_W. A driver id must be non-empty and between 6 and 12 characters long. A
     * command only has to be non-empty. Example: the license "A" fails the length rule, and "AB-1"
     * fails the pattern.
     */
    public Validation<String, Integer> create(Type type, String... values) {
        String value = "";
        if (!(values.length == 0 || TextUtils.isEmpty(values[0]))) {
            value = values[0];
        }
        switch (type) {
            case LICENSE:
                return new StringComplexValidation.Builder<>(false)
                        .setValue(value)
                        .addStringEmptyValidation(R.string.license_empty)
                        .addStringLengthValidation(R.string.license_length, 2, 20)
                        .addStringPatternValidation(R.string.license_pattern, PATTERN_ONLY_D_AND_W)
                        .build();
            case DRIVERID:
                return new StringComplexValidation.Builder<>(false)
                        .setValue(value)
                        .addStringEmptyValidation(R.string.driverid_empty)
                        .addStringLengthValidation(R.string.driverid_length, 6, 12)
                        .build();
            case COMMAND:
                return new StringComplexValidation.Builder<>(false)
                        .setValue(value)
                        .addStringEmptyValidation(R.string.command_empty)
                        .build();
            default:
                return new StringComplexValidation.Builder<>(true)
                        .setValue(value)
                        .addStringEmptyValidation(R.string.license_empty)
                        .build();
        }
    }


    public enum Type {
        LICENSE,
        DRIVERID,
        COMMAND
    }

}
