/*
 * Shows one dictionary entry, received as a serialized WordRecord, as styled HTML in a WebView,
 * and offers actions on it from the toolbar menu. onCreate reads the record, builds the page in
 * loadContent, then fills the edited label and the toolbar; which menu is inflated depends on
 * whether the word was added by the user. Favorite toggling, editing and deleting write back
 * through FavoriteStore or WordDao to the table named by the "s_key_table" setting, and an edit
 * rebuilds the page from the changed record. The speak action plays a raw audio resource named
 * from the record's audio id, shows a toast for the clip's length, and releases the player on
 * completion, on a second tap or on stop. A TextToSpeech engine is built in loadContent and again
 * on every resume, and is shut down on destroy.
 */
package com.vallenor.el_dictionary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.vallenor.el_dictionary.data.GlobalVariable;

import java.text.DateFormat;
import java.util.Locale;

import helpers.FavoriteStore;
import helpers.WindowStyler;
import helpers.WordDao;
import model.WordRecord;
import ui.ActionBarConfigurer;

/**
 * Holds one record for its whole life; every handler reads and changes the same wordItem object,
 * so text saved in the edit dialog is what later shares, deletes and favorite toggles use.
 */
public class ActivityDetails extends AppCompatActivity {

    /**
     * Comes from the "object_word" intent extra; whoever starts this activity must put a
     * WordRecord there, since every method uses it without a null check.
     */
    private WordRecord wordItem;
    private GlobalVariable globals;
    /**
     * Non-null only while a clip is loaded; its presence is what makes the speak action stop
     * playback instead of starting it.
     */
    MediaPlayer mediaPlayer;
    private FavoriteStore favoriteStore;
    /**
     * Kept from onCreateOptionsMenu so the favorite icon can be swapped later without rebuilding
     * the menu.
     */
    private Menu optionsMenu;
    private View rootView;
    private TextView titleView, meaningView, editedView;
    private WebView contentView;
    private Toolbar toolbar;
    private WordDao wordDao;
    /**
     * Mirrors whether the record's favorite field differs from "-"; set when the standard menu is
     * built and flipped on each toggle so the icon and the stored value stay in step.
     */
    private boolean isFavorite = false;
    //TTS
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        rootView = findViewById(android.R.id.content);
        // getSerializableExtra returns null when the key is absent, and loadContent would then
        // fail on its first field access.
        wordItem = (WordRecord) getIntent().getSerializableExtra("object_word");

        favoriteStore = new FavoriteStore(getApplicationContext());
        wordDao = new WordDao(getApplicationContext());
        // The application object must be a GlobalVariable; it supplies settings, the current date
        // and the favorite counters used below.
        globals = (GlobalVariable) getApplication();

        // loadContent has to run before updateEditedLabel because editedView is looked up inside
        // loadContent.
        loadContent();
        updateEditedLabel();
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;

