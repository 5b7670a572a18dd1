/*
 * Dagger factory for ConnectToVehicleVM. create returns one shared factory, while get and
 * newConnectToVehicleVM build a new view model on every call, since the constructor takes no
 * dependencies.
 */
package com.pelnotia.idrive.android.app.auth;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectToVehicleVM_Factory implements Factory<ConnectToVehicleVM> {
  private static final ConnectToVehicleVM_Factory INSTANCE = new ConnectToVehicleVM_Factory();

  @Override
  public ConnectToVehicleVM get() {
    return newConnectToVehicleVM();
  }

  public static ConnectToVehicleVM_Factory create() {
    return INSTANCE;
  }

  public static ConnectToVehicleVM newConnectToVehicleVM() {
    return new ConnectToVehicleVM();
  }
}
