/*
 * Contract for turning a settings JSON object into a Settings value, given a CurrentTimeProvider.
 * Implementations may throw JSONException when the JSON can't be read.
 */
package app.crashlytics.settings;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;
import com.google.firebase.crashlytics.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
   Settings parseSettings(CurrentTimeProvider currentTimeProvider, JSONObject settingsJson) throws JSONException;
}
