// Stand-in for the MRGS SDK's Google Play check: billing is there wherever a context can reach
// the package manager, and the call fails for no context.
package ru.mail.mrgservice;

import android.content.Context;

public class MRGSGoogleBilling {
    public static boolean isBillingAvailable(Context context) {
        return context.getPackageManager() != null;
    }
}
