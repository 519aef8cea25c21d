// Stand-in for the save restorer that ships beside the game: copies the files under the app's
// external files folder "saves/" into the app's data folder, same relative paths, leaving any
// file the app already has. With no such folder it does nothing.
package com.savegame;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoringPortable {
    private static final String TAG = "SavesRestoring";

    public static void DoSmth(Context context) {
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            copyMissing(new File(external, "saves"), new File(context.getApplicationInfo().dataDir));
        }
    }

    private static void copyMissing(File from, File to) {
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyMissing(child, target);
            } else if (!target.exists()) {
                to.mkdirs();
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Can't restore " + child, e);
                }
            }
        }
    }
}
