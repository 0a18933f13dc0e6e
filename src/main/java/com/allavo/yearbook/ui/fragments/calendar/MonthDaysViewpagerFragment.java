/*
 * Shows one month page. It reads the "days" list from the fragment arguments, renders it in a
 * RealMonthView placed in the sec1 container, and relays single and double taps on a date to the
 * host MonthActivity. Taps are dropped while no Activity host has been recorded.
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

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.RealMonthView;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;
import com.allavo.yearbook.ui.activities.MonthActivity;

import java.util.ArrayList;

public class MonthDaysViewpagerFragment extends Fragment
{
    private Bundle bundle;
    private View layoutView;
    private LinearLayout.LayoutParams layoutParams ;
    private LinearLayout sec ;
    private ArrayList<MonthDayModel> monthDayModels ;
    private RealMonthView monthView ;
    /**
     * Null until onAttach sees an Activity, and both tap listeners skip the call while it is null.
     */
    private MonthActivity monthActivity = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            // The cast assumes the host is a MonthActivity; any other Activity type throws
            // ClassCastException.
            this.monthActivity = (MonthActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle=getArguments();
        layoutView = inflater.inflate(R.layout.fragment_month_days_viewpager_view,container,false);
        sec = layoutView.findViewById(R.id.sec1);
        // This requires arguments holding a "days" parcelable list, and a missing bundle fails
        // with NullPointerException at this first read.
        monthDayModels= bundle.getParcelableArrayList("days");
        monthView = new RealMonthView(getContext(), monthDayModels);
        monthView.setOnClickListener(new MonthViewOnClick() {
            @Override
            public void onClick(PersianDate persianDate) {
                if (monthActivity!=null)
                    monthActivity.onClick(persianDate);
            }
        });
        monthView.setOnDoubleClickListener(new MonthViewOnDoubleClick() {
            @Override
            public void onDoubleClick(PersianDate persianDate) {
                if (monthActivity!=null)
                    monthActivity.onDoubleClick(persianDate);
            }
        });
        // Width fills the container and height wraps the month grid. The constants are static, so
        // the null layoutParams field is never dereferenced.
        layoutParams = new LinearLayout.LayoutParams(layoutParams.MATCH_PARENT,layoutParams.WRAP_CONTENT,1);
        sec.addView(monthView,layoutParams);
        return layoutView;
    }

}
