/*
 * Supplies one year fragment per page of a 1000-page pager, passing the year as the "year" int
 * argument. getItem picks the year from its call count and paging direction: with Y the Persian
 * year of a default CivilDate, calls 0, 1 and 2 give Y, Y+1 (also mLeftYear) and Y-1 (also
 * mRightYear).
 */
package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.YearViewpagerFragment;

public class YearViewPagerAdapter extends FragmentStatePagerAdapter {
    private int mRightYear = 0;
    private int mLeftYear = 0;
    private int mPageStatus = 0;
    private int mNextPosition = 0;
    private int mPrevPosition = 0;
    private int mCurrentYear = 0;
    private int mYear = 0;

    private YearViewpagerFragment mYearViewpagerFragment;

    public YearViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        CivilDate civilDate = new CivilDate();
        PersianDate persianDate = DateConverter.civilToPersian(civilDate);
        mCurrentYear = persianDate.getYear();
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Fragment getItem(int position) {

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

        // From the fourth call on, a position above the previous call's moves both edges down one
        // year and shows mRightYear, so the first such call after the opening three gives Y-2; a
        // lower position moves both up and shows mLeftYear, giving Y+2.
        if (mNextPosition > mPrevPosition) {
            // paging toward higher positions
            if (mPageStatus >= 3) {
                mRightYear--;
                mLeftYear--;
                mYear = mRightYear;
            }
        } else {
            // paging toward lower positions
            if (mPageStatus >= 3) {
                mRightYear++;
                mLeftYear++;
                mYear = mLeftYear;
            }
        }

        mPageStatus++;

        mYearViewpagerFragment = new YearViewpagerFragment();
        Bundle args = new Bundle();
        args.putInt("year", mYear);
        mYearViewpagerFragment.setArguments(args);

        return mYearViewpagerFragment;

    }


}
