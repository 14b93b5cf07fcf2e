package com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs;

import java.io.Serializable;

/**
 * One folder row: its display title, its path (or the "KING007" / "KING008" keys of the all-files
 * and recent-files views) and how many documents it holds. Passed to gwedssfds under "array".
 */
public class foiuoiud implements Serializable {
    private String title;
    private String path;
    private int numberOfFiles;

    public foiuoiud(String title, String path, int numberOfFiles) {
        this.title = title;
        this.path = path;
        this.numberOfFiles = numberOfFiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    public void setNumberOfFiles(int numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }
}
