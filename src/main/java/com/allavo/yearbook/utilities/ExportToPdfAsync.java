/*
 * Exports the notes matched by a caller-supplied query into a right-to-left A4 PDF table on a
 * background thread, then reports a status message to a listener. doInBackground loads the notes
 * and builds a two-line title table and a seven-column table with one header row and one row per
 * note. It writes the file into the folder given by the params and returns one of three fixed
 * messages. onPostExecute then hands that message to the listener on the main thread, so the
 * listener has to be set before the task finishes or the message is lost.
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
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Takes ExportParams and yields the status text that doInBackground returns; no progress values
 * are published here.
 */
public class ExportToPdfAsync extends AsyncTask<ExportParams, Integer, String> {

    /**
     * May stay null, in which case onPostExecute drops the result.
     */
    public OnExportPdfEndListener onExportPdfEndListener;
    /**
     * Reassigned on every run from the query result and read only inside doInBackground.
     */
    List<NoteDto> notes = null;
    /**
     * Seven headers, one per column. The table below is built with 7 columns and each note
     * adds exactly seven cells, so all three counts must change together.
     */
    String[] exportHeaders = {"تاریخ", "ساعت", "متن یادداشت", "مکان", "دسته بندی", "وضعیت", "تعداد فایل ها"};

    /**
     * Receives exactly one message per run: the success text, the generic failure text after any
     * exception, or the no-notes text.
     */
    public interface OnExportPdfEndListener {
        void onExported(String msg);
    }

    public void setOnExportPdfEndListener(OnExportPdfEndListener onExportPdfEndListener) {
        this.onExportPdfEndListener = onExportPdfEndListener;
    }

    @Override
    protected String doInBackground(ExportParams... params) {
        // Only params[0] is read, and its Query alone decides which notes become rows and in what
        // order they appear.
        notes = NoteDto.findWithQuery(NoteDto.class, params[0].Query);
        // A null result and an empty list both end with the same no-notes message, and no file is
        // created in either case.
        if (notes != null) {
            if (notes.size() > 0) {
                try {
                    // Every non-empty export waits one second before any file work starts; the
                    // wait happens on the background thread, not the UI thread.
                    Thread.sleep(1000);
                    // All four fonts load the same font file with Identity-H encoding so Unicode
                    // glyphs can be embedded; only size and weight differ: 15 bold for the opening
                    // line, 12 bold for the range line, 9 bold for headers and 7 normal for rows.
                    Font FONT_TITLE = FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 12, Font.BOLD);
                    Font FONT_SUBTITLE = FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 15, Font.BOLD);
                    Font FONT_COL_HEADER = FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 9, Font.BOLD);
                    Font FONT_ROW_TEXT = FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 7, Font.NORMAL);
                    // One Gson instance is reused to parse the attachment JSON of every note.
                    Gson mGson = new Gson();
                    CivilDate today = new CivilDate();
                    PersianDate nowDate = DateConverter.civilToPersian(today);
                    // Joins today's Persian year, month and day with hyphens and appends the
                    // current epoch milliseconds in parentheses, giving Y-M-D(millis).pdf, so two
                    // exports on the same day get different names.
                    String fileName = nowDate.getYear() + "-" + nowDate.getMonth() + "-" + nowDate.getDayOfMonth() + "(" + System.currentTimeMillis() + ").pdf";
                    // Patch is used as the target folder; createNewFile throws IOException when
                    // that folder does not exist, which ends in the failure message.
                    File file = new File(params[0].Patch + File.separator + fileName);
                    file.createNewFile();
                    Document document = new Document(PageSize.A4, 10, 10, 0, 0);
                    // Replaces the constructor margins at once, so the page ends up with 0 points
                    // left and right and 10 points top and bottom.
                    document.setMargins(0, 0, 10, 10);
                    // The writer must be attached before open() so that the added content is
                    // streamed into the file.
                    PdfWriter.getInstance(document, new FileOutputStream(file));
                    document.open();

                    PdfPTable tableTitle = new PdfPTable(1);
                    tableTitle.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    // A4 is 595 points wide, so both the title table and the data table are locked
                    // to 545 points.
                    tableTitle.setTotalWidth(PageSize.A4.getWidth() - 50);
                    tableTitle.setLockedWidth(true);
                    tableTitle.setSpacingAfter(20f);

                    PdfPCell cellTitle = new PdfPCell(new Phrase("بسمه تعالی", FONT_SUBTITLE));
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    cellTitle.setUseAscender(true);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // White borders hide the cell outlines, so the two title lines read as plain
                    // centred text.
                    cellTitle.setBorderColor(BaseColor.WHITE);
                    tableTitle.addCell(cellTitle);

                    // The range bounds arrive as quoted, hyphen-separated strings; the quotes are
                    // stripped and the three parts reversed, so 'Y-M-D' is shown as D-M-Y. A bound
                    // with fewer than three parts throws ArrayIndexOutOfBoundsException and ends
                    // in the failure message.
                    String[] FromDate = params[0].FromDate.replaceAll("'", "").split("-");
                    String[] ToDate = params[0].ToDate.replaceAll("'", "").split("-");

                    String Fromdt = FromDate[2] + "-" + FromDate[1] + "-" + FromDate[0];
                    String Todt = ToDate[2] + "-" + ToDate[1] + "-" + ToDate[0];
                    PdfPCell cellSubtitle = new PdfPCell(new Phrase("گزارش یادداشت ها در برنامه سررسید" + " از تاریخ: " + Fromdt + " تا " + Todt, FONT_TITLE));
                    cellSubtitle.setPaddingTop(10);
                    cellSubtitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellSubtitle.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    cellSubtitle.setUseAscender(true);
                    cellSubtitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellSubtitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellSubtitle.setBorderColor(BaseColor.WHITE);
                    tableTitle.addCell(cellSubtitle);

