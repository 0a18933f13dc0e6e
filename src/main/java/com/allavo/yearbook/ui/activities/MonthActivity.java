/*
 * Shows a month pager for a Persian date, with labels for that day's weekday and its Persian,
 * Islamic and Gregorian forms. The starting date comes from the launching intent's year, month and
 * day extras, or from today when the intent carries no extras. The pager adapter receives that
 * date and the pager opens at item 500. The MonthViewOnClick callback refreshes the three labels,
 * and MonthViewOnDoubleClick opens MainActivity for the chosen day. Header views lead to the week
 * or year screens or close this one.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.MonthViewPagerAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

public class MonthActivity extends BaseActivity implements MonthViewOnDoubleClick,MonthViewOnClick{

    private TextView mYearView;
    private TextView mWeekView;
    private TextView mMiladiDate;
    private TextView mPersianDate;
    private TextView mGhamariDate;
    private PersianDate persianDate;
    private CivilDate civilDate;
    private Bundle bundle;
    private ViewPagerCustomDuration mMonthViewPager;
    private MonthViewPagerAdapter mMonthViewPagerAdapter;
    private ImageButton mBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mYearView = (TextView)findViewById(R.id.year_view);
        mWeekView = (TextView)findViewById(R.id.week_view);
        mPersianDate = (TextView) findViewById(R.id.shamsi_txt);
        mMiladiDate = (TextView)findViewById(R.id.miladi_txt);
        mGhamariDate = (TextView)findViewById(R.id.ghamari_txt);
        mBackBtn = (ImageButton)findViewById(R.id.back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthActivity.this.finish();
            }
        });

        mWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WeekActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing WeekActivity in this task is brought
                // forward and the activities above it, including this one, are finished, rather
                // than a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),YearActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Bundle.getInt returns 0 for a missing key. A bundle that is present but lacks one of the
        // keys therefore yields 0 for that field.
        bundle = getIntent().getExtras();
        if (bundle != null){
            // Either path sets both date fields. Persian extras are converted to Gregorian, and
            // otherwise today's Gregorian date is converted to Persian.
            persianDate = new PersianDate(bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
            civilDate = DateConverter.persianToCivil(persianDate);
        }else {
            civilDate = new CivilDate();
            persianDate = DateConverter.civilToPersian(civilDate);
        }

        // The Persian label is the weekday name, a space, then the date in Persian digits. The
        // Islamic label also uses Persian digits, while the Gregorian label uses English digits.
        mPersianDate.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS));
        mGhamariDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(persianDate), Consts.PERSIAN_DIGITS));
        mMiladiDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(persianDate), Consts.ENGLISH_DIGITS));

        initMonthViewPager();
    }


    private void initMonthViewPager() {

        // The adapter is built from the starting date before it is attached. Opening at item 500
        // rather than 0 leaves room to swipe backwards as well as forwards, provided the adapter
        // reports more than 500 pages.
        mMonthViewPagerAdapter = new MonthViewPagerAdapter(getSupportFragmentManager(),persianDate);
        mMonthViewPager = (ViewPagerCustomDuration) findViewById(R.id.months_pager);
        mMonthViewPager.setAdapter(mMonthViewPagerAdapter);
        mMonthViewPager.setCurrentItem(500);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.month_activity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onClick(PersianDate persianDate){

        mPersianDate.setText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS));
        mGhamariDate.setText(AndroidUtilities.dateToString(DateConverter.persianToIslamic(persianDate), Consts.PERSIAN_DIGITS));
        mMiladiDate.setText(AndroidUtilities.dateToString(DateConverter.persianToCivil(persianDate), Consts.ENGLISH_DIGITS));

    }


    @Override
    public void onDoubleClick(PersianDate persianDate) {
        // The date is sent as separate int extras under the same day, month and year keys this
        // activity reads in onCreate. CLEAR_TOP brings an existing MainActivity forward and
        // finishes the activities above it.
        Intent intent = new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("day",persianDate.getDayOfMonth());
        intent.putExtra("month",persianDate.getMonth());
        intent.putExtra("year",persianDate.getYear());
        startActivity(intent);
    }
}
