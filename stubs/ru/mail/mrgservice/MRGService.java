// Stand-in for the MRGS SDK's entry point (the maker's SDK, not served by any registry).
package ru.mail.mrgservice;

import android.content.Context;

public class MRGService {
    /**
     * The stand-in SDK reaches nothing through the app's context, so it keeps none.
     */
    public static void setAppContext(Context context) {
    }
}
