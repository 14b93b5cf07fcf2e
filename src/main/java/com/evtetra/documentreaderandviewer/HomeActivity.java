/*
 * Main screen of the document manager. onCreate builds the toolbar, the navigation drawer and a
 * hidden category spinner, and loads the default fragment into R.id.fragment. It also schedules a
 * one-shot broadcast 30 seconds ahead, resets a per-day count kept by sessionManager, and builds
 * one reusable exit dialog. Drawer taps swap fragments in that same container or start the
 * settings, share and store intents. The exit dialog appears on every back press that does not
 * close the drawer, and setBackAlertDiagloButton re-checks its progress bar against sessionManager
 * before each showing and after its extra button is used.
 */
package com.evtetra.documentreaderandviewer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.bjgjgjgjg.djgjgdsfdsfs;
import com.evtetra.documentreaderandviewer.bjgjgjgjg.gwedssfds;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.foiuoiud;
import com.evtetra.documentreaderandviewer.swerjgjj.AppRater;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Registered as the NavigationView listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static String TAG = "AlbumsAct";


    private FrameLayout frameLayout;
    private ProgressBar prVideoAds;
    /**
     * Being static, it holds the spinner from the most recent onCreate, not one per instance.
     */
    public static Spinner spinner_nav;
    private Button btnExit, btnSpicalClick;


    /**
     * Threshold for getCountDateWise in setBackAlertDiagloButton; the comparison is strict, so the
     * progress bar is hidden only from a count of 4 upward.
     */
    private int dailyVideoWatchlimit = 3;

    private SessionPreferences sessionManager;
    /**
     * Static and assigned once per onCreate; onBackPressed and the dialog button listeners assume
     * it was built there.
     */
    static AlertDialog alertDialog;
    /**
     * Coin threshold: once sessionManager.getAdsCoin() reaches 10 or more,
     * setBackAlertDiagloButton sets the ads status to true.
     */
    int adsfreeCoin = 10;

    boolean doubleBackToExitPressedOnce = false;
    private View dialogView;

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


    private static final String REWARDEDVIDEO_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

    /**
     * Static flag, cleared in onStart whenever it is found set.
     */
    public static boolean isRawClick;
    private int adsCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppRater.app_launched(HomeActivity.this);
        sessionManager = new SessionPreferences(HomeActivity.this);


        // A one-shot RTC_WAKEUP alarm delivers a broadcast to MyBroadcastReceiver 30000 ms after
        // each onCreate. getBroadcast with the same request code 555 and an equal intent yields
        // the same PendingIntent, and AlarmManager.set replaces an alarm with a matching
        // PendingIntent. Recreating the activity therefore reschedules the alarm rather than
        // adding a second one.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, MyBroadcastReceiver.class);
        // Pending intent tells the alarm manager what to do when the alarm goes off.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(getApplicationContext(), 555, alarmIntent, 0);

        // Set this alarm to go off once.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, pendingIntent);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of applying one uniform
        // tint.
        navigationView.setItemIconTintList(null);

        View header = navigationView.getHeaderView(0);
        TextView tv_header = header.findViewById(R.id.txtheader);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/robotocondensed_regular.ttf");
        tv_header.setTypeface(font);
        tv_header.setText("Document Manager");
        spinner_nav = findViewById(R.id.spinner_nav);
        ArrayList<String> list = new ArrayList<>();
        list.add("All Documents");
        list.add("PDF Files");
        list.add("MS Word");
        list.add("Text Document");
        list.add("MS Excel");
        list.add("MS PowerPoint");
        // The icons array and the names array passed below are parallel. Index i of both describes
        // spinner row i, and SpinnerAdapter.getCount uses icons.length, so both must keep the same
        // length (6).
        int[] icons = {R.mipmap.ai, R.mipmap.pdf, R.mipmap.doc, R.mipmap.txt, R.mipmap.xls, R.mipmap.ppt};


        spinner_nav.setAdapter(new SpinnerAdapter(getApplicationContext(), icons, new String[]{"All Documents", "PDF Files", "MS Word", "Text Document", "MS Excel", "MS PowerPoint"}));
        spinner_nav.setVisibility(View.GONE);

        // The default fragment goes into R.id.fragment; drawer selections later replace the
        // content of this same container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, new djgjgdsfdsfs());
        transaction.commit();


        // The date as a number: the "yyyyMMdd" pattern gives e.g. "20240307", which parses to
        // 20240307. If the stored date differs, it is replaced and setCountDateWise(0) clears the
        // count. On a second launch the same day the values match and nothing changes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        int day = Integer.parseInt(dateFormat.format(date));

        // reset the daily counter when the date changes
        int value = sessionManager.getPrefrenceDate();
        if (value != day) {
            sessionManager.setPrefrenceDate(day);
            sessionManager.setCountDateWise(0);
        }
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated only once. Its buttons, progress bar and placeholder are
        // looked up here and kept in fields, so every back press reuses them.
        dialogView = inflater.inflate(R.layout.dialog_exit_app, null);

        frameLayout = dialogView.findViewById(R.id.fl_adplaceholder);
        btnSpicalClick = dialogView.findViewById(R.id.btnSpicalClick);
        btnExit = dialogView.findViewById(R.id.btnExit);

        prVideoAds = dialogView.findViewById(R.id.prVideoAds);

        // Must run after prVideoAds is assigned just above and after sessionManager is created,
        // because it reads both.
        setBackAlertDiagloButton();
        dialogbuilder.setView(dialogView);

        alertDialog = dialogbuilder.create();
        // Cancelling the dialog (back key or touch outside) makes the placeholder visible again
        // only while isNativeAdsLoading is true.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (isNativeAdsLoading) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSpicalClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label selects its action. Spaces are removed and the text is
                // lower-cased, so "Rate App" becomes "rateapp" and "More App" becomes "moreapp";
                // any other label only dismisses the dialog.
                String type = btnSpicalClick.getText().toString().replace(" ", "").toLowerCase();

                alertDialog.dismiss();

                if (type.equals("rateapp")) {  // then rate us
                    // Setting dontshowagain in the "apprater" file is what later lets
                    // setBackAlertDiagloButton hide the progress bar.
                    SharedPreferences prfs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prfs.edit();
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app-store app on this device: there is nothing to open
                    }
                    alertDialog.dismiss();
                } else if (type.equals("moreapp")) {//more apps
                    alertDialog.dismiss();
                    Intent moreapp = new Intent(HomeActivity.this, ghfghfghgfdgd.class);
                    moreapp.putExtra("tag", "moreapp");
                    startActivity(moreapp);
                } else {

                    alertDialog.dismiss();


                }

                // Re-evaluated after every branch, so the next showing reflects any preference
                // written just now.
                setBackAlertDiagloButton();

            }
        });


        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity directly; the only data written on the way out is what onStop
                // saves.
                finish();
            }
        });


    }

    /**
     * Back closes an open drawer first, and only with the drawer closed does it show the exit
     * dialog. super.onBackPressed is never called, so the back key alone never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            setBackAlertDiagloButton();
            alertDialog.show();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Returning false for nav_settings reports the item as not handled here; every other item
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == R.id.nav_settings) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch closes the drawer first. Returning true marks the tapped item as selected, while
     * the settings branch returns false so that item is not shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if (id == R.id.nav_folderview) {
            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
            transaction1.replace(R.id.fragment, new djgjgdsfdsfs());
            transaction1.commit();

        } else if (id == R.id.nav_fileview) {
            // The all-files view is a gwedssfds fragment given a foiuoiud model under the "array"
            // argument key. The recent-files branch below differs only in the title and tag
            // strings it passes.
            foiuoiud model = new foiuoiud("ALL DOCUMENT FILES", "KING007", 0);
            FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
            gwedssfds fragment2 = new gwedssfds();
            Bundle bundle = new Bundle();
            bundle.putSerializable("array", model);
            fragment2.setArguments(bundle);
            transaction2.replace(R.id.fragment, fragment2);
            transaction2.commit();

        } else if (id == R.id.home) {
            FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
            transaction4.replace(R.id.fragment, new djgjgdsfdsfs());
            transaction4.commit();

        } else if (id == R.id.nav_recent_file) {
            foiuoiud model = new foiuoiud("Recent Files", "KING008", 0);
            FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
            gwedssfds fragment = new gwedssfds();
            Bundle bundle = new Bundle();
            bundle.putSerializable("array", model);
            fragment.setArguments(bundle);
            transaction3.replace(R.id.fragment, fragment);
            transaction3.commit();

        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
            startActivity(intent);
            return false;
        } else if (id == R.id.nav_shareapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares a plain-text message containing the store link for this package through a
            // chooser.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, i'm using Document Manager Application try it yourself Download now : https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        } else if (id == R.id.nav_rateapp) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                // no app-store app on this device: there is nothing to open
            }
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isRawClick is static, so clearing it here resets it for the whole process each time this
        // screen starts.
        if (isRawClick) {
            isRawClick = false;
        }
    }

    /**
     * Writes one string into the "pref" file. commit writes synchronously, so each call blocks
     * until the value is stored.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString(key, value);
        edt.commit();
    }

    public static Parcelable folderListState = null;

    /**
     * onStop and onDestroy both reset "show" and "showfile" to "0". They therefore read "0" once
     * this screen leaves the foreground, not only after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavePreferences("show", "0");
        SavePreferences("showfile", "0");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SavePreferences("show", "0");
        SavePreferences("showfile", "0");
    }

    /**
     * Applies two independent rules before the exit dialog shows. With 10 or more coins from
     * getAdsCoin it sets the ads status to true. When dontshowagain is set and getCountDateWise
     * exceeds 3, it hides prVideoAds. Nothing in this method sets the status back or makes the bar
     * visible again.
     */
    void setBackAlertDiagloButton() {
        SharedPreferences prfs = getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if (sessionManager.getAdsCoin() >= adsfreeCoin) {
            sessionManager.setAdsStatus(true); // free ads status

        }
        if (prfs.getBoolean("dontshowagain", false)
                && sessionManager.getCountDateWise() > dailyVideoWatchlimit) {
            prVideoAds.setVisibility(View.GONE);

        }

    }

    /**
     * Adapter for spinner_nav that builds each row from the parallel icons and names arrays.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        int icons[];
        String names[];
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, int[] icons, String[] names) {
            this.context = applicationContext;
            this.icons = icons;
            this.names = names;
            inflter = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            // The row count comes from icons alone, so names needs at least as many entries, or
            // getView throws for the extra rows.
            return icons.length;
        }

        @Override
        public Object getItem(int i) {
            // No item objects or ids are provided; callers get null and 0 for every position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call instead of reusing the recycled view, then fills
            // the icon and label from index i.
            view = inflter.inflate(R.layout.item_spinner, null);
            ImageView icon = view.findViewById(R.id.iv_logo_spinner);
            icon.setImageResource(icons[i]);
            TextView name = view.findViewById(R.id.tvCategory);
            name.setText(names[i]);
            return view;
        }
    }

    /**
     * Read by the dialog's cancel listener; starts false.
     */
    private boolean isNativeAdsLoading = false;


    private boolean requestAppInstallAds = true;
}
