/*
 * Lists the events of one Persian year and goes back to the main screen at a tapped event's date.
 * onCreateView reads the year from the "year" argument and titles the page with it in Persian
 * digits. It then loads that year's events through AndroidUtilities.getYearEvents into an
 * EventsAdapter and smooth-scrolls near the current month. A tap starts MainActivity with the
 * event's day and month plus the shown year; long presses do nothing.
 */
package com.allavo.yearbook.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.EventsAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.LinearLayoutManagerWithSmoothScroller;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.ArrayList;
import java.util.List;

public class EventsViewPagerFragment extends Fragment {
    private View mLayoutView;
    private TextView mEventTitle;
    private Bundle bundle;
    private int mCurrentYear;
    /**
     * Replaced in onCreateView with the loaded list. The adapter and the click listener both use
     * that same list, so tap positions index into what is displayed.
     */
    private List<EventModel> eventsModelList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private EventsAdapter eventsAdapter;
    private RecyclerView mHoliDaysRecyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutView = inflater.inflate(R.layout.events_fragment, container,
                false);
        mEventTitle = (TextView) mLayoutView.findViewById(R.id.eventtitle);
        bundle = this.getArguments();
        // The caller must set arguments holding an int "year"; a missing key gives 0.
        mCurrentYear = bundle.getInt("year");

        mEventTitle.setText("تعطیلی های سال " + AndroidUtilities.formatNumber(mCurrentYear+"",Consts.PERSIAN_DIGITS));
        // Lookup the recyclerview in fragment layout
        mHoliDaysRecyclerView = (RecyclerView) mLayoutView.findViewById(R.id.event_list);
        eventsModelList = AndroidUtilities.getYearEvents(mCurrentYear);
        eventsAdapter = new EventsAdapter(eventsModelList);
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        mHoliDaysRecyclerView.setLayoutManager(mLayoutManager);
        mHoliDaysRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHoliDaysRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // specify an adapter
        mHoliDaysRecyclerView.setAdapter(eventsAdapter);
        // A result of 0 covers three cases: no match, a match at the first row, or a match at the
        // second row. In every one of them the list stays at the top.
        int pos = getCurrentMonthPosition(eventsModelList);
        if(pos != 0){
            mHoliDaysRecyclerView.smoothScrollToPosition(getCurrentMonthPosition(eventsModelList));
        }
        mHoliDaysRecyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getContext(), mHoliDaysRecyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, final int position) {
                Intent i2 = new Intent(getActivity(), MainActivity.class);
                // position is the adapter position reported by RecyclerTouchListener and is used
                // directly as an index into eventsModelList.
                i2.putExtra("day", eventsModelList.get(position).Day);
                i2.putExtra("month", eventsModelList.get(position).Month);
                // Passes the fragment's year, not the event's own Year field.
                i2.putExtra("year", mCurrentYear);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task, instead of stacking them under a new copy.
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(i2);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return mLayoutView;
    }

    /**
     * Scans for the first event whose Year and Month equal those of a default-constructed
     * CivilDate converted to Persian. It returns the index one row before that match. Example: a
     * first match at index 5 returns 4, and no match returns 0.
     */
    private int getCurrentMonthPosition(List<EventModel> list){
        int returnval = 0;

        PersianDate persianDate = DateConverter.civilToPersian(new CivilDate());

        for(int i = 0; i < list.size(); i++){
            if (list.get(i).Year == persianDate.getYear() && list.get(i).Month == persianDate.getMonth()){
                returnval = i;
                break;
            }
        }
        if(returnval != 0) returnval--;
        return returnval;
    }

}
