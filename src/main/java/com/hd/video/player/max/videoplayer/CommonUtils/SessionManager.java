/*
 * Thin wrapper over one private SharedPreferences file named by SESSIONTAG. Typed setters write a
 * single key and commit synchronously, and getters return the stored value or the caller's
 * default. has checks whether a key is present, and clear empties the whole file. Each call
 * fetches the preferences again from the stored Context.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    /**
     * Every method uses this file name, so changing it abandons all values saved under the old
     * name.
     */
    String SESSIONTAG="Chutkule";
    Context context;

    public SessionManager(Context pcontext)
    {
        context=pcontext;
    }

    public void setStringPreferences(String keyword,String value)
    {
        SharedPreferences sp = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyword, value);
        // commit blocks until the write reaches disk, and its boolean result is ignored.
        editor.commit();
    }
    public String getStringPreferences(String keyword,String defaultvalue)
    {
        SharedPreferences sp = context.getSharedPreferences(SESSIONTAG,Context.MODE_PRIVATE);
        String value = sp.getString(keyword, defaultvalue);
        return value;
    }

    public void setBooleanPreferences(String keyword,Boolean value)
    {
        SharedPreferences sp1 = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp1.edit();
        editor.putBoolean(keyword, value);
        editor.commit();
    }

    /**
     * defaultvalue is unboxed for getBoolean, so a null default throws NullPointerException.
     * Reading a key stored with another type throws ClassCastException.
     */
    public Boolean getBooleanPreferences(String keyword,Boolean defaultvalue)
    {
        SharedPreferences sp1 = context.getSharedPreferences(SESSIONTAG,Context.MODE_PRIVATE);
        Boolean value = sp1.getBoolean(keyword, defaultvalue);
        return value;
    }

    public void setIntPreferences(String keyword,int value)
    {
        SharedPreferences sp1 = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp1.edit();
        editor.putInt(keyword, value);
        editor.commit();
    }


    public int getIntPreferences(String keyword,int defaultvalue)
    {
        SharedPreferences sp1 = context.getSharedPreferences(SESSIONTAG,Context.MODE_PRIVATE);
        int value = sp1.getInt(keyword, defaultvalue);
        return value;
    }

    public  boolean has(String key)
    {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG,Context.MODE_PRIVATE);
        if(pref.contains(key))
            return true;
        return false;
    }

    /**
     * Removes every key in this file, including keys written by any other code that uses the same
     * file name.
     */
    public void clear()
    {
        SharedPreferences pref = context.getSharedPreferences(SESSIONTAG,Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }
}
