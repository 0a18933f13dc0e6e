/*
 * Searches the saved notes by message text and lists the matches, optionally limited to a date
 * range picked in a filter dialog. The search button or the dialog's apply button runs initFilter,
 * which builds the query from the spinner position and stores the rows in dto. It then rebuilds
 * the list adapter from those rows. Taps on a list row read back into dto by position, so dto and
 * the adapter list must stay in the same order. The From and To icons share one Persian date
 * picker, and the FromToStatus flag decides which field onDateSet fills.
 */
package com.allavo.yearbook.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.SearchModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.SearchAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.DividerItemDecoration;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Implements OnDateSetListener so the one shared picker, dpd, reports every chosen date to
 * onDateSet.
 */
public class SearchActivity extends BaseNotMenuActivity implements DatePickerDialog.OnDateSetListener {

    // ToolBar
    private ImageButton mBackBtn;
    private TextView mTitle;

    //Layout Elemets
    private ImageView Searchbtn;
    private EditText SearchInput;
    /**
     * Replaced on every search, and a new SearchAdapter is built around the new list each time.
     */
    private List<SearchModel> searchModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    ImageView FilterIcon;
    private Dialog FilterDialog;
    TextView setFilter,closeFilter;
    EditText ToDateEditetx,FromDateEditext;
    ImageView FromIcon,ToIcon;
    Spinner filterSpinner;
    DatePickerDialog dpd;
    LinearLayout fromdate,todate;
    PersianCalendar now;
    /**
     * Rows from the last query; the touch handlers index this list with the adapter position,
     * which works because searchModelList is filled from it in the same order.
     */
    List<NoteDto> dto = new ArrayList<>();

    /**
     * False sends the next picked date to the From field, true to the To field; each icon sets it
     * just before showing the picker.
     */
    boolean FromToStatus = false;
    /**
     * Stays false until the spinner reports its first selection, which a Spinner does when it is
     * first laid out.
     */
    boolean DateFilterStatus = false;

    /**
     * Takes View.VISIBLE or View.GONE and applies it to both date boxes together.
     */
    public void setFilterFromToDateVisibility(int status){
        fromdate.setVisibility(status);
        todate.setVisibility(status);
    }

