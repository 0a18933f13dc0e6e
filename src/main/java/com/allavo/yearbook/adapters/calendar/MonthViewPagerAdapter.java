/*
 * Supplies one month-grid fragment per page of a 1000-page pager, with no month stored per
 * position. getItem works out which month to show from how many times it has been called and from
 * whether the requested position is above or below the one requested last. The first three calls
 * give the start month, the month after it (kept as leftPdt) and the month before it (kept as
 * rightPdt). Each later call moves both edges one month and shows one of them. The month's days
 * from AndroidUtilities.getMonthDays reach the fragment under the "days" argument.
 */
package com.allavo.yearbook.adapters.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.fragments.calendar.MonthDaysViewpagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class MonthViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Counts getItem calls; values 0, 1 and 2 choose the three starting months, and anything from
     * 3 up switches to shifting.
     */
    private int positionStatus = 0;
    private int nextPosition = 0;
    private int prevPosition = 0;
    private ArrayList<MonthDayModel> monthDays;
    private MonthDaysViewpagerFragment monthDaysViewpagerFragment;
    private PersianDate persianDate;
    private PersianDate leftPdt;
    private PersianDate rightPdt;


    public MonthViewPagerAdapter(FragmentManager fragmentManager, PersianDate persianDate) {
        super(fragmentManager);
        this.persianDate = persianDate;
        // Changes the caller's PersianDate itself, so every month computed from it starts on day
        // 1.
        this.persianDate.setDayOfMonth(1);

        prevPosition = 0;
        // Half of getCount, so the first comparison in getItem measures against the middle page.
        nextPosition = 500;


    }

    @Override
    public Fragment getItem(int position) {

        prevPosition = nextPosition;
        nextPosition = position;

        if (positionStatus == 0) {
            monthDays = new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(persianDate);
        } else if (positionStatus == 1) {
            PersianDate pdt = AndroidUtilities.plusMonth(persianDate);
            pdt.setDayOfMonth(1);
            leftPdt = pdt;
            monthDays = new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(pdt);
        } else if (positionStatus == 2) {
            PersianDate pdt = AndroidUtilities.minusMonth(persianDate);
            pdt.setDayOfMonth(1);
            rightPdt = pdt;
            monthDays = new ArrayList<>();
            monthDays = AndroidUtilities.getMonthDays(pdt);
        }

        // Compares against the position of the previous call, not the month on screen. For
        // example, calls for 500, 501 and 499 build the start, next and previous months; a
        // following call for 502 sees 502 > 499, moves both edges back a month and shows rightPdt,
        // two months before the start.
        if (nextPosition > prevPosition) {
            // paging toward higher positions
            if (positionStatus >= 3) {
                PersianDate pdtR = AndroidUtilities.minusMonth(rightPdt);
                pdtR.setDayOfMonth(1);
                rightPdt = pdtR;

                PersianDate pdtL = AndroidUtilities.minusMonth(leftPdt);
                pdtL.setDayOfMonth(1);
                leftPdt = pdtL;
                monthDays = new ArrayList<>();
                monthDays = AndroidUtilities.getMonthDays(rightPdt);
            }
        } else {
            // paging toward lower positions
            if (positionStatus >= 3) {
                PersianDate pdtR = AndroidUtilities.plusMonth(rightPdt);
                pdtR.setDayOfMonth(1);
                rightPdt = pdtR;

                PersianDate pdtL = AndroidUtilities.plusMonth(leftPdt);
                pdtL.setDayOfMonth(1);
                leftPdt = pdtL;
                monthDays = new ArrayList<>();
                monthDays = AndroidUtilities.getMonthDays(leftPdt);
            }
        }

        positionStatus++;
        monthDaysViewpagerFragment = new MonthDaysViewpagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("days", monthDays);
        monthDaysViewpagerFragment.setArguments(args);

        return monthDaysViewpagerFragment;
    }

    @Override
    public int getCount() {
        return 1000;
    }


}
