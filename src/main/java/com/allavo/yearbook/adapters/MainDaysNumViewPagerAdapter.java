/*
 * Builds week pages for a pager of 1000 positions, and each fragment receives the seven day models
 * of one week plus the selected date. As in the year pager, the first three getItem calls give the
 * anchor week, the week after and the week before. Later calls move two boundary weeks by seven
 * days, depending on whether the requested position rose or fell. set_default resets this state to
 * today. Because getItemPosition returns POSITION_NONE, a data-set change makes the pager rebuild
 * its pages, which run through the seed sequence again.
 */
package com.allavo.yearbook.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.MainDaysViewpagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class MainDaysNumViewPagerAdapter extends FragmentStatePagerAdapter {
    private MainDaysViewpagerFragment mainDaysViewpagerFragment;
    /**
     * Anchor date; the constructor copies the caller's date, so later changes to that object do
     * not move the anchor.
     */
    private PersianDate persianDate;
    /**
     * Boundary week start dates; leftPdt is seeded with the following week and rightPdt with the
     * preceding week.
     */
    private PersianDate leftPdt;
    private PersianDate rightPdt;
    private int mPageStatus = 0;
    private int mNextPosition = 0;
    private int mPrevPosition = 0;
    /**
     * Kept as the caller's reference, not copied, and only its day, month and year are passed to
     * each page.
     */
    private PersianDate SelectedDays;
    private ArrayList<WeekDayModel> mWeekDays = new ArrayList<>();


    public MainDaysNumViewPagerAdapter(FragmentManager FM,PersianDate date,PersianDate Selected) {
        super(FM);
        this.persianDate = new PersianDate(date.getYear(),date.getMonth(),date.getDayOfMonth());
        mPrevPosition=0;
        // Starting the position at 500 gives the first comparison in getItem a previous position
        // to compare against.
        mNextPosition = 500;
        SelectedDays = Selected;
    }

    /**
     * Resets the call counter and makes today both the anchor and the selected day, so the next
     * rebuild starts again from the current week.
     */
    public void set_default(){
        mPageStatus = 0;
        CivilDate civilDate = new CivilDate();
        persianDate = DateConverter.civilToPersian(civilDate);
        mPrevPosition=0;
        mNextPosition = 500;
        SelectedDays = DateConverter.civilToPersian(new CivilDate());
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public int getItemPosition(Object Obj) {
        // POSITION_NONE tells the pager that every existing page is stale, so notifyDataSetChanged
        // recreates all of them instead of keeping old fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        mPrevPosition = mNextPosition;
        mNextPosition = position;

        if (mPageStatus == 0) {// this is first load
            // Each seed case first normalises the anchor to its week start with getCustomStartday,
            // so the pages line up on whole weeks.
            PersianDate MondayCS = AndroidUtilities.getCustomStartday(persianDate);
            mWeekDays = new ArrayList<>();
            mWeekDays = AndroidUtilities.getWeekDays(MondayCS);
        } else if (mPageStatus == 1) {
            PersianDate MondayCS = AndroidUtilities.getCustomStartday(persianDate);
            PersianDate mRightPdt = AndroidUtilities.plusPdt(7, MondayCS);
            leftPdt = mRightPdt;
            mWeekDays = AndroidUtilities.getWeekDays(mRightPdt);
        } else if (mPageStatus == 2) {
            PersianDate MondayCS = AndroidUtilities.getCustomStartday(persianDate);
            PersianDate mLeftPdt = AndroidUtilities.minusPdt(7, MondayCS);
            rightPdt = mLeftPdt;
            mWeekDays = AndroidUtilities.getWeekDays(mLeftPdt);
        }

        // After the three seed calls, a higher position moves both boundaries back seven days and
        // shows rightPdt. A lower one moves them forward and shows leftPdt. Example: seeds at week
        // starts W+7 and W-7; a higher position then gives right W-14 and left W.
        if (mNextPosition > mPrevPosition) {

            if (mPageStatus >= 3) {

                // This means, a Right Swipe has occurred

                leftPdt = AndroidUtilities.minusPdt(7, leftPdt);
                rightPdt = AndroidUtilities.minusPdt(7, rightPdt);
                mWeekDays = new ArrayList<>();
                mWeekDays = AndroidUtilities.getWeekDays(rightPdt);
            }

        } else {

            if (mPageStatus >= 3) {
                // This means, a Left Swipe has occurred

                leftPdt = AndroidUtilities.plusPdt(7, leftPdt);
                rightPdt = AndroidUtilities.plusPdt(7, rightPdt);
                mWeekDays = new ArrayList<>();
                mWeekDays =  AndroidUtilities.getWeekDays(leftPdt);
            }
        }

        mPageStatus++;
        mainDaysViewpagerFragment = new MainDaysViewpagerFragment();
        Bundle args = new Bundle();
        // The week list goes in as a parcelable array list, so WeekDayModel must be Parcelable for
        // the bundle to be saved with the fragment state.
        args.putParcelableArrayList("WeekDays", mWeekDays);
        args.putInt("SelectedDay",SelectedDays.getDayOfMonth());
        args.putInt("SelectedMonth",SelectedDays.getMonth());
        args.putInt("SelectedYear",SelectedDays.getYear());
        mainDaysViewpagerFragment.setArguments(args);
        return mainDaysViewpagerFragment;
    }

}
