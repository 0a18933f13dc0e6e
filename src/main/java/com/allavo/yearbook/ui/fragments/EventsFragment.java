/*
 * Shows the event text for one day and reports how tall that text is once it is rendered.
 * newInstance stores a day number under "dt", and onCreateView binds the text view and calls
 * cNotify with it. cNotify looks up the day's events, or falls back to a fixed Persian notice when
 * there are none. After layout, the measured height is saved in height and sent to the hosting
 * MainActivity and to any listener registered with setOnDragEventsFragment.
 */
package com.allavo.yearbook.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.OnDragEventsFragment;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

public class EventsFragment extends Fragment{

    private PersianDate mPersianDate;
    private TextView mEventsTxt;
    private OnDragEventsFragment onDragEventsFragment;
    /**
     * Holds the last measured height of the events text in pixels; it stays 0 until the posted
     * measurement runs.
     */
    public int height = 0;
    /**
     * Set in onAttach. While it is null, only the separate listener can be notified.
     */
    private MainActivity mainActivity = null;

    public void setOnDragEventsFragment(OnDragEventsFragment onDragEventsFragment) {
        this.onDragEventsFragment = onDragEventsFragment;
    }

    public static EventsFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt",dt);
        EventsFragment fragmentEvents = new EventsFragment();
        fragmentEvents.setArguments(args);
        return fragmentEvents;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity: the check admits any Activity, but the cast accepts
        // only MainActivity.
        if (context instanceof Activity)
        {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        initWidgets(view);
        cNotify(getArguments().getLong("dt"));
        return view;
    }
    public void initWidgets(View view){
        mEventsTxt = (TextView)view.findViewById(R.id.eventsTxt);
    }

    public void cNotify(long newDate){
        mPersianDate = DateConverter.jdnToPersian(newDate);

        // Events are looked up by the day number obtained by converting mPersianDate back, not
        // directly by newDate.
        String DayEvents = AndroidUtilities.getEvents(DateConverter.persianToJdn(mPersianDate));
        // An empty result is replaced with a fixed Persian notice so the view never shows blank
        // text; length() <= 0 matches only the empty string.
        if(DayEvents.length() <= 0) DayEvents += "رویدادی در این روز وجود ندارد!";
        mEventsTxt.setText(DayEvents);
        // Report the measured text height once the view has been laid out
        mEventsTxt.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The posted run happens on a later pass of the message loop, after setText has
                // caused a new layout, so the height reflects the new text.
                height = mEventsTxt.getMeasuredHeight();
                // Each receiver is checked for null on its own, so both, either or neither may get
                // the same height value.
                if(mainActivity != null){
                    mainActivity.onDragEventsFragment(height);
                }
                if(onDragEventsFragment != null){
                    onDragEventsFragment.onDragEventsFragment(height);
                }
            }
        });
    }
}
