/*
 * Exports notes chosen by a raw query into a one-sheet .xls file in the given directory.
 * doInBackground writes a bold header row, then one row per note, and returns a Persian user
 * message for success, error or no notes. onPostExecute passes that message to the listener on the
 * UI thread.
 */
package com.allavo.yearbook.utilities;

import android.os.AsyncTask;

import com.allavo.yearbook.Models.ExportParams;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportToExcelAsync extends AsyncTask<ExportParams, Integer, String> {


    public interface OnExportEndListener {
        void onExported(String result);
    }

    private OnExportEndListener onExportEndListener;

    public void setOnExportEndListener(OnExportEndListener onExportEndListener) {
        this.onExportEndListener = onExportEndListener;
    }

    List<NoteDto> notes = null;


    @Override
    protected String doInBackground(ExportParams... query) {
        // Only the first ExportParams is used. Its Query must be a full SQL select for the NoteDto
        // table, and its Patch is the target directory.
        notes = NoteDto.findWithQuery(NoteDto.class, query[0].Query);

        if (notes != null)
            if (notes.size() > 0) {
                try {
                    // Pauses one second before building the file, so every export that has notes
                    // takes at least that long.
                    Thread.sleep(1000);
                    Gson mGson = new Gson();// create object Gson

                    // get current date(persian)
                    CivilDate civilDate = new CivilDate();
                    PersianDate persianDate = DateConverter.civilToPersian(civilDate);// convert civil date to persian date
                    // The name joins the unpadded Persian year, month and day with "-" and adds
                    // the current millis in parentheses, so two exports on the same day get
                    // distinct names.
                    String fileName = persianDate.getYear() + "-" + persianDate.getMonth() + "-" + persianDate.getDayOfMonth() + "(" + System.currentTimeMillis() + ")" + ".xls";
                    File exportFile = new File(query[0].Patch + File.separator + fileName);
                    // The boolean result is ignored. A missing directory throws an IOException,
                    // which ends in the error message.
                    exportFile.createNewFile();

                    // create Excel file
                    WorkbookSettings wbSettings = new WorkbookSettings();
                    wbSettings.setLocale(new Locale("en", "EN"));
                    WritableWorkbook workbook = Workbook.createWorkbook(exportFile, wbSettings);
                    // create sheet
                    workbook.createSheet("Report", 0);
                    // Sheet index 0 is the "Report" sheet created just above.
                    WritableSheet excelSheet = workbook.getSheet(0);

                    WritableFont tahomaFontBold = new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD);
                    WritableFont tahomaFont = new WritableFont(WritableFont.TAHOMA, 10);



                    WritableCellFormat writableCellFormatBold = new WritableCellFormat(tahomaFontBold);
                    writableCellFormatBold.setWrap(true);

                    WritableCellFormat writableCellFormat = new WritableCellFormat(tahomaFont);
                    writableCellFormat.setWrap(true);

                    // The seven header columns hold date, time, note text, location, category,
                    // status and file count, in that order. The note loop fills the same column
                    // indexes.
                    excelSheet.addCell(new Label(0, 0, "تاریخ", writableCellFormatBold));
                    excelSheet.addCell(new Label(1, 0, "ساعت", writableCellFormatBold));
                    excelSheet.addCell(new Label(2, 0, "متن یادداشت", writableCellFormatBold));
                    excelSheet.addCell(new Label(3, 0, "مکان", writableCellFormatBold));
                    excelSheet.addCell(new Label(4, 0, "دسته بندی", writableCellFormatBold));
                    excelSheet.addCell(new Label(5, 0, "وضعیت", writableCellFormatBold));
                    excelSheet.addCell(new Label(6, 0, "تعداد فایل ها", writableCellFormatBold));

                    // Note i goes to row i + 1 because row 0 holds the header.
                    for (int i = 0; i < notes.size(); i++) {
                        // save date
                        excelSheet.addCell(new Label(0, i + 1, notes.get(i).getDate(), writableCellFormat));
                        // save time
                        excelSheet.addCell(new Label(1, i + 1, notes.get(i).getTime(), writableCellFormat));
                        // save memo text
                        excelSheet.addCell(new Label(2, i + 1, notes.get(i).getMessage(), writableCellFormat));

                        // save location
                        if (notes.get(i).getLocation() != null) {
                            // A null location becomes an empty cell, so every row fills all seven
                            // columns.
                            excelSheet.addCell(new Label(3, i + 1, notes.get(i).getLocation(), writableCellFormat));
                        } else {
                            excelSheet.addCell(new Label(3, i + 1, "", writableCellFormat));
                        }

                        // save memo type
                        if (notes.get(i).getNoteTypeUser() == 1) {
                            // Note type 1 is labelled as work, with status "not done" when checked
                            // is 0 and "done" otherwise. Any other type is labelled as a note and
                            // gets an empty status cell.
                            excelSheet.addCell(new Label(4, i + 1, "کار", writableCellFormat));
                            // save working status
                            if (notes.get(i).getChecked() == 0) {
                                excelSheet.addCell(new Label(5, i + 1, "انجام نشده", writableCellFormat));
                            } else {
                                excelSheet.addCell(new Label(5, i + 1, "انجام شده", writableCellFormat));
                            }
                        } else {
                            excelSheet.addCell(new Label(4, i + 1, "یادداشت", writableCellFormat));
                            excelSheet.addCell(new Label(5, i + 1, "", writableCellFormat));
                        }

                        // save count of file
                        if (notes.get(i).getAttachmentsJson() != null) {
                            if (!notes.get(i).getAttachmentsJson().isEmpty()) {
                                // The attachments JSON is parsed as a list of Files, and its size
                                // is written. A null or empty string gives "0", and a parse
                                // failure ends the whole export with the error message.
                                Type typeNoteFiles = new TypeToken<List<Files>>() {}.getType();
                                List<Files> mNoteFiles = mGson.fromJson(notes.get(i).getAttachmentsJson(), typeNoteFiles);// convert JSON to object
                                excelSheet.addCell(new Label(6, i + 1, "" + mNoteFiles.size(), writableCellFormat));
                            }
                            else
                                excelSheet.addCell(new Label(6, i + 1, "0", writableCellFormat));
                        }
                        else
                            excelSheet.addCell(new Label(6, i + 1, "0", writableCellFormat));
                    }

                    // Nothing is written to the file until write() is called, and it must come
                    // before close().
                    workbook.write();
                    workbook.close();

                    return "گزارش شما با موفقیت ذخیره شد!";
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (WriteException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Any exception above ends here, and the error message asking the user to try
                // again is returned.
                return "خطا لطفا دوباره تلاش نمایید!";
            } else {
                // An empty result and a null result both return the message that there are no
                // notes.
                return "هیچ یادداشتی وجود ندارد!";
            }
        else
            return "هیچ یادداشتی وجود ندارد!";
    }
    @Override
    protected void onPostExecute(String result) {
        // If no listener has been set by the time the task ends, the message is dropped.
        if (onExportEndListener != null)
            onExportEndListener.onExported(result);
    }

}
