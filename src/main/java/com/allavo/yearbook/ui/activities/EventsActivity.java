/*
 * Shows events in a paging view: a back button finishes the screen, and the pager gets an
 * EventsViewpagerAdapter built on the support fragment manager and opens at page index 500.
 */
package com.allavo.yearbook.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.EventsViewpagerAdapter;
import com.allavo.yearbook.customs.ViewPagerCustomDuration;

public class EventsActivity extends BaseNotMenuActivity {
    private ViewPagerCustomDuration mEventViewPager;
    private EventsViewpagerAdapter mEventsViewpagerAdapter;
    private ImageButton mBackBtn;
    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.events_page_title);
        // Finishing returns to whatever activity opened this one in the task.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEventsViewpagerAdapter = new EventsViewpagerAdapter(getSupportFragmentManager());
        mEventViewPager = (ViewPagerCustomDuration) findViewById(R.id.pager);

        mEventViewPager.setAdapter(mEventsViewpagerAdapter);
        // Opens at index 500 instead of 0; how many pages exist and what index 500 shows are
        // decided by EventsViewpagerAdapter.
        mEventViewPager.setCurrentItem(500);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_events;
    }
}
