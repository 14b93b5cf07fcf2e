/*
 * Counts app launches in the "apprater" preferences file and shows a rating dialog once the app
 * has had at least 10 launches and two days have passed since the first recorded one. Either
 * dialog button sets dontshowagain, and app_launched then returns at once on every later launch.
 * The dialog shares the editor from app_launched, so its button commits also save the launch
 * count.
 */
package com.evtetra.documentreaderandviewer.swerjgjj;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.R;

public class AppRater {

    /**
     * Held statically so that the button listeners can dismiss the dialog that was last shown.
     */
    static AlertDialog alertDialog;

    public static void app_launched(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // The count is raised before the check below, so the 10th launch itself can qualify.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time has been stored, so the current time is saved as the
        // start.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Example: a 10th launch one day after the first shows nothing; any launch after two days
        // shows the dialog, and it shows on each later launch until a button is pressed.
        if (launch_count >= 10) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DateUtils.DAY_IN_MILLIS * 2)) {
                showRateDialog(mContext, editor);
            }
        }

        // The count and first-launch time are saved whether or not the dialog appeared, because
        // show() does not wait for the user.
        editor.commit();
    }

    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_rate_app_new_version_play_store, null);

        TextView txt_rate = layout.findViewById(R.id.txtBtnRateNewVersionPlayStore);
        TextView txt_ignore = layout.findViewById(R.id.txtBtnNONewVersionPlayStore);

        builder.setView(layout);

        alertDialog = builder.create();
        alertDialog.show();

        txt_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.document.filemanager")));
                } catch (ActivityNotFoundException e) {
                    // no app-store app on this device: there is nothing to open
                }

                alertDialog.dismiss();

                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
            }
        });
        txt_ignore.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog.dismiss();

                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
            }
        });

        // Cancelling, for example with back, sets no flag, so the dialog comes back on the next
        // launch that qualifies.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

            }
        });
    }
}
