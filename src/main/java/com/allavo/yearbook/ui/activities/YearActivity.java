/*
 * Shows a swipeable pager of year pages from YearViewPagerAdapter, with labels that switch to
 * WeekActivity or MonthActivity and a back button that finishes the screen. onCreate wires the
 * back button, builds the pager, then links the two labels; getLayoutResourceId supplies the
 * layout.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.YearViewPagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class YearActivity extends BaseActivity {

    private ImageButton mBackBtn;
    private YearViewPagerAdapter mYearViewPagerAdapter;
    private ViewPagerCustomDuration mYearViewPager;
    private TextView mMonthView;
    private TextView mWeekView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMonthView = (TextView) findViewById(R.id.month_view);
        mWeekView = (TextView) findViewById(R.id.week_view);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initYearViewPager();

        mWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, an existing WeekActivity in the task is brought forward and the
                // activities above it are cleared, so switching views does not pile up copies.
                Intent intent = new Intent(getApplicationContext(), WeekActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }

    private void initYearViewPager() {
        // Pages are fragments managed by this activity's support fragment manager.
        mYearViewPagerAdapter = new YearViewPagerAdapter(getSupportFragmentManager());
        mYearViewPager = (ViewPagerCustomDuration) findViewById(R.id.pager);
        mYearViewPager.setAdapter(mYearViewPagerAdapter);
        // Starts at page 500 instead of 0, leaving earlier pages reachable by swiping back.
        mYearViewPager.setCurrentItem(500);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.year_activity;
    }
}
