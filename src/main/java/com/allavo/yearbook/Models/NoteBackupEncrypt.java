/*
 * Wraps a note JSON string for Gson, which serializes the field under the key given in
 * @SerializedName rather than under the name NoteJson.
 */
package com.allavo.yearbook.Models;

import com.google.gson.annotations.SerializedName;

public class NoteBackupEncrypt {
    @SerializedName("zxcdsaqwe")
    public String NoteJson;

    public NoteBackupEncrypt(String noteJson)
    {
        NoteJson=noteJson;
    }

    public String getNoteJson() {
        return NoteJson;
    }

    public void setNoteJson(String noteJson) {
        NoteJson = noteJson;
    }
}
