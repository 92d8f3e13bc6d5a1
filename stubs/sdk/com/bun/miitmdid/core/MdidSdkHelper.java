/* Stand-in for the MSA OAID SDK, which this host can't have. This host has no advertising id: it
 * answers through OnSupport that the id is unsupported, with an empty id. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        Log.i("MdidSdk", "InitSdk: no advertising id on this host");
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
