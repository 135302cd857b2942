/*
 * Creates the dictionary's SQLite file at schema version 1, holding one table whose optional text
 * columns default to empty strings and whose favorite and edited_date columns default to "-", the
 * same marker WordRecord uses for none.
 */
package helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The dictionary's SQLite database: one table with a column per WordRecord field.
 */
public class DictionaryDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dictionary.db";
    public static final String TABLE_NAME = "dictionary";

    public DictionaryDatabase(Context context) {
        // The 1 is the schema version SQLiteOpenHelper compares against the version stored in an
        // existing file; raising it makes the helper call onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, so editing this statement changes nothing in
        // an installed table. Word and meaning have no default, so an insert without them fails.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "word TEXT NOT NULL, "
                + "meaning TEXT NOT NULL, "
                + "examples TEXT NOT NULL DEFAULT '', "
                + "phonetic TEXT NOT NULL DEFAULT '', "
                + "usage TEXT NOT NULL DEFAULT '', "
                + "audio_id INTEGER NOT NULL DEFAULT 0, "
                + "favorite TEXT NOT NULL DEFAULT '-', "
                + "edited_date TEXT NOT NULL DEFAULT '-', "
                + "user_added INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
