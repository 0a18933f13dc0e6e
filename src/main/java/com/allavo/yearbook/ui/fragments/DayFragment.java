/*
 * Shows one day as a Persian date, with its weekday, day number, month name and year, alongside
 * the matching Islamic and civil dates. newInstance stores a day number under the "dt" argument.
 * onCreateView inflates the layout, binds the text views through initWidgets and passes that
 * number to cNotify, which fills every view. cNotify can be called again to show another day, but
 * only after initWidgets has run, since it writes straight into the bound views.
 */
package com.allavo.yearbook.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

public class DayFragment extends Fragment{

    private PersianDate mPersianDate;
    TextView mGhamaryDate;
    TextView mMiladyDate;
    TextView mShamsiDayName;
    TextView mShamsiYearNumber;
    TextView mShamsiDayNumber;
    TextView mShamsiMonthName;

    /**
     * Puts the day number in the fragment arguments instead of a constructor, so the value is kept
     * when the system recreates the fragment from its saved arguments.
     */
    public static DayFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt",dt);
        DayFragment fragmentDay = new DayFragment();
        fragmentDay.setArguments(args);
        return fragmentDay;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        initWidgets(view);
        // Needs the arguments set by newInstance: a missing "dt" key reads as 0, and with no
        // arguments at all getArguments returns null.
        cNotify(getArguments().getLong("dt"));
        return view;
    }
    public void initWidgets(View view){
        mGhamaryDate = (TextView)view.findViewById(R.id.gamary_textview);
        mMiladyDate = (TextView)view.findViewById(R.id.milady_textview);
        mShamsiDayName = (TextView)view.findViewById(R.id.weekdayname);
        mShamsiYearNumber = (TextView)view.findViewById(R.id.year_number);
        mShamsiDayNumber = (TextView)view.findViewById(R.id.daynum);
        mShamsiMonthName = (TextView)view.findViewById(R.id.tvmonth);

    }
    /**
     * Converts the number to a PersianDate once and keeps it in mPersianDate. The Islamic and
     * civil dates are then derived from that object, not from the raw number.
     */
    public void cNotify(long newDate){

        mPersianDate = DateConverter.jdnToPersian(newDate);

        mShamsiDayName.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(mPersianDate)));
        // Concatenating with an empty string turns the int year into text so formatNumber can
        // render it in Persian digits.
        mShamsiYearNumber.setText(AndroidUtilities.formatNumber(""+ mPersianDate.getYear(), Consts.PERSIAN_DIGITS));
        mShamsiDayNumber.setText(AndroidUtilities.formatNumber(""+ mPersianDate.getDayOfMonth(),Consts.PERSIAN_DIGITS));
        mShamsiMonthName.setText(AndroidUtilities.getMonthName(mPersianDate));

        mGhamaryDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(mPersianDate), Consts.PERSIAN_DIGITS));
        // Only the civil date uses English digits; every other field here uses Persian digits.
        mMiladyDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(mPersianDate), Consts.ENGLISH_DIGITS));

    }
}
