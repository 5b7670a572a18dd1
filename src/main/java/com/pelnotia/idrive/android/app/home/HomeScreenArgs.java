/*
 * Typed argument holder for the home screen whose one argument is a required, non-null vehicleId
 * string. fromBundle validates a Bundle and copies the value into a private map, and toBundle
 * writes it back under the same key. Builder starts either from an existing instance or from a
 * vehicle id and produces a new instance holding a copy of its map. Equality and hash code compare
 * the vehicle id.
 */
package com.pelnotia.idrive.android.app.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HomeScreenArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private HomeScreenArgs() {
  }

  @SuppressWarnings("unused")
  private HomeScreenArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static HomeScreenArgs fromBundle(@NonNull Bundle bundle) {
    HomeScreenArgs __result = new HomeScreenArgs();
    // Lets the bundle load its values with this class's loader before they are read.
    bundle.setClassLoader(HomeScreenArgs.class.getClassLoader());
    // A missing key and a null value both throw IllegalArgumentException, so a returned instance
    // always holds a non-null vehicleId.
    if (bundle.containsKey("vehicleId")) {
      String vehicleId;
      vehicleId = bundle.getString("vehicleId");
      if (vehicleId == null) {
        throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("vehicleId", vehicleId);
    } else {
      throw new IllegalArgumentException("Required argument \"vehicleId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getVehicleId() {
    return (String) arguments.get("vehicleId");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present, so the bundle passes fromBundle only if vehicleId was
    // set.
    if (arguments.containsKey("vehicleId")) {
      String vehicleId = (String) arguments.get("vehicleId");
      __result.putString("vehicleId", vehicleId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HomeScreenArgs that = (HomeScreenArgs) object;
    // Presence is compared first, so an absent key never equals a key mapped to null.
    if (arguments.containsKey("vehicleId") != that.arguments.containsKey("vehicleId")) {
      return false;
    }
    if (getVehicleId() != null ? !getVehicleId().equals(that.getVehicleId()) : that.getVehicleId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: vehicle id "A" has hash code 65, giving 31 * 1 + 65 = 96 for every instance holding
    // "A", in line with equals.
    result = 31 * result + (getVehicleId() != null ? getVehicleId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HomeScreenArgs{"
        + "vehicleId=" + getVehicleId()
        + "}";
  }

  @SuppressWarnings("unused")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(HomeScreenArgs original) {
      // Copies the map, so later setter calls leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unused")
    public Builder(@NonNull String vehicleId) {
      // Rejects null even from callers that ignore the @NonNull annotation.
      if (vehicleId == null) {
        throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("vehicleId", vehicleId);
    }

    @SuppressWarnings("unused")
    @NonNull
    public HomeScreenArgs build() {
      // The new instance copies the map, so later setVehicleId calls leave instances already built
      // unchanged.
      HomeScreenArgs result = new HomeScreenArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setVehicleId(@NonNull String vehicleId) {
      if (vehicleId == null) {
        throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("vehicleId", vehicleId);
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getVehicleId() {
      return (String) arguments.get("vehicleId");
    }
  }
}
