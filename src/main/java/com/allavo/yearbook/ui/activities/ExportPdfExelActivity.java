/*
 * Lets the user export notes to a PDF or Excel file for a chosen date range and note type. A
 * spinner picks one of three preset ranges or a custom one. For the custom range, one shared
 * Persian date picker fills fromDate or toDate, depending on dateClickType, and checkDate requires
 * the start to be no later than the end. Either export button then requests storage permissions
 * and opens FileSelectActivity to pick a folder. onActivityResult builds the SQL with getQuery and
 * hands it, the folder and the range to the matching async exporter while a non-cancelable
 * progress dialog is shown.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.ExportParams;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.ExportToExcelAsync;
import com.allavo.yearbook.utilities.ExportToPdfAsync;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.joda.time.DateTime;

public class ExportPdfExelActivity extends BaseNotMenuActivity implements DatePickerDialog.OnDateSetListener {


    private ImageButton backButton;
    private TextView titleTextView;
    private TextView exportToPdf;
    private TextView exportToExcel;
    private Spinner exportFilterType;
    private Spinner exportFilterDateType;
    private ImageView fromDatePicker;
    private ImageView toDatePicker;

    private int dateClickType = 1; // 1 from & 2 to

    /**
     * Persian dates as year-month-day without zero padding, e.g. 1402-1-5, as onDateSet writes
     * them; an empty string means not picked yet. getQuery overwrites both for preset ranges and
     * reformats them in place for the custom one.
     */
    private String fromDate = "";
    private String toDate = "";

    /**
     * One dialog instance serves all four date inputs, created from a new PersianCalendar's year,
     * month and day; onDateSet learns which field to fill from dateClickType.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Selected position of the date-range spinner: 0, 1 and 2 are a week, month and year back in
     * getQuery, 3 is the custom range; starts at 0.
     */
    private int dateType = 0;

    private LinearLayout linearLayoutCustomDate;

    private EditText fromEditText;
    private EditText toEditText;

    /**
     * Non-cancelable, so it stays up until an exporter's end listener dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWidgets();
    }

    private void initWidgets() {


        // Built once here and reused by both export paths in onActivityResult.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);

        linearLayoutCustomDate = (LinearLayout) findViewById(R.id.custom_date_section);

        PersianCalendar now = new PersianCalendar();
        datePickerDialog = DatePickerDialog.newInstance(
                this, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

        fromEditText = (EditText) findViewById(R.id.edit_text_from_date);
        toEditText = (EditText) findViewById(R.id.edit_text_to_date);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        titleTextView = (TextView) findViewById(R.id.title);

        fromDatePicker = (ImageView) findViewById(R.id.image_from_date_picker);
        toDatePicker = (ImageView) findViewById(R.id.image_to_date_picker);

        exportFilterType = (Spinner) findViewById(R.id.spinner_note_type);
        exportFilterDateType = (Spinner) findViewById(R.id.spinner_export_date);

        exportToPdf = (TextView) findViewById(R.id.export_pdf);
        exportToExcel = (TextView) findViewById(R.id.export_excel);


        titleTextView.setText("گزارشات");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target field is recorded before the shared dialog is shown, because
                // onDateSet only reads it when the user confirms a date.
                dateClickType = 1;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });


        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 2;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });
        fromDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 1;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });


        toDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 2;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        exportFilterDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored for the export click checks and for getQuery, which read it at export
                // time rather than here.
                dateType = position;

                // Position 3 is the custom range; only then are the from/to inputs shown. They start
                // empty, since a preset export leaves its own range in fromDate/toDate.
                if (position == 3) {
                    fromDate = "";
                    toDate = "";
                    fromEditText.setText("");
                    toEditText.setText("");
                    linearLayoutCustomDate.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutCustomDate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        exportToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the custom range is validated here: both dates must be picked and the start
                // must not be after the end. Preset ranges skip this and are computed later in
                // getQuery.
                if (dateType == 3) {

                    if (toDate.length() > 0 && fromDate.length() > 0) {

                        if (!checkDate()) {
                            Toast.makeText(ExportPdfExelActivity.this, "تاریخ شروع باید کوچکتر و یا مساوی با تاریخ پایان باشد!", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا تاریخ ها را انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The outcome of this request returns through onRequestPermissionsResult, which
                // hands it to PermissionsManager so that onGranted or onDenied below runs.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(ExportPdfExelActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا مسیر ذخیره گزارشات خودرا انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        // Request code 1234 marks a PDF export in onActivityResult; the picker
                        // starts at the external storage root with the SELECT_FOLDER style.
                        Intent i = new Intent(ExportPdfExelActivity.this, FileSelectActivity.class);
                        i.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                        i.putExtra("selectStyle", FileSelectActivity.SELECT_FOLDER);
                        startActivityForResult(i, 1234);


                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(ExportPdfExelActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();

                    }
                });


            }
        });
        exportToExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same validation as the PDF button; only the request code passed below differs.
                if (dateType == 3) {

                    if (toDate.length() > 0 && fromDate.length() > 0) {

                        if (!checkDate()) {
                            Toast.makeText(ExportPdfExelActivity.this, "تاریخ شروع باید کوچکتر و یا مساوی با تاریخ پایان باشد!", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا تاریخ ها را انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(ExportPdfExelActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا مسیر ذخیره گزارشات خودرا انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(ExportPdfExelActivity.this, FileSelectActivity.class);
                        i.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                        i.putExtra("selectStyle", FileSelectActivity.SELECT_FOLDER);
                        // Request code 123 marks an Excel export in onActivityResult.
                        startActivityForResult(i, 123);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(ExportPdfExelActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();

                    }
                });


            }
        });

    }

    /**
     * Returns true when the custom start date is on or before the end date. Each field is split on
     * dashes into year, month and day, so it must hold three integers as onDateSet writes them, or
     * parseInt or the array index throws. Both Persian dates are converted to civil dates and set
     * to noon of that day, so only the day decides. From 1402-1-5 to 1402-1-5 gives equal millis
     * and returns true; from 1402-2-1 to 1402-1-30 returns false.
     */
    private boolean checkDate() {

        String[] to = toDate.split("-");
        String[] from = fromDate.split("-");

        PersianDate toP = new PersianDate(Integer.parseInt(to[0]), Integer.parseInt(to[1]), Integer.parseInt(to[2]));
        PersianDate fromP = new PersianDate(Integer.parseInt(from[0]), Integer.parseInt(from[1]), Integer.parseInt(from[2]));


        CivilDate toC = DateConverter.persianToCivil(toP);
        CivilDate fromC = DateConverter.persianToCivil(fromP);


        DateTime toD = new DateTime(toC.getYear(), toC.getMonth(), toC.getDayOfMonth(), 12, 0, 0, 0);
        DateTime fromD = new DateTime(fromC.getYear(), fromC.getMonth(), fromC.getDayOfMonth(), 12, 0, 0, 0);


        if (toD.getMillis() >= fromD.getMillis()) {

            return true;
        } else {
            return false;
        }

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Forwards the system callback to PermissionsManager; without it, the
        // PermissionsResultAction given by the export buttons would never hear the outcome.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_export_pdf_exel;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Picking the first month, day 5, of 1402
        // stores 1402-1-5, the year-first form that checkDate and getQuery split. The field then
        // shows 5-1-1402 in Persian digits.
        if (dateClickType == 1) {
            fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            fromEditText.setText("از تاریخ: " + AndroidUtilities.formatNumber(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year, Consts.PERSIAN_DIGITS));
        } else if (dateClickType == 2) {
            toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            toEditText.setText("تا تاریخ: " + AndroidUtilities.formatNumber(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year, Consts.PERSIAN_DIGITS));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 123: Excel export, 1234: PDF export
        if (requestCode == 123 && resultCode == RESULT_OK && data.getStringExtra("pathResult") != null) {
            // Reached only after a confirmed folder choice. The dialog blocks the screen until
            // onExported dismisses it and shows the exporter's result text as a toast.
            progressDialog.show();
            String path = data.getStringExtra("pathResult");

            ExportToExcelAsync exportToExcelAsync = new ExportToExcelAsync();
            exportToExcelAsync.setOnExportEndListener(new ExportToExcelAsync.OnExportEndListener() {
                @Override
                public void onExported(String result) {
                    progressDialog.dismiss();
                    Toast.makeText(ExportPdfExelActivity.this, result, Toast.LENGTH_LONG).show();
                }
            });

            // Must run before ExportParams is built. For preset ranges getQuery writes fromDate
            // and toDate, which are passed along with the query.
            String query = getQuery();

            exportToExcelAsync.execute(new ExportParams(query, path, fromDate, toDate));
        }


        // Same flow as the Excel branch, using the PDF exporter. In both branches the range is
        // computed when the folder comes back, not when the button was pressed.
        if (requestCode == 1234 && resultCode == RESULT_OK && data.getStringExtra("pathResult") != null) {

            progressDialog.show();
            String path = data.getStringExtra("pathResult");

            ExportToPdfAsync exportToPdfAsync = new ExportToPdfAsync();
            exportToPdfAsync.setOnExportPdfEndListener(new ExportToPdfAsync.OnExportPdfEndListener() {
                @Override
                public void onExported(String result) {
                    progressDialog.dismiss();
                    Toast.makeText(ExportPdfExelActivity.this, result, Toast.LENGTH_LONG).show();
                }
            });

            String query = getQuery();

            exportToPdfAsync.execute(new ExportParams(query, path, fromDate, toDate));

        }


    }

    /**
     * Builds a SELECT over NOTE_DTO for the range set by dateType, with an optional note-type
     * filter, ordered by DATE ascending. For presets, the end is p, the Persian form of a
     * CivilDate made with no arguments. The start is the current Joda time moved back a week,
     * month or year and converted to Persian. fromDate and toDate are replaced with that range, so
     * the exporter receives the same bounds as the query; BETWEEN includes both ends.
     */
    private String getQuery() {

        DateTime todayDate = new DateTime();
        PersianDate p = DateConverter.civilToPersian(new CivilDate());


        String query;

        if (dateType == 0) {

            DateTime startDate = todayDate.minusWeeks(1);
            PersianDate dT = DateConverter.civilToPersian(new CivilDate(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth()));

            // The quotes are added and then stripped. If dT is 1402-3-7, from becomes '1402-3-7'
            // and fromDate 1402-3-7; both locals are then replaced by getDateStandardFormat's
            // output and quoted again in the query.
            String from = "'" + dT.getYear() + "-" + dT.getMonth() + "-" + dT.getDayOfMonth() + "'";
            String to = "'" + p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth() + "'";
            fromDate = from.replaceAll("'", "");
            toDate = to.replaceAll("'", "");


            from = AndroidUtilities.getDateStandardFormat(fromDate, "-");
            to = AndroidUtilities.getDateStandardFormat(toDate, "-");

            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '" + from + "' AND '" + to + "'";

        } else if (dateType == 1) {

            // Same steps as the week branch, one month back.
            DateTime startDate = todayDate.minusMonths(1);
            PersianDate dT = DateConverter.civilToPersian(new CivilDate(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth()));

            String from = "'" + dT.getYear() + "-" + dT.getMonth() + "-" + dT.getDayOfMonth() + "'";
            String to = "'" + p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth() + "'";
            fromDate = from.replaceAll("'", "");
            toDate = to.replaceAll("'", "");

            from = AndroidUtilities.getDateStandardFormat(fromDate, "-");
            to = AndroidUtilities.getDateStandardFormat(toDate, "-");

            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '" + from + "' AND '" + to + "'";

        } else if (dateType == 2) {

            // Same steps, one year back.
            DateTime startDate = todayDate.minusYears(1);
            PersianDate dT = DateConverter.civilToPersian(new CivilDate(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth()));

            String from = "'" + dT.getYear() + "-" + dT.getMonth() + "-" + dT.getDayOfMonth() + "'";
            String to = "'" + p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth() + "'";
            fromDate = from.replaceAll("'", "");
            toDate = to.replaceAll("'", "");

            from = AndroidUtilities.getDateStandardFormat(fromDate, "-");
            to = AndroidUtilities.getDateStandardFormat(toDate, "-");

            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '" + from + "' AND '" + to + "'";

        } else {

            // Custom range: the picked dates are reformatted in place, so after this runs the
            // fields no longer hold the picker's form.
            toDate = AndroidUtilities.getDateStandardFormat(toDate, "-");
            fromDate = AndroidUtilities.getDateStandardFormat(fromDate, "-");
            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '" + fromDate + "' AND '" + toDate + "'";

        }

        // Note-type spinner: position 1 keeps NOTE_TYPE_USER 2, position 2 keeps 1, and any other
        // position adds no filter.
        if (exportFilterType.getSelectedItemPosition() == 1) {

            query += " AND NOTE_TYPE_USER = 2";

        } else if (exportFilterType.getSelectedItemPosition() == 2) {

            query += " AND NOTE_TYPE_USER = 1";

        }

        // Ordering is appended last, after every WHERE condition.
        query += " ORDER BY DATE ASC";


        return query;
    }
}
