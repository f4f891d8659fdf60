/*
 * Settings screen with three list preferences: screen orientation, text-file encoding and web
 * search engine. onCreate fills their entries and values in code and puts in a default where none
 * is stored. The change listener is registered in onResume and removed in onPause. On a change it
 * records a stats event, reapplies orientation or shows a toast, and then refreshes every summary
 * to show the selected entry. BaseDocumentActivity starts this screen with request code 30 and
 * reapplies orientation when it returns.
 */
package com.lanrobex.office.word;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.StatsReporter;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.word.util.UiUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class WordPreferencesActivity extends PreferenceActivity
        implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private ListPreference orientationPref, encodingPref, searchEnginePref;
    /**
     * Static map from engine id to its display label, used for the change toast. It is refilled on
     * each onCreate, and because the keys are the same the entries are simply overwritten.
     */
    static Map<String, String> engineDisplayNames = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is applied before super.onCreate, the same order BaseDocumentActivity
        // uses.
        AppPreferences.applyScreenOrientation(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        setTitle(R.string.word_settings);

        orientationPref = (ListPreference) findPreference("pref_key_word_screen_orientation");
        encodingPref = (ListPreference) findPreference("pref_key_word_text_file_encoding");
        searchEnginePref = (ListPreference) findPreference("pref_key_websearch_engine");

        String[] orientationEntries = new String[] {
                getString(R.string.word_screen_orientation_sensor),
                getString(R.string.word_screen_orientation_portrait),
                getString(R.string.word_screen_orientation_landscape) };
        orientationPref.setEntries(orientationEntries);
        orientationPref.setEntryValues(new String[] { "sensor", "portrait", "landscape" });
        // An unset orientation defaults to "sensor".
        if (StringUtils.isEmpty(orientationPref.getValue())) {
            orientationPref.setValue("sensor");
        }

        Resources res = this.getResources();
        String[] char_encoding_canonical_names = res
                .getStringArray(R.array.char_encoding_canonical_names);
        String[] char_encoding_display_names = res
                .getStringArray(R.array.char_encoding_display_names);
        Map<String, String> charset2DisplayName = new HashMap<String, String>();
        // The two resource arrays are paired by index, so the display-name array must be at least
        // as long as the canonical-name array.
        for (int i = 0; i < char_encoding_canonical_names.length; i++) {
            charset2DisplayName.put(char_encoding_canonical_names[i],
                    char_encoding_display_names[i]);
        }
        final Charset DEFAULT = Charset.defaultCharset();
        SortedMap<String, Charset> charsets = Charset.availableCharsets();
        List<CharSequence> names = new ArrayList<CharSequence>();
        names.add(getString(R.string.word_defaultString));
        List<CharSequence> values = new ArrayList<CharSequence>();
        values.add("");
        // The first entry is the "default" label with the value "". Then come all available
        // charsets, sorted by canonical name. A charset listed in the resources shows as "label
        // (name)", for example "Unicode (UTF-8)" for a label "Unicode". Any other charset uses
        // Charset.displayName().
        for (Charset c : charsets.values()) {
            String name = c.name();
            String display = c.displayName();
            if (charset2DisplayName.containsKey(name)) {
                display = charset2DisplayName.get(name) + " (" + name + ")";
            }
            names.add(display);
            values.add(name);
        }
        encodingPref.setEntries(names.toArray(new String[0]));
        encodingPref.setEntryValues(values.toArray(new String[0]));
        // Choosing the "default" entry stores "", which counts as empty here. The next time the
        // screen opens, the stored value is replaced with the platform default charset's name.
        if (StringUtils.isEmpty(encodingPref.getValue())) {
            encodingPref.setValue(DEFAULT.name());
        }

        String[] engineNames = new String[] { getString(R.string.word_websearch_engine_baidu),
                getString(R.string.word_websearch_engine_google) };
        String[] engineIds = new String[] { "baidu", "google" };
        searchEnginePref.setEntries(engineNames);
        searchEnginePref.setEntryValues(engineIds);
        // Two engines are offered, and an unset choice defaults to "baidu".
        if (StringUtils.isEmpty(searchEnginePref.getValue())) {
            searchEnginePref.setValue("baidu");
        }
        for (int i = 0; i < engineIds.length; i++) {
            engineDisplayNames.put(engineIds[i], engineNames[i]);
        }
        updateSummaries();
    }

    private void updateSummaries() {
        // getEntry returns the label of the current value, or null when the value is not among the
        // entries.
        orientationPref.setSummary(orientationPref.getEntry());
        encodingPref.setSummary(encodingPref.getEntry());
        searchEnginePref.setSummary(searchEnginePref.getEntry());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Orientation is applied at once, so this screen also rotates to the new setting.
        if ("pref_key_word_screen_orientation".equals(key)) {
            StatsReporter.reportUserEvent("other-settings-orientation-"
                    + AppPreferences.getScreenOrientation(this));
            AppPreferences.applyScreenOrientation(this);
        } else if ("pref_key_word_text_file_encoding".equals(key)) {
            StatsReporter.reportUserEvent("other-settings-encoding");
            // The toast shows the stored encoding value, which is a canonical charset name or ""
            // for the default entry.
            UiUtils.showToast(this,
                    getString(R.string.word_text_file_encoding_changed, encodingPref.getValue()));
        } else if ("pref_key_websearch_engine".equals(key)) {
            StatsReporter.reportUserEvent("other-settings-wordsearchengine-"
                    + AppPreferences.getSearchEngine(this));
            UiUtils.showToast(
                    this,
                    getString(R.string.word_websearch_engine_changed,
                            engineDisplayNames.get(AppPreferences.getSearchEngine(this))));
        }
        // Summaries are refreshed after any key changes, including keys not handled above.
        updateSummaries();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so changes are only observed while the screen is
        // in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
