/*
 * Stand-in for the Fabric crash-reporting SDK, which no registry here serves: it keeps the kits that
 * the app starts and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        // Unlike the real Fabric singleton, this builds a new instance on every call and starts
        // none of the kits.
        return new Fabric(Arrays.asList(kits));
    }
}
