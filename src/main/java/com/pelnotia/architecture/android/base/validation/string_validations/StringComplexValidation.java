/*
 * The Builder collects rules, each an anonymous Rule that pairs a message resource id with a check
 * on the text. build hands the value and the rule list to a validation. Its isValid runs the
 * checks in the order they were added and stops at the first failure. The optional flag lets an
 * empty value skip every rule.
 */
package com.pelnotia.architecture.android.base.validation.string_validations;

import androidx.annotation.StringRes;

import com.pelnotia.architecture.android.base.validation.Validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a string against every rule added to its builder; each rule carries the string resource
 * of its message.
 */
public class StringComplexValidation implements Validation<String, Integer> {

    private final boolean isOptional;
    private final String value;
    private final List<Rule> rules;

    private StringComplexValidation(Builder<?> builder) {
        isOptional = builder.isOptional;
        value = builder.value;
        // The builder's list itself is kept, not copied. A rule added to the same builder after
        // build therefore also applies to this validation.
        rules = builder.rules;
    }

    /**
     * An optional value passes when empty; otherwise every rule must pass.
     */
    @Override
    public boolean isValid() {
        // value is never null here. The builder starts it as an empty string, and setValue turns
        // null into one.
        if (isOptional && value.isEmpty()) {
            return true;
        }
        for (Rule rule : rules) {
            if (!rule.check(value)) {
                return false;
            }
        }
        return true;
    }

    private abstract static class Rule {
        @StringRes
        final int message;

        Rule(@StringRes int message) {
            this.message = message;
        }

        abstract boolean check(String value);
    }

    public static class Builder<T extends CharSequence> {
        private final boolean isOptional;
        private String value = "";
        private final List<Rule> rules = new ArrayList<>();

        /**
         * @param isOptional true when an empty value is valid whatever the rules.
         */
        public Builder(boolean isOptional) {
            this.isOptional = isOptional;
        }

        public Builder<T> setValue(T value) {
            // toString accepts any CharSequence, such as the Editable of a field. With isOptional
            // true, a null value counts as empty and passes.
            this.value = value == null ? "" : value.toString();
            return this;
        }

        public Builder<T> addStringEmptyValidation(@StringRes int message) {
            rules.add(new Rule(message) {
                @Override
                boolean check(String value) {
                    return !value.isEmpty();
                }
            });
            return this;
        }

        /**
         * Both bounds are inclusive.
         */
        public Builder<T> addStringLengthValidation(@StringRes int message, final int min, final int max) {
            rules.add(new Rule(message) {
                @Override
                boolean check(String value) {
                    // With min 2 and max 4, "ab" and "abcd" pass, while "a" and "abcde" fail.
                    return value.length() >= min && value.length() <= max;
                }
            });
            return this;
        }

        /**
         * The whole value must match the pattern.
         */
        public Builder<T> addStringPatternValidation(@StringRes int message, final String pattern) {
            rules.add(new Rule(message) {
                @Override
                boolean check(String value) {
                    // String.matches needs the whole string to match. Pattern "[0-9]+" fails for
                    // "12a" even though the string holds digits. A malformed pattern throws when
                    // checked, not when added.
                    return value.matches(pattern);
                }
            });
            return this;
        }

        public StringComplexValidation build() {
            return new StringComplexValidation(this);
        }
    }
}
