/*
 * Asks the Android media scanner to index one file: the constructor connects, the connected
 * callback scans the path, and completion disconnects.
 */
package com.evtetra.documentreaderandviewer.swerjgjj;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class FileMediaScanner implements
        MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection docmMs;
    private File docmFile;

    public FileMediaScanner(Context context, File f) {
        this.docmFile = f;
        this.docmMs = new MediaScannerConnection(context, this);
        this.docmMs.connect();
    }

    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        this.docmMs.scanFile(this.docmFile.getAbsolutePath(), null);
    }

    public void onScanCompleted(String path, Uri uri) {
        this.docmMs.disconnect();
    }
}
