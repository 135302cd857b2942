package ui;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

import com.vallenor.el_dictionary.R;

/**
 * Sets up a screen's action bar.
 */
public class ActionBarConfigurer {

    private final Activity activity;

    public ActionBarConfigurer(Activity activity) {
        this.activity = activity;
    }

    // Titles the bar with the app's name
    public void configure(ActionBar actionBar) {
        // Replaces whatever title the bar had, such as one taken from the manifest label.
        actionBar.setTitle(activity.getString(R.string.app_name));
    }
}
