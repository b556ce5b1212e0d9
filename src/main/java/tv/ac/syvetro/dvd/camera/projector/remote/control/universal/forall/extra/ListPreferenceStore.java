/*
 * Stores a list of RemoteEntry objects under one key in the default shared preferences. saveList
 * turns each entry into a JSON string with Gson, and putStringList joins those strings with a
 * fixed separator into a single value. loadList reverses this through getStringList and Gson.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.RemoteEntry;

public class ListPreferenceStore {
    private SharedPreferences prefs;

    public ListPreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveList(String key, ArrayList<RemoteEntry> list) {
        requireKey(key);
        Gson converter = new Gson();
        ArrayList<String> convertedList = new ArrayList<>();
        for (RemoteEntry data : list) {
            convertedList.add(converter.toJson(data));
        }
        putStringList(key, convertedList);
    }

    public ArrayList<RemoteEntry> loadList(String key) {
        Gson converter = new Gson();
        ArrayList<String> rawArray = getStringList(key);
        ArrayList<RemoteEntry> data = new ArrayList<RemoteEntry>();
        for (String raw : rawArray) {
            data.add(converter.fromJson(raw, RemoteEntry.class));
        }
        return data;
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key reads as an empty string, which TextUtils.split turns into an empty array,
        // so loadList returns an empty list rather than one blank entry.
        String[] myList = TextUtils.split(prefs.getString(key, ""), "‚‗‚");
        ArrayList<String> arrayToList = new ArrayList<String>(Arrays.asList(myList));
        return arrayToList;
    }

    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void putStringList(String key, ArrayList<String> marray) {
        requireKey(key);
        String[] myarray = marray.toArray(new String[marray.size()]);
        // apply saves asynchronously. For two entries the stored value is json1, the separator,
        // then json2, and an empty list stores an empty string.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", myarray)).apply();
    }
}