        // User-added words get their own menu resource; only the standard menu sets the favorite
        // icon, so isFavorite stays false for user-added words.
        if (wordItem.isUserAdded()) {
            getMenuInflater().inflate(R.menu.activity_details_user, menu);
        } else {
            getMenuInflater().inflate(R.menu.activity_details, menu);
            // A favorite value of "-" means not a favorite; any other value, such as the "true"
            // written by the toggle, shows the solid icon. The value must be non-null for equals
            // to be called on it.
            if (!wordItem.getFavorite().equals("-")) {
                isFavorite = true;
                menu.findItem(R.id.action_favorites).setIcon(getResources().getDrawable(R.drawable.ic_favorites_solid));
            } else {
                isFavorite = false;
                menu.findItem(R.id.action_favorites).setIcon(getResources().getDrawable(R.drawable.ic_favorites_outline));
            }

        }
        return true;
    }

    @Override
    public void onDestroy() {
        // stop halts any speech in progress before shutdown releases the engine's connection to
        // the speech service.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Speak toggles playback: with no player a clip is loaded and started, otherwise the
        // running one is released.
        if (id == R.id.action_speak) {
            // Stays 0 on the stop path, so the toast shown below is cancelled almost at once by
            // its zero-length timer.
            int duration = 0;
            try {
                if (mediaPlayer == null) {
                    // The raw resource name is "s" followed by the audio id, e.g. id 42 looks up
                    // raw/s42; getIdentifier returns 0 when no such resource exists.
                    int songId = getResources().getIdentifier("s" + wordItem.getAudioId(), "raw", getPackageName());
                    // MediaPlayer.create returns null if the resource cannot be opened;
                    // getDuration then throws and the catch below skips the toast.
                    mediaPlayer = MediaPlayer.create(getBaseContext(), songId);
                    duration = mediaPlayer.getDuration();

                    // Releasing on completion clears the field, so the next tap starts the clip
                    // again rather than acting as a stop.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            releaseMediaPlayer();
                        }
                    });

                    mediaPlayer.start();
                } else {
                    releaseMediaPlayer();
                }

                // The duration is in milliseconds and sets how long the word toast is kept on
                // screen.
                showTimedToast(duration);

            } catch (Exception ex) {
            }
        } else if (id == R.id.action_favorites) {
            // Icon, stored value, snackbar and global counter are changed together; the stored "-"
            // or "true" is what onCreateOptionsMenu reads the next time the screen opens.
            if (isFavorite) {
                optionsMenu.findItem(R.id.action_favorites).setIcon(getResources().getDrawable(R.drawable.ic_favorites_outline));
                wordItem.setFavorite("-");
                // The table name comes from the "s_key_table" setting, falling back to the store's
                // own table name; edit and delete use the same lookup.
                favoriteStore.updateRecord(globals.getSetting("s_key_table", favoriteStore.getTableName()), wordItem);
                Snackbar.make(rootView, "'" + wordItem.getWord()
                                + "' \u0f51\u0f42\u0f60\u0f0b\u0f58\u0f7c\u0f66\u0f0b\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f53\u0f66\u0f0b\u0f56\u0f66\u0f74\u0f56\u0f66\u0f0b\u0f5f\u0f72\u0f53\u0f0d",
                        Snackbar.LENGTH_SHORT).show();
                globals.onFavoriteRemoved();
                isFavorite = false;
            } else {
                optionsMenu.findItem(R.id.action_favorites).setIcon(getResources().getDrawable(R.drawable.ic_favorites_solid));
                wordItem.setFavorite("true");
                favoriteStore.updateRecord(globals.getSetting("s_key_table", favoriteStore.getTableName()), wordItem);
                Snackbar.make(rootView, "'" + wordItem.getWord()
                                + "' \u0f51\u0f42\u0f60\u0f0b\u0f58\u0f7c\u0f66\u0f0b\u0f66\u0fa1\u0f7a\u0f0b\u0f5a\u0f53\u0f0b\u0f51\u0f74\u0f0b\u0f53\u0f44\u0f0b\u0f60\u0f47\u0f74\u0f42\u0f0b\u0f56\u0fb1\u0f66\u0f0b\u0f5f\u0f72\u0f53\u0f0d",
                        Snackbar.LENGTH_SHORT).show();
                globals.onFavoriteAdded();
                isFavorite = true;
            }
        } else if (id == R.id.action_share) {
            shareResult(wordItem.getWord(), wordItem.getMeaning());
        } else if (id == R.id.action_edit) {
            showEditDialog(wordItem);
        } else if (id == R.id.action_delete) {
            confirmDelete();
        } else if (id == android.R.id.home) {
            // Home closes the screen; the call still falls through to the superclass result
            // returned below, as every branch does.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // A new engine is created on every resume; the one the field held before is shut down
        // first.
        if (tts != null) {
            tts.shutdown();
        }
        // onCreate has already built an engine in loadContent, so the first resume replaces that
        // one; the listener sets US English only when initialisation did not report ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop ends playback when the screen is left; the next speak tap then creates
        // a fresh player.
        releaseMediaPlayer();
    }

    /**
     * Edits the record in place: the parameter is the activity's own record, so its setters change
     * the field too, and the two copies below write the same values back.
     */
    private void showEditDialog(final WordRecord wordItem) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_record);

        // Layout params are copied from the dialog window and widened to full width, then applied
        // once the dialog is showing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final EditText wordText = dialog.findViewById(R.id.editText_word);
        final EditText meaningText = dialog.findViewById(R.id.editText_result);
        Button btnCancel = dialog.findViewById(R.id.button_cancel);
        Button btnSave = dialog.findViewById(R.id.button_save);

        wordText.setText(wordItem.getWord());
        meaningText.setText(wordItem.getMeaning());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; input made only of spaces passes this check
                // because it is not equal to "".
                if (wordText.getText().toString().equals("") || meaningText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill first", Toast.LENGTH_SHORT).show();
                } else {
                    wordItem.setWord(wordText.getText().toString());
                    wordItem.setMeaning(meaningText.getText().toString());
                    // The edited date is formatted by the application object in DateFormat.MEDIUM
                    // style and becomes the text updateEditedLabel shows.
                    wordItem.setEditedDate(globals.getCurrentDate(DateFormat.MEDIUM));
                    // Persists through WordDao to the configured table before the page is rebuilt
                    // from the changed record.
                    wordDao.update(globals.getSetting("s_key_table", favoriteStore.getTableName()), wordItem);
                    ActivityDetails.this.wordItem.setWord(wordItem.getWord());
                    ActivityDetails.this.wordItem.setMeaning(wordItem.getMeaning());
                    // Rebuilding reloads the WebView and also replaces the text-to-speech engine.
                    loadContent();
                    updateEditedLabel();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    private void loadContent() {
        // Views are looked up here rather than in onCreate, so any caller of loadContent has them;
        // updateEditedLabel and confirmDelete rely on editedView and contentView being set.
        contentView = findViewById(R.id.webView);
        editedView = findViewById(R.id.textView_edited);

        // Normalize the closing punctuation of the headword
        String display_title = (wordItem.getWord() + "\u0f0d")
                .replaceAll("\u0f0b\u0f0d", "\u0f0d")
                .replaceAll("\u0f42\u0f0d", "\u0f42")
                .replaceAll("\u0f64\u0f0d", "\u0f64")
                .replaceAll("\u0f40\u0f0d", "\u0f40")
                .replaceAll("\u0f44\u0f0d", "\u0f44\u0f0b\u0f0d");

        // Each example marker A0, A1 or A2 becomes a grey italic label span followed by the marker
        // in brackets, e.g. "A1" turns into the second label plus "(A1)"; no inserted text holds
        // another marker, so later passes leave it alone.
        String usage_example = wordItem.getExamples();
        usage_example = usage_example
                .replaceAll("A0", "<span style='margin-right:4px;" +
                        "font-style:italic; " +
                        "color:rgb(117, 117, 117); " +
                        "font-size: 14px;'>" +
                        "\u0f63\u0f66\u0f0b\u0f51\u0f44\u0f0b\u0f54\u0f7c\u0f0d&nbsp;" +
                        "</span>(A0)")
                .replaceAll("A1", "<span style='margin-right:4px;" +
                        "font-style:italic; " +
                        "color:rgb(117, 117, 117); " +
                        "font-size: 14px;'>" +
                        "\u0f62\u0fa8\u0f44\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f51\u0f44\u0f0b\u0f54\u0f7c\u0f0d&nbsp;" +
                        "</span>(A1)")
                .replaceAll("A2", "<span style='margin-right:4px;" +
                        "font-style:italic; " +
                        "color:rgb(117, 117, 117); " +
                        "font-size: 14px;'>" +
                        "\u0f62\u0fa8\u0f44\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f42\u0f49\u0f72\u0f66\u0f0b\u0f54\u0f0d&nbsp;</span>" +
                        "(A2)");

        // Replace pattern
        String display_meaning = wordItem.getMeaning();
        // The first pass opens a grey paragraph and colours the leading marker phrase blue. In the
        // numbered passes the dot is a regex wildcard, so any character between the digit and the
        // space matches. Sense 1 stays inline while 2 to 10 each open a new paragraph; "10. " is
        // not caught by the "1. " pass because its third character is a dot, not a space.
        display_meaning = display_meaning.replaceAll("\u0f51\u0f54\u0f7a\u0f62\u0f0b\u0f53\u0f0d", "<p style='color: #656363;'>" +
                "<span style='color: #045FB4;'>\u0f51\u0f54\u0f7a\u0f62\u0f0b\u0f53\u0f0d</span>")
                .replaceAll("1. ", "<span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "1. </span>")
                .replaceAll("2. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "2. </span>")
                .replaceAll("3. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "3. </span>")
                .replaceAll("4. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "4. </span>")
                .replaceAll("5. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "5. </span>")
                .replaceAll("6. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "6. </span>")
                .replaceAll("7. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "7. </span>")
                .replaceAll("8. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "8. </span>")
                .replaceAll("9. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "9. </span>")
                .replaceAll("10. ", "<p><span style='font-weight: 600;" +
                        "color: #2060c0ed;" +
                        "position: relative;" +
                        "top: -3px;'>" +
                        "10. </span>");

        display_meaning = display_meaning
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42 </span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f42\u0f5f\u0f74\u0f42\u0f66\u0f0b\u0f58\u0f72\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f56\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f42\u0f5f\u0f74\u0f42\u0f66\u0f0b\u0f58\u0f72\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f56\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42</span>")
                .replaceAll("\u0f56\u0fb1\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42</span>")
                .replaceAll("\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42\u0f21", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117);'>\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42</span>");
        // Get phonetic info
        String phonetic = wordItem.getPhonetic();

        // get usage info
        String usage = wordItem.getUsage();
        usage = usage.replaceAll("\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42", "\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42")
                .replaceAll("\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d", "\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42", "\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d", "\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42 ", "\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d", "\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d  ", "\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d \u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d")
                .replaceAll("\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42", "\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d \u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42")
                .replaceAll("\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117); font-size: 14px;'>\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117); font-size: 14px;'>\u0f58\u0f0b\u0f60\u0f7c\u0f44\u0f66\u0f0b\u0f54\u0f0d</span>")
                .replaceAll("\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117); font-size: 14px;'>\u0f51\u0f0b\u0f63\u0f9f\u0f0b\u0f56\u0f0d</span>")
                .replaceAll("\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42", "<span style='margin-right:4px;font-style:italic; color:rgb(117, 117, 117); font-size: 14px;'>\u0f66\u0f90\u0f74\u0f63\u0f0b\u0f5a\u0f72\u0f42</span>");

        String content =
                "<html><head>" +
                        "<style>" +
                        "@font-face {" +
                        "font-family: 'vallenor-bol';" +
                        "src: url('file:///android_res/font/monlammica2021.ttf')" +
                        "}" +
                        "@font-face {" +
                        "font-family: 'vallenor';" +
                        "src: url('file:///android_res/font/monlamtbslim.ttf')" +
                        "}" +
                        "</style>" +
                        "</head>" +
                        "<body style='font-size: 17px;" +
                        "line-height: 35px;" +
                        "font-family: vallenor;" +
                        "'>" +
                        "<div style='border-bottom: solid #e2e2e2 1px;" +
                        "margin-top: 15px;" +
                        "padding-bottom: 4px;" +
                        "margin-bottom: 10px;" +
                        "font-family: vallenor; " +
                        "color: #bf1818; " +
                        "font-size:23px;'>" +
                        display_title +
                        "</div>" +
                        "<div style='box-shadow: 0px 7px 4px -6px rgba(0, 0, 0, 0.3);" +
                        "display:block;" +
                        "background-color: rgb(224, 239, 244);" +
                        "padding: 4px 4px 0px 4px;" +
                        "margin-bottom: 10px;" +
                        "border-radius: 4px;" +
                        "text-align: right;" +
                        "'>" +
                        "<span style='color: rgb(156, 86, 8);" +
                        "font-weight: 600;'>" +
                        "&nbsp;\u0f42\u0f53\u0f66\u0f0b\u0f5a\u0f51\u0f0d" +
                        " " +
                        "<span style='color:rgb(122, 1, 110);font-weight:800;'>" +
                        "&nbsp;" + usage_example + "&nbsp;" +
                        "</span>" +
                        "</span>" +
                        "</div>" +
                        "<div>" +
                        "<span style='color: #029cb5;'>&nbsp;" +
                        phonetic + "&nbsp;" +
                        "</span>" +
                        "<span style='font-size: 15px; " +
                        "color:rgb(131, 67, 141); " +
                        "margin-left: 10px;'>" +
                        usage + "&nbsp;" + "</span>" +
                        "</div>" +
                        "<p>" +
                        display_meaning +
                        "</p>";

        // A drawable named "m" plus the same audio id used for the sound adds a centred picture;
        // getIdentifier returns 0 when there is none, and then only a closing paragraph tag is
        // appended.
        int imgId = getResources().
                getIdentifier("m" + wordItem.getAudioId(), "drawable", getPackageName());
        String img = "</p>";
        if (imgId != 0)
            img = "</p><div style='text-align: center;'>" +
                    "<img style='max-width: 300px;" +
                    "border-radius:10px;" +
                    "background-color:#f5f5f7;" +
                    "box-shadow: 0px 7px 4px -6px rgba(0, 0, 0, 0.3);" +
                    "border: solid 1px #dddede;" +
                    "' src='file:///android_res/drawable/m" + wordItem.getAudioId() + ".jpg' >" +
                    "</div>";
        content += img;

        // Inline HTML with a null base URL; loading replaces whatever page was shown, which is how
        // an edit refreshes the view.
        contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        Log.d(phonetic, usage);

        // Text-to-speech engine; a rebuild after an edit shuts down the one it replaces
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });
    }

    /**
     * Must run after setContentView because it finds the toolbar in the inflated layout;
     * setSupportActionBar is what makes getSupportActionBar return the bar used below.
     */
    private void setupToolbar() {
        // setup toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setup action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        new ActionBarConfigurer(this).configure(actionBar);
        WindowStyler.apply(this);
    }

    /**
     * Shows the word in a custom-layout toast and keeps it visible for storedDuration milliseconds
     * by re-showing it on each one-second tick, cancelling it when the timer finishes.
     */
    private Toast showTimedToast(int storedDuration) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.toast_root));

        TextView text = layout.findViewById(R.id.toast_textView);
        text.setText(wordItem.getWord());

        final Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        // Keep the toast visible for the length of the audio clip
        CountDownTimer toastCountDown;
        // For a 3000 ms clip the toast is re-shown about once a second and cancelled by onFinish
        // near the 3 second mark; with 0 it is cancelled almost immediately.
        toastCountDown = new CountDownTimer(storedDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        };

        toast.show();
        toastCountDown.start();

        return toast;
    }

    /**
     * Does nothing when no player exists, so completion, onStop and the speak toggle can each call
     * it without checking first.
     */
    private void releaseMediaPlayer() {
        // Release the player's resources and clear the reference
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A stored edited date of "-" means never edited and hides the label; any other value is shown
     * after "Edited: ". Depends on editedView having been set by loadContent.
     */
    public void updateEditedLabel() {
        if (!wordItem.getEditedDate().equals("-")) {
            editedView.setText("Edited: " + wordItem.getEditedDate());
            editedView.setVisibility(View.VISIBLE);
        } else {
            editedView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before deleting; on YES the record is removed from the configured table and the page
     * and labels are blanked, while the screen stays open with the record still held in wordItem.
     * NO passes a null listener, so it only closes the dialog.
     */
    protected void confirmDelete() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Delete Word Confirmation");
        dialog.setMessage("Are you sure remove this word from database?");

        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wordDao.delete(globals.getSetting("s_key_table", favoriteStore.getTableName()), wordItem);
                Snackbar.make(rootView, "Word deleted", Snackbar.LENGTH_SHORT).show();
                // These views may be null, so they are cleared only when present; contentView and
                // editedView are always assigned in loadContent.
                contentView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (titleView != null) {
                    titleView.setText("");
                }
                if (meaningView != null) {
                    meaningView.setText("");
                }
                editedView.setText("");
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("NO", null);
        dialog.show();
    }

    /**
     * Sends plain text through the system chooser, e.g. word "x" and result "y" give
     * "x\ny\nTranslate using - " followed by the app_url string resource.
     */
    public void shareResult(String word, String result) {
        String shareBody = word + "\n" + result + "\nTranslate using - " + getResources().getString(R.string.app_url);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Result");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Using"));
    }
}
