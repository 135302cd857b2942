/*
 * Persists a user's edits by rewriting the word, meaning and edited_date columns of the row keyed
 * by the record's id, and deletes that row. Both operations take the table name from the caller.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;

import model.WordRecord;

/**
 * Writes a user's edits of a word to the dictionary table, and deletes the word from it.
 */
public class WordDao {

    private final DictionaryDatabase database;

    public WordDao(Context context) {
        database = new DictionaryDatabase(context);
    }

    /**
     * Other columns, such as favorite and audio_id, keep their stored values, so an edit does not
     * undo a favorite set through FavoriteStore.
     */
    public void update(String table, WordRecord record) {
        ContentValues values = new ContentValues();
        values.put("word", record.getWord());
        values.put("meaning", record.getMeaning());
        values.put("edited_date", record.getEditedDate());
        database.getWritableDatabase().update(table, values, "id = ?",
                new String[]{String.valueOf(record.getId())});
    }

    /**
     * Matches on id alone, so the word text in the record may differ from the row's without
     * affecting which row is removed.
     */
    public void delete(String table, WordRecord record) {
        database.getWritableDatabase().delete(table, "id = ?",
                new String[]{String.valueOf(record.getId())});
    }
}
