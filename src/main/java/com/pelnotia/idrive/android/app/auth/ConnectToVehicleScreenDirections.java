/*
 * Navigation action from the connect screen to home that carries a required vehicleId string.
 * navConnectToHome builds the action, which keeps its arguments in a map. They are copied into a
 * Bundle when navigation asks for getArguments. Equality and hashing use both the vehicle id and
 * the action id.
 */
package com.pelnotia.idrive.android.app.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelnotia.idrive.android.app.R;

import java.util.HashMap;

public class ConnectToVehicleScreenDirections {
  private ConnectToVehicleScreenDirections() {
  }

  @NonNull
  public static NavConnectToHome navConnectToHome(@NonNull String vehicleId) {
    return new NavConnectToHome(vehicleId);
  }

  public static class NavConnectToHome implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavConnectToHome(@NonNull String vehicleId) {
      // @NonNull is not checked at runtime, so a null is rejected here with
      // IllegalArgumentException instead of reaching the Bundle.
      if (vehicleId == null) {
        throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("vehicleId", vehicleId);
    }

    /**
     * Replaces the stored id and returns this, so calls can be chained.
     */
    @NonNull
    public NavConnectToHome setVehicleId(@NonNull String vehicleId) {
      if (vehicleId == null) {
        throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("vehicleId", vehicleId);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor and setter both put the key and nothing removes it, so the Bundle always
      // holds vehicleId under this exact key, which the destination reads back.
      if (arguments.containsKey("vehicleId")) {
        String vehicleId = (String) arguments.get("vehicleId");
        __outBundle.putString("vehicleId", vehicleId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.nav_connect_to_home;
    }

    @NonNull
    public String getVehicleId() {
      return (String) arguments.get("vehicleId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavConnectToHome that = (NavConnectToHome) object;
      if (arguments.containsKey("vehicleId") != that.arguments.containsKey("vehicleId")) {
        return false;
      }
      if (getVehicleId() != null ? !getVehicleId().equals(that.getVehicleId()) : that.getVehicleId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Matches equals, since both use the vehicle id and action id. Example with vehicle id hash
      // h and action id a: 31 * (31 * 1 + h) + a = 961 + 31h + a, with int overflow wrapping.
      result = 31 * result + (getVehicleId() != null ? getVehicleId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavConnectToHome(actionId=" + getActionId() + "){"
          + "vehicleId=" + getVehicleId()
          + "}";
    }
  }
}
