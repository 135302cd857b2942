package helpers;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.vallenor.el_dictionary.R;

/**
 * Window styling shared by the app's screens.
 */
public class WindowStyler {

    // Colours the status bar with the app's dark primary colour
    public static void apply(Activity activity) {
        // The colour is read from resources on each call, so any override of colorPrimaryDark
        // applies.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
