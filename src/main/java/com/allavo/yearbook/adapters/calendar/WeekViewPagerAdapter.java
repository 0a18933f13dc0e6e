/*
 * Supplies one week fragment per page of a 1000-page pager, choosing the week from the call count
 * and paging direction rather than from the position value. The base date is a default CivilDate
 * converted to Persian. The first three getItem calls show the week from
 * AndroidUtilities.getStartday of that date, the week seven days later (leftPdt) and the week
 * seven days earlier (rightPdt). Later calls move both edges by seven days and show one of them,
 * passing getWeekDays' result under "WeekDays".
 */
package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.WeekViewPagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class WeekViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<WeekDayModel> mWeekDays;
    /**
     * Number of getItem calls so far; 0 to 2 build the starting weeks, and 3 and above shift the
     * edges.
     */
    private int mPageStatus = 0;

    private int mNextPosition = 0;
    private int mPrevPosition = 0;
    private PersianDate persianDate;
    private PersianDate leftPdt;
    private PersianDate rightPdt;


    public WeekViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        mWeekDays = new ArrayList<WeekDayModel>();
        CivilDate civilDate = new CivilDate();
        persianDate = DateConverter.civilToPersian(civilDate);

        mPrevPosition = 0;
        // Half of getCount, giving the first call's direction test a middle page to compare with.
        mNextPosition = 500;

    }

    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;


        if (mPageStatus == 0) {
            PersianDate startPdt = AndroidUtilities.getStartday(persianDate);
            mWeekDays = new ArrayList<>();
            mWeekDays = AndroidUtilities.getWeekDays(startPdt);
        } else if (mPageStatus == 1) {
            PersianDate startPdt = AndroidUtilities.getStartday(persianDate);
            PersianDate nextPdt = AndroidUtilities.plusPdt(7, startPdt);
            leftPdt = nextPdt;
            mWeekDays = AndroidUtilities.getWeekDays(nextPdt);
        } else if (mPageStatus == 2) {
            PersianDate startPdt = AndroidUtilities.getStartday(persianDate);
            PersianDate prevPdt = AndroidUtilities.minusPdt(7, startPdt);
            rightPdt = prevPdt;
            mWeekDays = AndroidUtilities.getWeekDays(prevPdt);
        }

        // With leftPdt at start+7 and rightPdt at start-7 after the first three calls, a call for
        // a higher position than the last one moves them to start and start-14 and shows the week
        // from start-14.
        if (mNextPosition > mPrevPosition) {
            // paging toward higher positions
            if (mPageStatus >= 3) {
                leftPdt = AndroidUtilities.minusPdt(7, leftPdt);
                rightPdt = AndroidUtilities.minusPdt(7, rightPdt);

                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(rightPdt);
            }
        } else {
            // paging toward lower positions
            if (mPageStatus >= 3) {
                leftPdt = AndroidUtilities.plusPdt(7, leftPdt);
                rightPdt = AndroidUtilities.plusPdt(7, rightPdt);

                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(leftPdt);
            }
        }


        WeekViewPagerFragment viewpager_view = new WeekViewPagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("WeekDays", mWeekDays);

        mPageStatus++;
        viewpager_view.setArguments(args);

        return viewpager_view;
    }

    @Override
    public int getCount() {
        return 1000;
    }
}
