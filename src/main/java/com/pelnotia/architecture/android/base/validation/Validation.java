/*
 * Declares a single check, isValid, which reports whether the value meets every rule.
 */
package com.pelnotia.architecture.android.base.validation;

/**
 * A set of rules over a value of type T, whose failures are described by values of type E.
 */
public interface Validation<T, E> {

    boolean isValid();
}
