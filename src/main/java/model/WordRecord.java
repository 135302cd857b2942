/*
 * Serializable value object mirroring one row of the dictionary table. Id, examples, phonetic,
 * usage, audioId and userAdded are fixed at construction, while word, meaning, favorite and
 * editedDate have setters. A screen can therefore change those four fields and then write them
 * back through FavoriteStore or WordDao.
 */
package model;

import java.io.Serializable;

/**
 * One dictionary entry, handed to ActivityDetails through the Intent extra "object_word". The
 * favorite and edited date fields hold "-" for none.
 */
public class WordRecord implements Serializable {

    /**
     * The row id returned by the insert. Every update and delete keys on it, so it must be the
     * row's real id, or those writes hit no row or the wrong one.
     */
    private long id;
    private String word;
    private String meaning;
    private String examples;
    private String phonetic;
    private String usage;
    private int audioId;
    /**
     * Holds "true" once favorited (as the tests read it back from the column) or "-" for none,
     * matching the column default.
     */
    private String favorite;
    /**
     * Stored as text in the edited_date column; the tests write dates formatted with
     * DateFormat.MEDIUM here.
     */
    private String editedDate;
    /**
     * Kept in the user_added INTEGER column as 1 or 0.
     */
    private boolean userAdded;

    /**
     * All ten values are stored as given, with no checks; null strings would later fail the
     * table's NOT NULL columns on write.
     */
    public WordRecord(long id, String word, String meaning, String examples, String phonetic,
                      String usage, int audioId, String favorite, String editedDate, boolean userAdded) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.examples = examples;
        this.phonetic = phonetic;
        this.usage = usage;
        this.audioId = audioId;
        this.favorite = favorite;
        this.editedDate = editedDate;
        this.userAdded = userAdded;
    }

    // The row id that the table updates key on
    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getExamples() {
        return examples;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getUsage() {
        return usage;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public boolean isUserAdded() {
        return userAdded;
    }
}
