/*
 * Checks the lists gwedssfds shows in a running HomeActivity: a folder row and the all-files
 * entry, the recent files, the intent sent by a tap, the category spinner, the search box, and the
 * sort and path settings. Each test runs after AppTest's set-up, drives the screen through drawer
 * items and row taps, and compares the row texts. The last test exercises RecentFileDatabase
 * directly to check its one-row-per-ID rule and its fifteen-row limit.
 */
package com.evtetra.documentreaderandviewer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evtetra.documentreaderandviewer.fcvbbfdg.RecentFileDatabase;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileListTest extends AppTest {
    /**
     * Ordered by AppTest's modification times, with photo.png absent.
     */
    private static final List<String> NEWEST_FIRST =
            Arrays.asList("report.pdf", "Budget.XLSX", "slides.pptx", "letter.docx", "notes.txt");

    @Test
    @Config(qualifiers = "h400dp")
    public void folderRowShowsItsFilesAndReturnKeepsTheScroll() throws Exception {
        for (int i = 0; i < 15; i++) {
            // Fifteen one-file folders with older times, which puts them after Reports and Letters
            // in the folder list.
            makeFile("Old" + i + "/old.txt", 1_000_000_000_000L - i * 60_000L);
        }
        HomeActivity activity = start(true);
        tapRow(activity, "Reports");
        assertEquals("Reports", activity.getTitle().toString());
        // Only files directly inside Reports appear, newest first.
        assertEquals(Arrays.asList("report.pdf", "Budget.XLSX", "slides.pptx"), rows(activity));

        drawer(activity, R.id.nav_folderview);
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        list.scrollToPosition(14);
        idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible position above 0 proves the scroll moved.
        assertTrue(first > 0);
        // Opens whichever folder row is at the top, then comes back through the drawer; the top
        // position must be the same as before.
        list.getChildAt(0).performClick();
        idle();
        drawer(activity, R.id.nav_folderview);
        list = activity.findViewById(R.id.recyclerview_list);
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void allFilesFromTheDrawerOrTheFirstRow() {
        HomeActivity activity = start(true);
        drawer(activity, R.id.nav_fileview);
        assertEquals("ALL DOCUMENT FILES", activity.getTitle().toString());
        assertEquals(NEWEST_FIRST, rows(activity));

        drawer(activity, R.id.nav_folderview);
        tapRow(activity, "ALL DOCUMENT FILES");
        assertEquals(NEWEST_FIRST, rows(activity));
    }

    @Test
    public void recentFilesListTheOpenedOnesNewestFirst() throws Exception {
        HomeActivity activity = start(true);
        drawer(activity, R.id.nav_fileview);
        tapRow(activity, "notes.txt");
        // The pause keeps the two opens from sharing a millisecond.
        Thread.sleep(5);
        tapRow(activity, "report.pdf");

        drawer(activity, R.id.nav_recent_file);
        assertEquals("Recent Files", activity.getTitle().toString());
        // report.pdf was opened last, so it comes first.
        assertEquals(Arrays.asList("report.pdf", "notes.txt"), rows(activity));
    }

    @Test
    public void tapRecordsTheFileAndHandsItToAViewer() {
        HomeActivity activity = start(true);
        drawer(activity, R.id.nav_fileview);
        tapRow(activity, "report.pdf");

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The FileProvider authority is the package name plus ".fileprovider", and the path is
        // "root" followed by the file's absolute path.
        assertEquals("content://com.evtetra.documentreaderandviewer.fileprovider/root"
                + new File(docs, "Reports/report.pdf").getAbsolutePath(), view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<gtyrdgfh> recent = new RecentFileDatabase(app).getAllRecentFile();
        // The tap added exactly one recent-file row.
        assertEquals(1, recent.size());
        assertEquals(new File(docs, "Reports/report.pdf").getAbsolutePath(), recent.get(0).getPath());
    }

    @Test
    public void categorySpinnerFiltersByExtension() throws Exception {
        // Nineteen files with mixed-case extensions. q.xps, r.zip and s.rar belong to no category,
        // so they show up only under All Documents.
        String[] names = {"a.pdf", "b.doc", "c.DOCX", "d.odt", "e.rtf", "f.txt", "g.xls", "h.xlsx", "i.csv", "j.ods",
                "k.xlr", "l.ppt", "m.pptx", "n.ppsx", "o.pps", "p.odp", "q.xps", "r.zip", "s.rar"};
        for (int i = 0; i < names.length; i++) {
            makeFile("Kinds/" + names[i], 1_700_000_000_000L - i * 60_000L);
        }
        HomeActivity activity = start(true);
        tapRow(activity, "Kinds");
        // The spinner is shown only while a file list is open.
        assertEquals(View.VISIBLE, HomeActivity.spinner_nav.getVisibility());

        String[][] expected = {names, {"a.pdf"}, {"b.doc", "c.DOCX", "d.odt", "e.rtf"}, {"f.txt"},
                {"g.xls", "h.xlsx", "i.csv", "j.ods", "k.xlr"}, {"l.ppt", "m.pptx", "n.ppsx", "o.pps", "p.odp"}};
        // Goes from row 5 down to row 0, so every setSelection changes the position. A spinner
        // calls its listener only on a change, so selecting the current row 0 first would filter
        // nothing.
        for (int category = expected.length - 1; category >= 0; category--) {
            HomeActivity.spinner_nav.setSelection(category);
            idle();
            // Row 0 expects all nineteen names, newest first.
            assertEquals(Arrays.asList(expected[category]), rows(activity));
        }
    }

    @Test
    public void searchFiltersByNameOnFileListsOnly() {
        HomeActivity activity = start(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Search stays hidden while the folder list is showing.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_search).isVisible());

        drawer(activity, R.id.nav_fileview);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
        assertTrue(search.isVisible());
        ((SearchView) search.getActionView()).setQuery("bUd", false);
        idle();
        assertEquals(Arrays.asList("Budget.XLSX"), rows(activity));
    }

    @Test
    public void settingsSortByNameAndShowThePath() {
        HomeActivity activity = start(true);
        drawer(activity, R.id.nav_fileview);
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        // Child 1 is the path view, which the default setting hides.
        assertEquals(View.GONE, ((ViewGroup) list.getChildAt(0)).getChildAt(1).getVisibility());

        SessionPreferences session = new SessionPreferences(app);
        session.setBooleanPreferences("setting_sortby", true);
        session.setBooleanPreferences("setting_filepath", true);
        // Opening the list again creates a fresh fragment, whose onResume reads the two new
        // settings.
        drawer(activity, R.id.nav_fileview);
        // Sorting ignores case, so "Budget.XLSX" comes before "letter.docx".
        assertEquals(Arrays.asList("Budget.XLSX", "letter.docx", "notes.txt", "report.pdf", "slides.pptx"), rows(activity));
        list = activity.findViewById(R.id.recyclerview_list);
        View path = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, path.getVisibility());
        assertEquals(new File(docs, "Reports/Budget.XLSX").getAbsolutePath(), text(list.getChildAt(0), 1));
    }

    @Test
    public void recentFilesKeepOneRowPerFileAndAtMostFifteen() throws Exception {
        RecentFileDatabase database = new RecentFileDatabase(app);
        // Seventeen distinct IDs are added, 2 ms apart, so each gets its own time.
        for (int id = 1; id <= 17; id++) {
            gtyrdgfh file = new gtyrdgfh();
            file.setId(id);
            file.setTitle("file" + id);
            database.addRecentFile(file);
            Thread.sleep(2);
        }
        gtyrdgfh again = new gtyrdgfh();
        again.setId(5);
        again.setTitle("file5");
        // Adding ID 5 again moves it to the top instead of adding a second row.
        database.addRecentFile(again);

        List<String> titles = new ArrayList<>();
        for (gtyrdgfh file : database.getAllRecentFile()) {
            titles.add(file.getTitle());
        }
        // The two oldest, file1 and file2, are dropped. The order is file5, then file17 down to
        // file6 (twelve rows), then file4 and file3, which makes fifteen rows.
        assertEquals(15, titles.size());
        assertEquals("file5", titles.get(0));
        assertEquals("file17", titles.get(1));
        assertEquals("file3", titles.get(14));
    }
}
