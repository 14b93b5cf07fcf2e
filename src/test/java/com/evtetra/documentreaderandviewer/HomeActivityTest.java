/*
 * Checks HomeActivity and what it starts: the first screen, launch counting and the alarm; the
 * folder list and its refresh; the storage permission flow; sharing and rating from the drawer;
 * back handling and the exit dialog; the launch-count rate prompt; the alarm's notification; and a
 * scanned file reaching the list. Tests put the activity into each case by writing "apprater"
 * preferences or SessionPreferences directly, then start it. Results are read from views, from
 * Robolectric shadows of system services and from the intents that were started.
 */
package com.evtetra.documentreaderandviewer;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.bjgjgjgjg.djgjgdsfdsfs;
import com.evtetra.documentreaderandviewer.swerjgjj.FileMediaScanner;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    private SharedPreferences rater() {
        // Holds launch_count, date_firstlaunch and dontshowagain, which the rate prompt and the
        // exit dialog read and write.
        return app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsDrawerFolderListAndCountsTheLaunch() {
        SessionPreferences session = new SessionPreferences(app);
        // The date's digits as a yyyyMMdd integer. Subtracting 100 gives a value that differs from
        // today in any month, which is all the reset check needs.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        // a month before, on the same day of month
        session.setPrefrenceDate(today - 100);
        // A nonzero count, so the reset to 0 can be seen.
        session.setCountDateWise(5);
        long before = System.currentTimeMillis();

        HomeActivity activity = start(true);

        assertTrue(activity.getSupportActionBar() != null);
        assertEquals("Document Manager", activity.getTitle().toString());
        TextView header = activity.findViewById(R.id.txtheader);
        assertEquals("Document Manager", header.getText().toString());
        assertEquals(View.GONE, HomeActivity.spinner_nav.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof djgjgdsfdsfs);
        // The launch count goes from 0 to 1 on this first start.
        assertEquals(1, rater().getLong("launch_count", 0));
        // the date changed, so the daily count starts again
        assertEquals(today, session.getPrefrenceDate());
        assertEquals(0, session.getCountDateWise());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm must fall 30 s after some moment between `before` and now, which allows for
        // the time start() takes.
        assertTrue(alarm.triggerAtTime >= before + 30000 && alarm.triggerAtTime <= System.currentTimeMillis() + 30000);
        // The alarm's pending intent targets MyBroadcastReceiver.
        assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // a second start on the same day keeps the count
        session.setCountDateWise(5);
        start(true);
        assertEquals(5, session.getCountDateWise());
    }

    @Test
    public void folderListGroupsDocumentsByFolderAndRescansOnRefresh() throws Exception {
        // Created before start, so the first load lists gone.pdf.
        File gone = makeFile("Letters/gone.pdf", 1_500_000_000_000L);
        HomeActivity activity = start(true);
        // the index still lists gone.pdf, but it is no longer on disk
        gone.delete();
        View refresh = activity.findViewById(R.id.swipe_refresh_layout);
        djgjgdsfdsfs folders = (djgjgdsfdsfs) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Calls onRefresh directly instead of performing a swipe gesture.
        folders.onRefresh();
        idle();

        // Folders come in order of their newest file. Counts leave out photo.png and the deleted
        // gone.pdf, giving 5 in total: 3 in Reports and 2 in Letters.
        assertEquals(Arrays.asList("ALL DOCUMENT FILES", "Reports", "Letters"), rows(activity));
        assertEquals("5 Files", folderCount(activity, 0));
        assertEquals("3 Files", folderCount(activity, 1));
        assertEquals("2 Files", folderCount(activity, 2));
        // The missing path was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gone.getPath()));
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());

        // draft.rtf is newer than any other file, so Drafts is expected at the top.
        index.add(makeFile("Drafts/draft.rtf", 1_700_000_000_000L));
        folders.onRefresh();
        idle();
        assertEquals(Arrays.asList("ALL DOCUMENT FILES", "Drafts", "Reports", "Letters"), rows(activity));
        assertEquals("6 Files", folderCount(activity, 0));
        // Three loads ran (the start and two refreshes), and the test expects one cursor for each,
        // every one closed.
        assertEquals(3, index.cursors.size());
        for (Cursor cursor : index.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    private static String folderCount(HomeActivity activity, int row) {
        return text(((android.view.ViewGroup) activity.findViewById(R.id.recyclerview_list)).getChildAt(row), 1);
    }

    @Test
    public void deniedPermissionAsksAgainOrFinishes() {
        HomeActivity activity = start(false);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // WRITE_EXTERNAL_STORAGE is asked for first even when both permissions are missing.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        TextView title = denied.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // The title is compared with the spelling exactly as the dialog shows it.
        assertEquals("Permisssion Denied", title.getText().toString());
        ((android.support.v7.app.AlertDialog) denied).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button asks again, which creates a new request.
        assertNotSame(request, shadow.getLastRequestedPermission());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button on a second denial finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readAloneAsksForWriteThenLoads() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity activity = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // READ alone is not enough; WRITE is still requested.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Arrays.asList("ALL DOCUMENT FILES", "Reports", "Letters"), rows(activity));
        // Once granted, the list loads without a further request.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void drawerSharesAndRatesTheApp() {
        HomeActivity activity = start(true);
        drawer(activity, R.id.nav_shareapp);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the app's store page address for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.evtetra.documentreaderandviewer"));

        drawer(activity, R.id.nav_rateapp);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.evtetra.documentreaderandviewer", rate.getDataString());

        // without an app-store app there is nothing to open, and the screen stays
        shadowOf(app).checkActivities(true);
        drawer(activity, R.id.nav_rateapp);
        // With no activity to receive the rate intent, the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenTheExitDialogExits() {
        HomeActivity activity = start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        activity.onBackPressed();
        // Robolectric draws no frames: the drawer's slide advances once a frame in computeScroll
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            // Sixty frames of 16 ms give about one second of clock, enough for the drawer to
            // finish closing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer.
        assertFalse(HomeActivity.alertDialog.isShowing());

        activity.onBackPressed();
        // A second back press, with the drawer closed, shows the static exit dialog.
        assertTrue(HomeActivity.alertDialog.isShowing());
        HomeActivity.alertDialog.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogRatesAndAppliesItsRules() {
        HomeActivity activity = start(true);
        SessionPreferences session = new SessionPreferences(app);
        activity.onBackPressed();
        View progress = HomeActivity.alertDialog.findViewById(R.id.prVideoAds);
        // The progress bar starts out visible.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // With its default label, the button rates the app: it closes the dialog, sets
        // dontshowagain and opens the market page.
        HomeActivity.alertDialog.findViewById(R.id.btnSpicalClick).performClick();
        assertFalse(HomeActivity.alertDialog.isShowing());
        assertTrue(rater().getBoolean("dontshowagain", false));
        assertEquals("market://details?id=com.evtetra.documentreaderandviewer", nextStarted().getDataString());

        // without an app-store app the dialog still closes
        shadowOf(app).checkActivities(true);
        activity.onBackPressed();
        HomeActivity.alertDialog.findViewById(R.id.btnSpicalClick).performClick();
        assertFalse(HomeActivity.alertDialog.isShowing());
        shadowOf(app).checkActivities(false);

        // "dontshowagain" alone keeps the bar; a day's count over 3 hides it
        session.setCountDateWise(3);
        activity.onBackPressed();
        // A count of 3 keeps the bar; 4 is the first value that hides it.
        assertEquals(View.VISIBLE, progress.getVisibility());
        session.setCountDateWise(4);
        session.setAdsCoin(9);
        activity.onBackPressed();
        assertEquals(View.GONE, progress.getVisibility());
        // Ads status stays false at 9 coins and turns true at 10.
        assertFalse(session.getAdsStatus());
        session.setAdsCoin(10);
        activity.onBackPressed();
        assertTrue(session.getAdsStatus());

        // the same button, labelled "More App", opens the more-apps screen instead
        Button extra = HomeActivity.alertDialog.findViewById(R.id.btnSpicalClick);
        extra.setText("More App");
        extra.performClick();
        Intent more = nextStarted();
        assertEquals(ghfghfghgfdgd.class.getName(), more.getComponent().getClassName());
        // The more-apps screen receives "moreapp" under "tag".
        assertEquals("moreapp", more.getStringExtra("tag"));
    }

    @Test
    public void ratePromptFromTheTenthLaunchAfterTwoDays() {
        // One day in milliseconds.
        long day = 86_400_000L;
        // Twenty launches but only one day since the first launch: the prompt needs both enough
        // launches and enough days.
        rater().edit().putLong("launch_count", 20).putLong("date_firstlaunch", System.currentTimeMillis() - day).commit();
        start(true);
        assertNull(rateDialog());

        rater().edit().putLong("launch_count", 8).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * day).commit();
        // Three days have passed; this start brings the count to 9, still no prompt.
        start(true);
        assertNull(rateDialog());
        // The tenth launch shows the prompt.
        start(true);
        rateDialog().findViewById(R.id.txtBtnRateNewVersionPlayStore).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(rater().getBoolean("dontshowagain", false));
        // dontshowagain stops any further prompt.
        start(true);
        assertNull(rateDialog());

        // A first-launch time of 1 ms is far in the past, so only the count matters: 9 becomes 10
        // on start.
        rater().edit().clear().putLong("launch_count", 9).putLong("date_firstlaunch", 1).commit();
        start(true);
        rateDialog().findViewById(R.id.txtBtnNONewVersionPlayStore).performClick();
        assertTrue(rater().getBoolean("dontshowagain", false));
        // Declining sets dontshowagain, and the count stays at 10.
        assertEquals(10, rater().getLong("launch_count", 0));

        // without an app-store app, Rate still closes the dialog and stops the prompt
        rater().edit().clear().putLong("launch_count", 9).putLong("date_firstlaunch", 1).commit();
        start(true);
        // Turned on after the prompt appears, so only the Rate tap finds no receiving activity.
        shadowOf(app).checkActivities(true);
        Dialog dialog = rateDialog();
        dialog.findViewById(R.id.txtBtnRateNewVersionPlayStore).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rater().getBoolean("dontshowagain", false));
    }

    /** The rate dialog, if one is showing. */
    private static Dialog rateDialog() {
        // The shown dialogs include dismissed ones, so both the showing state and the rate button
        // pick out the live rate dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txtBtnRateNewVersionPlayStore) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void alarmBroadcastPostsANotificationThatOpensHome() throws Exception {
        start(true);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sending the alarm's pending intent directly delivers the broadcast without advancing the
        // clock.
        alarm.operation.send();
        idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification was posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Document Manager", notification.extras.getString(Notification.EXTRA_TITLE));
        notification.contentIntent.send();
        // Tapping the notification opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private boolean indexed(File file) {
        // Queries the external files index by its _data column; one match means the file is
        // indexed.
        Cursor cursor = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data = ?", new String[]{file.getPath()}, null);
        return cursor.getCount() == 1;
    }

    @Test
    public void scannedFileJoinsTheFolderListAfterARefresh() throws Exception {
        HomeActivity activity = start(true);
        // Created after start, so the first load does not list it.
        File added = makeFile("Letters/minutes.odt", 1_700_000_000_000L);
        new FileMediaScanner(app, added);
        // Scanning finishes asynchronously, so the test polls up to 100 times at 20 ms, about two
        // seconds.
        for (int i = 0; i < 100 && !indexed(added); i++) {
            Thread.sleep(20);
        }
        ((djgjgdsfdsfs) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        idle();
        // minutes.odt is newer than report.pdf, so Letters moves ahead of Reports, and the total
        // becomes 6.
        assertEquals(Arrays.asList("ALL DOCUMENT FILES", "Letters", "Reports"), rows(activity));
        assertEquals("6 Files", folderCount(activity, 0));
    }
}
