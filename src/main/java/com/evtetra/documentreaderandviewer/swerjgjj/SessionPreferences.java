/*
 * Wraps the "DocumentManager" SharedPreferences file with typed getters and setters for generic
 * keys and a few fixed keys. Each method fetches the file by name again, so values match what any
 * other code reading the same file sees. Setters use commit, which writes before returning;
 * getters return the given default, or a fixed one, when a key is absent.
 */
package com.evtetra.documentreaderandviewer.swerjgjj;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPreferences {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    String SESSIONTAG = "DocumentManager";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public SessionPreferences(Context context) {
        this.context    = context;
        this.pref   = context.getSharedPreferences(SESSIONTAG, PRIVATE_MODE);
        this.editor = pref.edit();
    }

    /**
     * commit writes before returning; the boolean result it returns is not used.
     */
    public void setStringPreferences(String key,String value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putString(key, value);
        editors.commit();
    }
    public String getStringPreferences(String key,String def) {

        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getString(key, def);

    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setBooleanPreferences(String key,Boolean value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putBoolean(key, value);
        editors.commit();
    }
    /**
     * The default is unboxed for getBoolean, so a null default throws NullPointerException even
     * when the key exists.
     */
    public Boolean getBooleanPreferences(String key,Boolean boolean1) {

        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getBoolean(key, boolean1);

    }

    /**
     * Stored under "isadsfree"; a null value throws on unboxing, as in setBooleanPreferences.
     */
    public void setAdsStatus(Boolean value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putBoolean("isadsfree", value);
        editors.commit();
    }
    /**
     * Returns false until setAdsStatus has stored a value.
     */
    public Boolean getAdsStatus() {

        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getBoolean("isadsfree", false);

    }
    public void setAdsCoin(int value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putInt("adscoin", value);
        editors.commit();
    }
    /**
     * Returns 0 when "adscoin" has never been written.
     */
    public int getAdsCoin() {

        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getInt("adscoin", 0);

    }

    public void setCountDateWise(int value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putInt("countdatewise", value);
        editors.commit();
    }
    /**
     * Returns 0 when "countdatewise" has never been written.
     */
    public int getCountDateWise() {

        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getInt("countdatewise", 0);

    }


    public void setPrefrenceDate(int value) {
        SharedPreferences shared;
        shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shared.edit();
        editors.putInt("prefdate", value);
        editors.commit();
    }
    /**
     * Returns 0 when "prefdate" has never been written; the value is stored as an int.
     */
    public int getPrefrenceDate() {
        SharedPreferences shared = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return shared.getInt("prefdate", 0);
    }

}
