/*
 * Shows a swipeable pager of week pages from WeekViewPagerAdapter, with header labels that switch
 * to MonthActivity or YearActivity and a back button that closes this screen. onCreate wires the
 * labels, builds the pager and then the back button; getLayoutResourceId supplies the layout.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.calendar.WeekViewPagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class WeekActivity extends BaseActivity {

    private TextView mTextViewMonthActivity;
    private TextView mTextViewYearActivity;
    private ViewPagerCustomDuration mViewPagerWeekView;
    private WeekViewPagerAdapter mWeekViewPagerAdapter;
    private ImageButton mBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTextViewMonthActivity = (TextView) findViewById(R.id.text_month_activity);

        mTextViewYearActivity = (TextView) findViewById(R.id.text_year_activity);

        mTextViewMonthActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeekActivity.this, MonthActivity.class);
                // With CLEAR_TOP, if MonthActivity is already in the task, the activities above
                // it, this one included, are cleared instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mTextViewYearActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeekActivity.this, YearActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setUpWeekViewPager();

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeekActivity.this.finish();
            }
        });
    }

    private void setUpWeekViewPager() {

        // The pages are fragments held by this activity's support fragment manager.
        mWeekViewPagerAdapter = new WeekViewPagerAdapter(getSupportFragmentManager());

        mViewPagerWeekView = (ViewPagerCustomDuration) findViewById(R.id.pager);
        mViewPagerWeekView.setAdapter(mWeekViewPagerAdapter);
        // Opens at page 500 rather than 0 so pages before the starting one can be reached by
        // swiping back.
        mViewPagerWeekView.setCurrentItem(500);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_week;
    }
}
