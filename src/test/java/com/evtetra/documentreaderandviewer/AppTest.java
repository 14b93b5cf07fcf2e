/*
 * Before each test, resets the static file list and saved folder state, then writes six files
 * under a temporary docs folder with falling modification times. start grants storage permissions
 * if asked to, registers MediaIndexProvider over docs and builds HomeActivity through its full
 * lifecycle. The helpers open drawer items, read and tap the rows the list has laid out, and take
 * the intents that were started. Each helper idles the main looper so that posted work finishes
 * before the test checks anything.
 */
package com.evtetra.documentreaderandviewer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.swerjgjj.AllFilesHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaIndexProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: a folder of documents in the media index stand-in, and HomeActivity started as
 * the launcher starts it.
 */
public abstract class AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected File docs;
    protected MediaIndexProvider index;

    @Before
    public void setUpDocuments() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives one test inside Robolectric's sandbox, as it outlives one screen.
        AllFilesHolder.arrayListAllFiles.clear();
        // Also static, so it is cleared to keep an earlier test's value out of this one.
        HomeActivity.folderListState = null;
        docs = tmp.newFolder("docs");
        // Newest first: report.pdf, Budget.XLSX, slides.pptx, letter.docx, notes.txt.
        String[] names = {"Reports/report.pdf", "Reports/Budget.XLSX", "Reports/slides.pptx",
                "Letters/letter.docx", "Letters/notes.txt", "Letters/photo.png"};
        for (int i = 0; i < names.length; i++) {
            // Each file is 60,000 ms older than the one before, which fixes the newest-first order
            // the tests expect.
            makeFile(names[i], 1_600_000_000_000L - i * 60_000L);
        }
    }

    protected File makeFile(String name, long modified) throws IOException {
        File file = new File(docs, name);
        // FileWriter throws if the parent folder is missing, so Reports, Letters and the like are
        // created first.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        // Set after writing, because writing would otherwise leave the modification time at the
        // current moment.
        file.setLastModified(modified);
        return file;
    }

    protected HomeActivity start(boolean grant) {
        // With grant false, no permission is given, so the activity's permission request runs.
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Registered before the activity is built, so its first query already sees docs.
        index = MediaIndexProvider.register(docs);
        // setup() runs create, start, resume and makes the activity visible.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void drawer(HomeActivity activity, int itemId) {
        android.support.design.widget.NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The first text of each row that the list shows. */
    protected static List<String> rows(HomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows that have been laid out, so rows below the screen are
        // not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), 0));
        }
        return rows;
    }

    protected static String text(View row, int index) {
        // Expects each row to be a ViewGroup whose child at index is a TextView: 0 is the name,
        // and 1 is the path or the folder count.
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(index)).getText().toString();
    }

    protected static void tapRow(HomeActivity activity, String first) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), 0).equals(first)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Fails with the row's name so that a missing row is easy to spot.
        throw new AssertionError("no row " + first);
    }

    protected Intent nextStarted() {
        // Each call removes and returns the next started intent, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }
}
