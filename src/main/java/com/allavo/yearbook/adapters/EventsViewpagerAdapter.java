/*
 * Supplies year pages to a pager of 1000 positions, and each page is a fragment that gets a single
 * "year" argument. The year is not computed from the position. It comes from how many times
 * getItem has already been called and whether the requested position went up or down since the
 * previous call. The first three calls give the current Persian year, the year after it and the
 * year before it. Later calls slide a pair of boundary years by one.
 */
package com.allavo.yearbook.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.EventsViewPagerFragment;

public class EventsViewpagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the fragment made by the latest getItem call; it is replaced on every call.
     */
    private EventsViewPagerFragment mEventsViewPagerFragment;
    /**
     * Boundary years that later calls shift; the third call sets mRightYear and the second call
     * sets mLeftYear.
     */
    private int mRightYear = 0;
    private int mLeftYear = 0;
    /**
     * Counts getItem calls; values 0, 1 and 2 pick the three seed years, and 3 or more selects the
     * shifting logic.
     */
    private int mPageStatus = 0;
    private int mNextPosition = 0;
    private int mPrevPosition = 0;
    private int mCurrentYear = 0;
    private int mYear = 0;

    /**
     * The Persian year of today's civil date is read once here and is the anchor for every page.
     */
    public EventsViewpagerAdapter(FragmentManager FM) {
        super(FM);
        CivilDate ClD = new CivilDate();
        PersianDate PdT = DateConverter.civilToPersian(ClD);
        mCurrentYear = PdT.getYear();
    }
    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Fragment getItem(int position) {
        // Keeps the previous and current requested positions so the swipe direction can be
        // inferred from the next comparison.
        mPrevPosition = mNextPosition;
        mNextPosition = position;
        if (mPageStatus == 0) {
            mYear = mCurrentYear;
        } else if (mPageStatus == 1) {
            mYear = mCurrentYear + 1;
            mLeftYear = mYear;
        } else if (mPageStatus == 2) {
            mYear = mCurrentYear - 1;
            mRightYear = mYear;
        }

        // Example with a current year of 1402: the calls give 1402, then 1403 (left), then 1401
        // (right). A later call at a higher position moves both boundaries down, giving right
        // 1400, left 1402 and page 1400.
        if (mNextPosition > mPrevPosition) {

            if (mPageStatus >= 3) {

                // This means, a Right Swipe has occurred

                mRightYear--;
                mLeftYear--;
                mYear = mRightYear;
            }

        } else {

            if (mPageStatus >= 3) {
                // This means, a Left Swipe has occurred
                mRightYear++;
                mLeftYear++;
                mYear = mLeftYear;
            }
        }

        mPageStatus++;
        mEventsViewPagerFragment = new EventsViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("year",mYear);
        mEventsViewPagerFragment.setArguments(args);
        return mEventsViewPagerFragment;
    }
}
