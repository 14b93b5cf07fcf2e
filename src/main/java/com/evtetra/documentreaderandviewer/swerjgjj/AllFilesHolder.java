/*
 * Holds one static list of gtyrdgfh objects, shared across the process and empty at first.
 */
package com.evtetra.documentreaderandviewer.swerjgjj;

import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;

import java.util.ArrayList;

public class AllFilesHolder {
    public static ArrayList<gtyrdgfh> arrayListAllFiles = new ArrayList<>();

}