    /**
     * Runs the search for the current text and spinner position, then shows the results or a "no
     * notes" warning.
     */
    public void initFilter(){

        // Clears the visible list first, so old results vanish even when this search finds
        // nothing.
        searchModelList = new ArrayList<>();
        searchAdapter = new SearchAdapter(searchModelList);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        dto = new ArrayList<>();
        // Position 0 filters on text only; wrapping the text in % makes LIKE match it anywhere in
        // the message, and empty text gives "%%", which matches every message.
        if(filterSpinner.getSelectedItemPosition() == 0){

             dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE Message Like ?", "%" +SearchInput.getText().toString()+ "%");
        }
        else if(filterSpinner.getSelectedItemPosition() == 1){

            // Positions 1 to 5 share one pattern and differ only in how far back they go: a week,
            // one month, three months, six months or a year. For position 2, Cpdt is the Persian
            // date one month before today and Tpdt is today. Despite the names, "to" holds that
            // earlier date and is the lower bound of BETWEEN, while "from" holds today and is the
            // upper bound. DATE is compared as the strings getDateStandardFormat returns.
            Class c = NoteDto.class;
            DateTime dt = new DateTime();
            dt=dt.minusWeeks(1);
            PersianDate Cpdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            PersianDate Tpdt = DateConverter.civilToPersian(new CivilDate());
            String from = Tpdt.getYear()+"-"+Tpdt.getMonth()+"-"+Tpdt.getDayOfMonth();
            String to = Cpdt.getYear()+"-"+Cpdt.getMonth()+"-"+Cpdt.getDayOfMonth();
            from = AndroidUtilities.getDateStandardFormat(from,"-");
            to = AndroidUtilities.getDateStandardFormat(to,"-");
            dto = NoteDto.findWithQuery(c, "SELECT * FROM NOTE_DTO WHERE Message Like ? AND DATE BETWEEN '"+to+"' AND '"+from+"'", "%" +SearchInput.getText().toString()+ "%");
        }
        else if(filterSpinner.getSelectedItemPosition() == 2){

            Class c = NoteDto.class;
            DateTime dt = new DateTime();
            dt=dt.minusMonths(1);
            PersianDate Cpdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            PersianDate Tpdt = DateConverter.civilToPersian(new CivilDate());
            String from = Tpdt.getYear()+"-"+Tpdt.getMonth()+"-"+Tpdt.getDayOfMonth();
            String to = Cpdt.getYear()+"-"+Cpdt.getMonth()+"-"+Cpdt.getDayOfMonth();
            from = AndroidUtilities.getDateStandardFormat(from,"-");
            to = AndroidUtilities.getDateStandardFormat(to,"-");
            dto = NoteDto.findWithQuery(c, "SELECT * FROM NOTE_DTO WHERE Message Like ? AND DATE BETWEEN '"+to+"' AND '"+from+"'", "%" +SearchInput.getText().toString()+ "%");
        }
        else if(filterSpinner.getSelectedItemPosition() == 3){

            Class c = NoteDto.class;
            DateTime dt = new DateTime();
            dt=dt.minusMonths(3);
            PersianDate Cpdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            PersianDate Tpdt = DateConverter.civilToPersian(new CivilDate());
            String from = Tpdt.getYear()+"-"+Tpdt.getMonth()+"-"+Tpdt.getDayOfMonth();
            String to = Cpdt.getYear()+"-"+Cpdt.getMonth()+"-"+Cpdt.getDayOfMonth();
            from = AndroidUtilities.getDateStandardFormat(from,"-");
            to = AndroidUtilities.getDateStandardFormat(to,"-");
            dto = NoteDto.findWithQuery(c, "SELECT * FROM NOTE_DTO WHERE Message Like ? AND DATE BETWEEN '"+to+"' AND '"+from+"'", "%" +SearchInput.getText().toString()+ "%");
        }
        else if(filterSpinner.getSelectedItemPosition() == 4){

            Class c = NoteDto.class;
            DateTime dt = new DateTime();
            dt=dt.minusMonths(6);
            PersianDate Cpdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            PersianDate Tpdt = DateConverter.civilToPersian(new CivilDate());
            String from = Tpdt.getYear()+"-"+Tpdt.getMonth()+"-"+Tpdt.getDayOfMonth();
            String to = Cpdt.getYear()+"-"+Cpdt.getMonth()+"-"+Cpdt.getDayOfMonth();
            from = AndroidUtilities.getDateStandardFormat(from,"-");
            to = AndroidUtilities.getDateStandardFormat(to,"-");
            dto = NoteDto.findWithQuery(c, "SELECT * FROM NOTE_DTO WHERE Message Like ? AND DATE BETWEEN '"+to+"' AND '"+from+"'", "%" +SearchInput.getText().toString()+ "%");
        }
        else if(filterSpinner.getSelectedItemPosition() == 5){

            Class c = NoteDto.class;
            DateTime dt = new DateTime();
            dt=dt.minusYears(1);
            PersianDate Cpdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth()));
            PersianDate Tpdt = DateConverter.civilToPersian(new CivilDate());
            String from = Tpdt.getYear()+"-"+Tpdt.getMonth()+"-"+Tpdt.getDayOfMonth();
            String to = Cpdt.getYear()+"-"+Cpdt.getMonth()+"-"+Cpdt.getDayOfMonth();
            from = AndroidUtilities.getDateStandardFormat(from,"-");
            to = AndroidUtilities.getDateStandardFormat(to,"-");
            dto = NoteDto.findWithQuery(c, "SELECT * FROM NOTE_DTO WHERE Message Like ? AND DATE BETWEEN '"+to+"' AND '"+from+"'", "%" +SearchInput.getText().toString()+ "%");
        }

        else if(filterSpinner.getSelectedItemPosition() == 6){

             // The custom range takes both bounds from the dialog's fields, so the apply button
             // and the dismiss listener make sure neither field is empty before this position is
             // searched.
             dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE " +
                     "Message Like ? " +
                     "AND DATE BETWEEN ? AND ?",
                     "%" +SearchInput.getText().toString()+ "%",
                     AndroidUtilities.getDateStandardFormat(FromDateEditext.getText().toString(),"-"),
                     AndroidUtilities.getDateStandardFormat(ToDateEditetx.getText().toString(),"-"));
        }

         searchModelList = new ArrayList<>();
        // Any position that matches no branch leaves dto empty and also lands here.
        if(dto.size() <= 0){
            new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("پیام")
                    .setContentText("یادداشتی یافت نشد!")
                    .setConfirmText("باشه!")
                    .show();
        }else {
            // The middle SearchModel field is always empty, and the third joins date and time with
            // one space.
            for (NoteDto noteDto: dto) {
                searchModelList.add(new SearchModel(noteDto.getMessage(),
                        "",noteDto.getDate()+" "+noteDto.getTime()));
            }
            searchAdapter = new SearchAdapter(searchModelList);
            recyclerView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        now = new PersianCalendar();
        // The picker opens on today's Persian date.
        dpd = DatePickerDialog.newInstance(this,now.getPersianYear(),now.getPersianMonth(),now.getPersianDay());
        FilterIcon = (ImageView) findViewById(R.id.filter);
        FilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FilterDialog is only assigned further down in onCreate, but it exists by the
                // time a click can arrive.
                FilterDialog.show();
            }
        });

        mBackBtn = (ImageButton)findViewById(R.id.back_btn);
        mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText(R.string.search_page_title);
        mBackBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        //Filter dialog initialize

        FilterDialog = new Dialog(this);
        // Hides the dialog's title bar; it is called before setContentView, which is the order
        // Dialog expects for window features.
        FilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FilterDialog.setContentView(R.layout.filter_dialog_layout);
        ToDateEditetx = (EditText) FilterDialog.findViewById(R.id.ToDateEditext);
        FromDateEditext = (EditText) FilterDialog.findViewById(R.id.FromDateEditext);
        filterSpinner = (Spinner)FilterDialog.findViewById(R.id.filter_time_spinner);
        setFilter = (TextView) FilterDialog.findViewById(R.id.setFilter);
        closeFilter = (TextView) FilterDialog.findViewById(R.id.closeFilter);
        FilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing with "custom range" still chosen but a date missing falls back to
                // position 0, so a later search never runs with a blank bound. The spinner
                // listener then hides the date boxes.
                if(filterSpinner.getSelectedItemPosition() == 6 &&
                        (ToDateEditetx.getText().length()==0 || FromDateEditext.getText().length()==0)){
                    filterSpinner.setSelection(0);
                }
            }
        });

        setFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom range with an empty field keeps the dialog open and shows a toast
                // instead.
                if(filterSpinner.getSelectedItemPosition() == 6 &&
                        (ToDateEditetx.getText().length()==0 || FromDateEditext.getText().length()==0)){
                    Toast.makeText(SearchActivity.this, "لطفا تمامی مقادیر را کامل نمایید!", Toast.LENGTH_SHORT).show();
                }else {
                    // The search only runs here when there is text; otherwise the filter is just
                    // saved for the next search.
                    if(SearchInput.getText().length() > 0)
                        initFilter();
                    FilterDialog.dismiss();
                }

            }
        });

        closeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog.dismiss();
            }
        });


        fromdate = (LinearLayout) FilterDialog.findViewById(R.id.from_box);
        todate = (LinearLayout) FilterDialog.findViewById(R.id.to_box);
        FromIcon = (ImageView) FilterDialog.findViewById(R.id.fromIcon);
        ToIcon = (ImageView) FilterDialog.findViewById(R.id.toIcon);
        FromIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons open the same picker instance, so this flag is the only thing that
                // tells onDateSet which field to fill.
                FromToStatus = false;
                dpd.show(getFragmentManager(),"DatePickerDialog");
            }
        });
        ToIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FromToStatus = true;
                dpd.show(getFragmentManager(),"DatePickerDialog");
            }
        });


        //filter spinner listiner
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the first event, which fires before the user picks anything, and leaves
                // the boxes as the layout sets them. Later events show the boxes only for position
                // 6.
                if(!DateFilterStatus){
                    DateFilterStatus = true;
                }else if(position != 6) {
                    setFilterFromToDateVisibility(View.GONE);
                }else {
                    setFilterFromToDateVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        Searchbtn = (ImageView)findViewById(R.id.search);
        SearchInput = (EditText) findViewById(R.id.search_input);


        recyclerView = (RecyclerView) findViewById(R.id.search_list);
        searchAdapter = new SearchAdapter(searchModelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getApplicationContext(),recyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, int position) {
                // The stored date is year-month-day text, so index 0 is the year, 1 the month and
                // 2 the day. Integer.parseInt throws if a part is not a number.
                String[] date = dto.get(position).getDate().split("-");
                Intent intent = new Intent(SearchActivity.this,MainActivity.class);
                intent.putExtra("day", Integer.parseInt(date[2]));
                intent.putExtra("month", Integer.parseInt(date[1]));
                intent.putExtra("year",Integer.parseInt(date[0]));
                // If a MainActivity is already in the back stack, the activities above it, this
                // one included, are cleared so the main screen comes forward at that day.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this,EditNoteActivity.class);
                intent.putExtra("note_id",dto.get(position).getId());
                // Any return from the editor, whatever its request or result code, goes to
                // onActivityResult, which runs the search again.
                startActivityForResult(intent, 500);
            }
        }));



        Searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(SearchInput.getText().length() <= 0) {
                    new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("خطا")
                            .setContentText("لطفا کلمه خودرا وارد نمایید!")
                            .setConfirmText("باشه!")
                            .show();
                }else {
                    initFilter();
                }

                // Hides the soft keyboard after either outcome; a window token can only be taken
                // from a focused view, so nothing happens when no view has focus.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-runs the current search so edits or deletions made in EditNoteActivity show up. This
        // ignores requestCode and resultCode.
        initFilter();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added: a picked month of 0 is written as 1. No
        // zero padding is added here; initFilter runs the text through getDateStandardFormat
        // before querying.
        if(FromToStatus)
            ToDateEditetx.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
        else
            FromDateEditext.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
    }
}
