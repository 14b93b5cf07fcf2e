/*
 * Settings screen with two boolean options, sort-by and file-path, each shown as a checkbox inside
 * a clickable row. The values are stored through DOCsessionManager under "setting_sortby" and
 * "setting_filepath". A checkbox and its row write the same key, and a row tap that changes the
 * checkbox also fires the checkbox listener. A reset row asks for confirmation, then clears
 * application data and relaunches HomeActivity. The toolbar's up arrow just finishes the screen,
 * and the app's version name is displayed.
 */
package com.evtetra.documentreaderandviewer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.swerjgjj.ofxdff;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends AppCompatActivity
{
    TextView doctvversionname;
    LinearLayout DOCLLReset;
    SessionPreferences DOCsessionManager;
    CheckBox DOCchkSelectedsortby,DOCchkSelectedfilepath;
    LinearLayout DOCLLsortby,DOCLLfilepath;

    /**
     * In-memory copy of the stored sort-by value, updated by both sort-by listeners before each
     * write.
     */
    boolean DOCBEnable_Sort_By;
    boolean DOCBEnable_file_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar action = getSupportActionBar();
        action.setTitle("Settings");
        action.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DOCsessionManager = new SessionPreferences(this);

        DOCchkSelectedsortby = findViewById(R.id.chkSelectedsortby);
        DOCchkSelectedfilepath = findViewById(R.id.chkSelectedfilepath);
        DOCLLsortby = findViewById(R.id.LLsortby);
        DOCLLfilepath = findViewById(R.id.LLfilepath);

        // checked sort by
        DOCBEnable_Sort_By = DOCsessionManager.getBooleanPreferences("setting_sortby", false);
        // Set before the listener is attached, so loading the initial state does not write the
        // preference back. The stored value defaults to false when none exists.
        DOCchkSelectedsortby.setChecked(DOCBEnable_Sort_By);
        DOCchkSelectedsortby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                if (isChecked)
                {
                    DOCBEnable_Sort_By = true;
                }
                else
                {
                    DOCBEnable_Sort_By = false;
                }
                // Every toggle is saved at once; the screen has no separate save step.
                DOCsessionManager.setBooleanPreferences("setting_sortby", DOCBEnable_Sort_By);
            }
        });

        // Tapping the row flips the checkbox: checked becomes false and unchecked becomes true.
        // The stored value read first is overwritten immediately, so the checkbox state decides.
        // setChecked fires the listener above, which stores the same value, so the key is written
        // twice with equal values.
        DOCLLsortby.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DOCBEnable_Sort_By = DOCsessionManager.getBooleanPreferences("setting_sortby", false);
                if (DOCchkSelectedsortby.isChecked())
                {
                    DOCBEnable_Sort_By = false;
                }
                else
                {
                    DOCBEnable_Sort_By = true;
                }
                DOCchkSelectedsortby.setChecked(DOCBEnable_Sort_By);
                DOCsessionManager.setBooleanPreferences("setting_sortby", DOCBEnable_Sort_By);
            }
        });


        // checked file path
        DOCBEnable_file_path = DOCsessionManager.getBooleanPreferences("setting_filepath", false);
        DOCchkSelectedfilepath.setChecked(DOCBEnable_file_path);
        DOCchkSelectedfilepath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                if (isChecked)
                {
                    DOCBEnable_file_path = true;
                }
                else
                {
                    DOCBEnable_file_path = false;
                }
                DOCsessionManager.setBooleanPreferences("setting_filepath", DOCBEnable_file_path);
            }
        });

        // Same toggle logic as the sort-by row, applied to the setting_filepath key and its
        // checkbox.
        DOCLLfilepath.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DOCBEnable_file_path = DOCsessionManager.getBooleanPreferences("setting_filepath", false);
                if (DOCchkSelectedfilepath.isChecked())
                {
                    DOCBEnable_file_path = false;
                }
                else
                {
                    DOCBEnable_file_path = true;
                }
                DOCchkSelectedfilepath.setChecked(DOCBEnable_file_path);
                DOCsessionManager.setBooleanPreferences("setting_filepath", DOCBEnable_file_path);
            }
        });
        DOCLLReset = findViewById(R.id.LLReset);
        doctvversionname = findViewById(R.id.tvversionname);
        DOCLLReset.setOnClickListener(new ResetClickListener());
        PackageInfo pInfo = null;
        // Looks up this app's own package so its versionName can be shown with a "K " prefix.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        doctvversionname.setText("K " + pInfo.versionName);
    }

    class ResetClickListener implements View.OnClickListener {
        ResetClickListener() {
        }

        public void onClick(View v)
        {
            // Opens a Yes/No confirmation, and only Yes goes on to reset the app.
            AlertDialog.Builder alertspplicationreset = new AlertDialog.Builder(SettingsActivity.this);
            alertspplicationreset.setMessage("Restart app to apply changes ?");
            // Cancelable, so the back key or a touch outside dismisses the dialog just like No.
            alertspplicationreset.setCancelable(true);
            alertspplicationreset.setPositiveButton("Yes", new ConfirmClickListener());
            alertspplicationreset.setNegativeButton("No", new CancelClickListener());
            alertspplicationreset.create().show();
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            CancelClickListener() {
            }

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class ConfirmClickListener implements DialogInterface.OnClickListener {
            ConfirmClickListener() {
            }

            /**
             * Clears data through the ofxdff singleton using the application context. A Timer with
             * zero delay then finishes this screen, starts HomeActivity and ends its thread. The
             * TimerTask runs on the Timer's own background thread, not the main thread.
             */
            public void onClick(DialogInterface dialog, int which) {
                // wipe app data, then relaunch the home screen
                ofxdff.getInstance().clearApplicationData(SettingsActivity.this.getApplicationContext());
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        SettingsActivity.this.finish();
                        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this.getApplicationContext(), HomeActivity.class));
                        t.cancel();
                    }
                }, 0);
            }
        }

    }
}
