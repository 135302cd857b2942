/*
 * Writes only a record's favorite field back to its row, matched by the record's id, in whichever
 * table the caller names.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;

import model.WordRecord;

/**
 * Stores a word's favorite field in the dictionary table.
 */
public class FavoriteStore {

    private final DictionaryDatabase database;

    public FavoriteStore(Context context) {
        database = new DictionaryDatabase(context);
    }

    public String getTableName() {
        return DictionaryDatabase.TABLE_NAME;
    }

    /**
     * The table comes from the caller rather than TABLE_NAME, so another table can be targeted.
     * When no row has the id, the update changes nothing.
     */
    public void updateRecord(String table, WordRecord record) {
        ContentValues values = new ContentValues();
        values.put("favorite", record.getFavorite());
        database.getWritableDatabase().update(table, values, "id = ?",
                new String[]{String.valueOf(record.getId())});
    }
}