                    // The title table is added first so it appears above the data table on the
                    // first page.
                    document.add(tableTitle);

                    // No relative widths are given, so the seven columns share the 545 points
                    // equally, about 78 each, and cells fill each row in RTL order.
                    PdfPTable table = new PdfPTable(7);
                    table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    table.setTotalWidth(PageSize.A4.getWidth() - 50);
                    table.setLockedWidth(true);
                    for (int i = 0; i < exportHeaders.length; i++) {
                        PdfPCell _cell = new PdfPCell(new Phrase(exportHeaders[i], FONT_COL_HEADER));
                        // Header cells get 8 points of bottom padding, data cells 5.
                        _cell.setPaddingBottom(8);
                        _cell.setUseAscender(true);
                        _cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        _cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(_cell);
                    }
                    // Every branch below adds exactly one cell per column, so each note always
                    // produces a full row of seven.
                    for (NoteDto nto : notes) {
                        PdfPCell cell1 = new PdfPCell(new Phrase(nto.getDate(), FONT_ROW_TEXT));
                        cell1.setPaddingBottom(5);
                        cell1.setUseAscender(true);
                        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cell1);
                        PdfPCell cell2 = new PdfPCell(new Phrase(nto.getTime(), FONT_ROW_TEXT));
                        cell2.setPaddingBottom(5);
                        cell2.setUseAscender(true);
                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cell2);
                        PdfPCell cell3 = new PdfPCell(new Phrase(nto.getMessage(), FONT_ROW_TEXT));
                        cell3.setPaddingBottom(5);
                        cell3.setUseAscender(true);
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cell3);
                        // A missing location becomes an empty cell, which keeps the later cells in
                        // their columns.
                        if (nto.getLocation() != null) {
                            PdfPCell cell4 = new PdfPCell(new Phrase(nto.getLocation(), FONT_ROW_TEXT));
                            cell4.setPaddingBottom(5);
                            cell4.setUseAscender(true);
                            cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell4);
                        } else {
                            PdfPCell cell4 = new PdfPCell(new Phrase("", FONT_ROW_TEXT));
                            cell4.setPaddingBottom(5);
                            cell4.setUseAscender(true);
                            cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell4);
                        }
                        // Type 1 gets the first category label, and its status comes from
                        // getChecked: 0 gives one label and any other value gives the other. Every
                        // other type gets the second category label and an empty status cell.
                        if (nto.getNoteTypeUser() == 1) {
                            PdfPCell cell5 = new PdfPCell(new Phrase("کار", FONT_ROW_TEXT));
                            cell5.setPaddingBottom(5);
                            cell5.setUseAscender(true);
                            cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell5);
                            if (nto.getChecked() == 0) {
                                PdfPCell cell6 = new PdfPCell(new Phrase("انجام نشده", FONT_ROW_TEXT));
                                cell6.setPaddingBottom(5);
                                cell6.setUseAscender(true);
                                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table.addCell(cell6);
                            } else {
                                PdfPCell cell6 = new PdfPCell(new Phrase("انجام شده", FONT_ROW_TEXT));
                                cell6.setPaddingBottom(5);
                                cell6.setUseAscender(true);
                                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table.addCell(cell6);
                            }
                        } else {
                            PdfPCell cell5 = new PdfPCell(new Phrase("یادداشت", FONT_ROW_TEXT));
                            cell5.setPaddingBottom(5);
                            cell5.setUseAscender(true);
                            cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell5);
                            PdfPCell cell6 = new PdfPCell(new Phrase("", FONT_ROW_TEXT));
                            cell6.setPaddingBottom(5);
                            cell6.setUseAscender(true);
                            cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell6);

                        }
                        // Both null and empty JSON count as zero attachments; otherwise the JSON
                        // is parsed as a list of Files and its size is shown, so a three-element
                        // array gives 3.
                        if (nto.getAttachmentsJson() != null) {
                            if (!nto.getAttachmentsJson().isEmpty()) {
                                Type listType = new TypeToken<List<Files>>() {
                                }.getType();
                                List<Files> mNoteFiles = mGson.fromJson(nto.getAttachmentsJson(), listType);
                                PdfPCell cell7 = new PdfPCell(new Phrase("" + mNoteFiles.size(), FONT_ROW_TEXT));
                                cell7.setPaddingBottom(5);
                                cell7.setUseAscender(true);
                                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table.addCell(cell7);
                            } else {
                                PdfPCell cell7 = new PdfPCell(new Phrase("0", FONT_ROW_TEXT));
                                cell7.setPaddingBottom(5);
                                cell7.setUseAscender(true);
                                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table.addCell(cell7);
                            }
                        } else {
                            PdfPCell cell7 = new PdfPCell(new Phrase("0", FONT_ROW_TEXT));
                            cell7.setPaddingBottom(5);
                            cell7.setUseAscender(true);
                            cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table.addCell(cell7);
                        }
                    }

                    document.add(table);
                    // Closing finishes the PDF, and the success message is returned only after
                    // that.
                    document.close();
                    return "گزارش شما با موفقیت ذخیره شد!";
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "خطا لطفا دوباره تلاش نمایید!";
            } else {
                return "هیچ یادداشتی وجود ندارد!";
            }
        } else {
            return "هیچ یادداشتی وجود ندارد!";
        }

    }

    /**
     * Runs on the main thread after doInBackground returns; with no listener set, the message is
     * discarded.
     */
    protected void onPostExecute(String result) {
        if (onExportPdfEndListener != null) onExportPdfEndListener.onExported(result);
    }
}
