/*
 * Stand-in for the publisher's "more apps" cross-promotion page, an ad service that is not
 * rebuilt here. HomeActivity starts it with the extra tag=moreapp; it shows a title and nothing
 * else.
 */
package com.evtetra.documentreaderandviewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ghfghfghgfdgd extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More Apps");
        TextView title = new TextView(this);
        title.setText("More Apps");
        setContentView(title);
    }
}
