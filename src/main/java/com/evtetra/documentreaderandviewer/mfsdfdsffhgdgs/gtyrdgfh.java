/*
 * Holds one document's fields, each with a getter and a setter, except date_view, which can only
 * be set. Nothing here checks or derives any value.
 */
package com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs;

/**
 * One document found by the media index or read back from the recent-files table. The extension
 * field holds the file's MIME type.
 */
public class gtyrdgfh {
    private int id;
    /**
     * gwedssfds uses title for searching, sorting and filtering by extension, and uses path both
     * for matching the folder and for building the file URI.
     */
    private String title, display_name, path, extension;
    private long size, date_added, date_view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Used as the MIME type of the ACTION_VIEW intent in gwedssfds.openFile, for example
     * "application/pdf" for report.pdf.
     */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public void setDate_view(long date_view) {
        this.date_view = date_view;
    }
}
