/*
 * Dagger factory for HomeVM; it holds no state, so one shared instance serves every request while
 * get builds a new HomeVM each time.
 */
package com.pelnotia.idrive.android.app.home;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeVM_Factory implements Factory<HomeVM> {
  private static final HomeVM_Factory INSTANCE = new HomeVM_Factory();

  @Override
  public HomeVM get() {
    return new HomeVM();
  }

  public static HomeVM_Factory create() {
    return INSTANCE;
  }

  public static HomeVM newHomeVM() {
    return new HomeVM();
  }
}
