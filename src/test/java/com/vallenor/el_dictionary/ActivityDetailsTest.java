/*
 * Robolectric tests of the word details screen. Each test inserts a row into the real dictionary
 * table and builds a WordRecord carrying that row's id. It then opens the screen through the
 * "object_word" extra, drives menu items and dialogs, and checks the WebView page, the toolbar
 * menu, toasts, snackbars and the stored columns. The application, cast to GlobalVariable,
 * supplies the favorite count and date formatting, and one writable handle is opened before and
 * closed after each test.
 */
package com.vallenor.el_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.vallenor.el_dictionary.data.GlobalVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.DateFormat;

import helpers.DictionaryDatabase;
import model.WordRecord;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

    private GlobalVariable app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // The cast only works because GlobalVariable is the application class Robolectric creates
        // for the test.
        app = (GlobalVariable) RuntimeEnvironment.getApplication();
        // Opens the same database file the screen's helpers open, so rows inserted here are the
        // ones the screen reads and writes.
        db = new DictionaryDatabase(app).getWritableDatabase();
        // The player stand-in knows the length of the one clip there is, s1
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.s1), new ShadowMediaPlayer.MediaInfo(2500, 0));
    }

    @After
    public void tearDown() {
        // Releases the handle opened in setUp for this test.
        db.close();
    }

    // Inserts the row that the record stands for, then opens the screen as Android does
    private ActivityDetails open(String word, int audioId, String favorite, String edited, boolean userAdded) {
        ContentValues row = new ContentValues();
        row.put("word", word);
        row.put("meaning", "1. first 2. second");
        row.put("examples", "A1 example");
        row.put("audio_id", audioId);
        row.put("favorite", favorite);
        row.put("edited_date", edited);
        row.put("user_added", userAdded ? 1 : 0);
        // The insert returns the new AUTOINCREMENT id. The record must carry it so that the
        // screen's id-keyed updates and deletes reach this row.
        long id = db.insert(DictionaryDatabase.TABLE_NAME, null, row);
        // Meaning and examples repeat the row's values, because the tests compare page text and
        // stored columns against them.
        WordRecord record = new WordRecord(id, word, "1. first 2. second", "A1 example", "ph", "",
                audioId, favorite, edited, userAdded);
        Intent intent = new Intent(app, ActivityDetails.class).putExtra("object_word", record);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the menu and page exist before any assertion.
        ActivityDetails activity = Robolectric.buildActivity(ActivityDetails.class, intent).setup().get();
        // Runs the tasks queued on the main looper during startup, so assertions see their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns one column from the first row with the given word, or null when no row has it, which
     * the delete test relies on.
     */
    private String column(String column, String word) {
        try (Cursor c = db.query(DictionaryDatabase.TABLE_NAME, new String[]{column}, "word = ?",
                new String[]{word}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private Menu menu(ActivityDetails activity) {
        // Reads the items from the toolbar's own menu, where the screen puts its actions.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private String snackbarText(ActivityDetails activity) {
        // Idles first so a snackbar whose display is still queued is attached before its text view
        // is looked up. Returns null when none is attached.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void opensTheWordAsOnePage() {
        ActivityDetails activity = open("\u0f58\u0f0b", 1, "-", "-", false);
        // Takes the HTML from the WebView's last loadDataWithBaseURL call, so it reflects the most
        // recent render.
        String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(">\u0f58\u0f0d</div>"));
        // The "A1 example" examples value is expected to show its level as "(A1)" after a labelled
        // span.
        assertTrue(page.contains("\u0f62\u0fa8\u0f44\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f51\u0f44\u0f0b\u0f54\u0f7c\u0f0d&nbsp;</span>(A1)"));
        // The meaning "1. first 2. second" is split so that "2. " gets its own styled span,
        // showing each numbered sense is marked.
        assertTrue(page.contains("<p><span style='font-weight: 600;color: #2060c0ed;position: relative;top: -3px;'>2. </span>"));
        // This word, with clip 1, gets drawable m1 in the page; the second word below, with clip
        // 2, gets no image.
        assertTrue(page.contains("src='file:///android_res/drawable/m1.jpg'"));
        // An edited_date of "-" hides the edited label.
        assertEquals(View.GONE, activity.findViewById(R.id.textView_edited).getVisibility());
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // No picture for a word without one; an edited word shows its date
        activity = open("kha", 2, "-", "Dec 1, 2026", false);
        page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertFalse(page.contains("<img"));
        TextView edited = activity.findViewById(R.id.textView_edited);
        assertEquals(View.VISIBLE, edited.getVisibility());
        // The label shows "Edited: " followed by the stored date string unchanged.
        assertEquals("Edited: Dec 1, 2026", edited.getText().toString());

        // Leaving and coming back shuts down each speech engine that a new one replaces
        ActivityController<ActivityDetails> screen =
                Robolectric.buildActivity(ActivityDetails.class, activity.getIntent()).create();
        // The engine that exists after create alone.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.start().resume();
        // The latest engine after start and resume.
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // After a pause, stop and restart cycle, both earlier engines must be shut down and only
        // the newest may still be live.
        screen.pause().stop().restart().start().resume();
        assertTrue(shadowOf(first).isShutdown());
        assertTrue(shadowOf(second).isShutdown());
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void menuFollowsTheKindOfWord() {
        // A built-in word stored as favorite shows the solid icon and a speak item but no edit
        // item.
        Menu builtIn = menu(open("ka", 1, "true", "-", false));
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_favorites_solid,
                shadowOf(builtIn.findItem(R.id.action_favorites).getIcon()).getCreatedFromResId());
        assertNotNull(builtIn.findItem(R.id.action_speak));
        assertNull(builtIn.findItem(R.id.action_edit));
        Menu outline = menu(open("kha", 1, "-", "-", false));
        assertEquals(R.drawable.ic_favorites_outline,
                shadowOf(outline.findItem(R.id.action_favorites).getIcon()).getCreatedFromResId());

        // A user-added word has no favorite item and instead offers edit, delete and share.
        Menu user = menu(open("ga", 0, "-", "-", true));
        assertNull(user.findItem(R.id.action_favorites));
        assertNotNull(user.findItem(R.id.action_edit));
        assertNotNull(user.findItem(R.id.action_delete));
        assertNotNull(user.findItem(R.id.action_share));
    }

    @Test
    public void speakPlaysTheClipAndASecondTapStopsIt() {
        ActivityDetails activity = open("ka", 1, "-", "-", false);
        // clickMenuItem goes through the activity's options-item handling, just as a tap would.
        shadowOf(activity).clickMenuItem(R.id.action_speak);
        // The test reads mediaPlayer directly, which works because it shares the activity's
        // package.
        assertTrue(activity.mediaPlayer.isPlaying());
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view whose toast_textView shows the spoken word.
        assertEquals("ka", ((TextView) toast.getView().findViewById(R.id.toast_textView)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_speak);
        // The second tap stops playback and clears the field to null.
        assertNull(activity.mediaPlayer);

        // A word with no clip does nothing
        activity = open("kha", 2, "-", "-", false);
        // Clears toasts from the earlier opens, so the count covers only this tap.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_speak);
        // With clip 2 the speak item creates no player and shows no toast.
        assertNull(activity.mediaPlayer);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void favoriteToggleStoresTheRecord() {
        ActivityDetails activity = open("ka", 1, "-", "-", false);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // The first tap stores "true" and raises the application-wide count from 0 to 1.
        assertEquals("true", column("favorite", "ka"));
        assertEquals(1, app.getFavoriteCount());
        // The snackbar text begins with the word in single quotes.
        assertTrue(snackbarText(activity).startsWith("'ka' "));
        assertEquals(R.drawable.ic_favorites_solid,
                shadowOf(menu(activity).findItem(R.id.action_favorites).getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // The second tap stores "-" again and brings the count back to 0.
        assertEquals("-", column("favorite", "ka"));
        assertEquals(0, app.getFavoriteCount());
    }

    @Test
    public void favoriteGoesToTheTableTheSettingNames() {
        ActivityDetails activity = open("ka", 1, "-", "-", false);
        // CREATE TABLE AS SELECT copies the rows too, so "ka" exists in both tables with favorite
        // "-".
        db.execSQL("CREATE TABLE other AS SELECT * FROM " + DictionaryDatabase.TABLE_NAME);
        // commit() writes synchronously, so the tap below already sees s_key_table naming the
        // copy.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("s_key_table", "other").commit();
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // The original row stays "-" while the copy gets "true". The table name is read at tap
        // time, after the screen was opened.
        assertEquals("-", column("favorite", "ka"));
        try (Cursor c = db.rawQuery("SELECT favorite FROM other WHERE word = ?", new String[]{"ka"})) {
            assertTrue(c.moveToFirst());
            assertEquals("true", c.getString(0));
        }
    }

    @Test
    public void shareSendsWordMeaningAndUrl() {
        ActivityDetails activity = open("ka", 1, "-", "-", false);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Takes the chooser the share item started; the real send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is word, newline, meaning, newline, then "Translate using - " and the app_url
        // string, e.g. "ka\n1. first 2. second\nTranslate using - " plus the URL.
        assertEquals("ka\n1. first 2. second\nTranslate using - " + activity.getString(R.string.app_url),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editSavesWordMeaningAndDate() {
        // The word is user-added, so the edit item is present.
        ActivityDetails activity = open("ga", 0, "-", "-", true);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText word = dialog.findViewById(R.id.editText_word);
        EditText meaning = dialog.findViewById(R.id.editText_result);
        assertEquals("ga", word.getText().toString());
        // The dialog opens prefilled with the current word and meaning.
        assertEquals("1. first 2. second", meaning.getText().toString());

        // An empty field is refused and the dialog stays
        word.setText("");
        // Saving with an empty word shows a toast, keeps the dialog open and leaves edited_date at
        // "-".
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Please fill first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("-", column("edited_date", "ga"));

        word.setText("nga");
        meaning.setText("changed");
        // Captured before saving, because a successful save is expected to shut this engine down.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        dialog.findViewById(R.id.button_save).performClick();
        assertTrue(shadowOf(engine).isShutdown());
        assertFalse(dialog.isShowing());
        // The row is now found under "nga", since the update rewrote the word column of the row
        // with the same id.
        assertEquals("changed", column("meaning", "nga"));
        // The expected date is formatted the same way, in MEDIUM style, so the check holds on any
        // day.
        String today = app.getCurrentDate(DateFormat.MEDIUM);
        assertEquals(today, column("edited_date", "nga"));
        TextView edited = activity.findViewById(R.id.textView_edited);
        assertEquals(View.VISIBLE, edited.getVisibility());
        assertEquals("Edited: " + today, edited.getText().toString());
        String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The page is rendered again with the new heading and meaning.
        assertTrue(page.contains(">nga\u0f0d</div>"));
        assertTrue(page.contains("changed"));
    }

    @Test
    public void deleteAsksFirst() {
        ActivityDetails activity = open("ga", 0, "-", "Dec 1, 2026", true);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the row in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work that follows the dialog click run before the row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ga", column("word", "ga"));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the row, so the column lookup returns null.
        assertNull(column("word", "ga"));
        assertEquals("Word deleted", snackbarText(activity));
        // After deletion the edited label's text is cleared to an empty string.
        assertEquals("", ((TextView) activity.findViewById(R.id.textView_edited)).getText().toString());
    }

    @Test
    public void upClosesTheScreen() {
        ActivityDetails activity = open("ka", 1, "-", "-", false);
        // android.R.id.home is the Up button's item id; handling it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
