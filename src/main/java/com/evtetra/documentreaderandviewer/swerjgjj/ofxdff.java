package com.evtetra.documentreaderandviewer.swerjgjj;

import android.content.Context;

import java.io.File;

/**
 * Wipes the app's own stored data: everything inside its data folder (shared preferences,
 * databases, files, cache), and nothing outside it.
 */
public class ofxdff {
    private static ofxdff instance;

    public static ofxdff getInstance() {
        if (instance == null) {
            instance = new ofxdff();
        }
        return instance;
    }

    public void clearApplicationData(Context context) {
        File appDir = new File(context.getApplicationInfo().dataDir);
        // Preferences already loaded stay cached in memory, so each file is emptied through its
        // own editor before the folder is deleted.
        String[] prefs = new File(appDir, "shared_prefs").list();
        if (prefs != null) {
            for (String pref : prefs) {
                context.getSharedPreferences(pref.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        File[] children = appDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.getName().equals("lib")) {
                    deleteDir(child);
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
