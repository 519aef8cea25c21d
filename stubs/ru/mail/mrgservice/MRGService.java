// Stand-in for the MRGS SDK's entry point (the maker's SDK, not served by any registry).
package ru.mail.mrgservice;

import android.content.Context;

public class MRGService {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
