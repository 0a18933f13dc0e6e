/*
 * Shows one page of a week strip. It builds a WeekDays view from the week list passed in the
 * fragment arguments, marks the requested date as selected and forwards day taps to the host
 * activity. onAttach stores the host, and onCreateView reads the bundle keys "WeekDays",
 * "SelectedYear", "SelectedMonth" and "SelectedDay". setSelected can be called again later to move
 * the selection, but only after onCreateView has created the WeekDays view.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.WeekDays;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class MainDaysViewpagerFragment extends Fragment
{
    private Bundle bundle;
    private View layoutView;
    private WeekDays weekDays;
    private LinearLayout linear1;
    private LinearLayout.LayoutParams params;
    private ArrayList<WeekDayModel> weekDaysList;
    /**
     * Stays null unless the fragment is attached to an Activity, and the tap callback checks it
     * before forwarding.
     */
    private MainActivity mainActivity=null;
    private PersianDate mSelectedDay ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity)
        {
            // Any Activity host is cast to MainActivity, so this fragment must only be attached to
            // one; any other Activity type would throw ClassCastException here.
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the fragment is shown, because every read below assumes the
        // bundle is non-null.
        bundle=getArguments();
        layoutView = inflater.inflate(R.layout.fragment_main_days_viewpager_view,container,false);
        weekDaysList=bundle.getParcelableArrayList("WeekDays");
        mSelectedDay = new PersianDate(bundle.getInt("SelectedYear"),bundle.getInt("SelectedMonth"),bundle.getInt("SelectedDay"));
        linear1=layoutView.findViewById(R.id.sec_days);
        // MATCH_PARENT is a static constant, so reading it through the still-null params field
        // does not dereference it. Weight 1 lets the week view take the free space in the
        // container.
        params = new LinearLayout.LayoutParams(params.MATCH_PARENT,params.MATCH_PARENT,1);
        weekDays = new WeekDays(getContext(),weekDaysList);
        // This must run after weekDays is constructed above, since setSelected writes the
        // selection into it.
        setSelected(mSelectedDay);
        weekDays.setWeekDaysViewOnClick(new WeekDaysViewOnClick() {
            @Override
            public void onClickWeekDays(PersianDate persianDate) {
                if (mainActivity!=null)
                {
                    mainActivity.onClickWeekDays(persianDate);
                }
            }
        });
        linear1.addView(weekDays,params);
       return layoutView;
    }

    /**
     * Marks the given date as selected, flagging it when it is today.
     */
    public void setSelected(PersianDate selectedDate) {
        PersianDate pDate =DateConverter.civilToPersian((new CivilDate()));
        WeekDayModel weekDayModel;
        // Year, month and day are compared separately, and only an exact match with today's
        // converted date takes the first branch.
        if (selectedDate.getMonth()==pDate.getMonth() && selectedDate.getYear()==pDate.getYear() && selectedDate.getDayOfMonth()==pDate.getDayOfMonth()) {

            // This is identical to the else branch except that the byte argument is 1 here and 0
            // there, which is how the today flag is passed. Holiday status is taken from the
            // date's Julian day number in both branches.
            weekDayModel=new WeekDayModel(selectedDate.getDayOfMonth(),selectedDate.getMonth(),selectedDate.getYear(),AndroidUtilities.getDayOfWeek(selectedDate),0,0,"","","", (byte) 1, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(selectedDate)), 0L);

        }
        else
        {
            weekDayModel=new WeekDayModel(selectedDate.getDayOfMonth(),selectedDate.getMonth(),selectedDate.getYear(),AndroidUtilities.getDayOfWeek(selectedDate),0,0,"","","", (byte) 0, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(selectedDate)), 0L);
        }
        weekDays.setSelected(weekDayModel);
    }
}
