/*
 * Migrates every stored NoteDto row in the background. Each date is rewritten into the standard
 * format with a "-" separator, the user note type is derived from the checked flag, and the row is
 * saved. The string result is then handed to the listener on the UI thread.
 */
package com.allavo.yearbook.utilities;

import android.os.AsyncTask;

import com.allavo.yearbook.Models.NoteDto;

import java.util.List;

public class ChangeDateFormatToStandard extends AsyncTask<Void, Integer, String> {

    private OnChangeToStandardDateFinish onChangeToStandardDateFinish = null;
    List<NoteDto> noteDtoList = null;

    public interface OnChangeToStandardDateFinish {
        void onFinish(String result);
    }

    public void setOnChangeToStandardDateFinishListener(OnChangeToStandardDateFinish onChangeToStandardDateFinishListener) {
        this.onChangeToStandardDateFinish = onChangeToStandardDateFinishListener;
    }


    @Override
    protected String doInBackground(Void... asyncParam) {
        // The result is "1" when the migration pass completes, including when there are no rows,
        // and "0" when loading the rows throws.
        String result="0";
        try {
            noteDtoList = NoteDto.listAll(NoteDto.class);
            if (noteDtoList != null) {
                if (noteDtoList.size() > 0) {
                    for (NoteDto noteDto : noteDtoList) {
                        try {
                            // get date in new standard format
                            String date = AndroidUtilities.getDateStandardFormat(noteDto.getDate(),"-");
                            // update date and noteType
                            noteDto.setDate(date);
                            // A checked value of 1 makes the note type 1; any other value, such as
                            // 0, makes it 2.
                            if(noteDto.getChecked()==1)
                                noteDto.setNoteTypeUser(1);
                            else
                                noteDto.setNoteTypeUser(2);
                            // update row to db
                            noteDto.save();
                        } catch (Exception e) {
                            // A failing row is logged and skipped and keeps its old values, while
                            // the loop goes on and the overall result stays "1".
                            e.printStackTrace();
                        }
                    }
                    result = "1";
                } else {
                    result = "1";
                }
            } else {
                result = "1";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "0";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // If no listener has been set by the time the task ends, the result is dropped.
        if (onChangeToStandardDateFinish != null)
            onChangeToStandardDateFinish.onFinish(result);
    }

}
