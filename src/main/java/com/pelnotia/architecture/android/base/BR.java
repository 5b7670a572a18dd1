/*
 * Constant integer ids, one per bindable name, with _all fixed at 0; any int binding id such as
 * VmClass.bindingId can take one of these values.
 */
package com.pelnotia.architecture.android.base;

public class BR {
  public static final int _all = 0;

  public static final int inputData = 1;

  public static final int isDataValid = 2;

  public static final int vm = 3;

  public static final int isEnabled = 4;

  public static final int isGoEnabled = 5;
}
