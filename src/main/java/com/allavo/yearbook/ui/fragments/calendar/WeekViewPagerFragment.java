/*
 * Lays out a whole week as four rows, each a quarter of the screen height. Six day boxes fill the
 * first three rows in pairs, and the fourth row holds a small month view beside the seventh day.
 * The week list comes from the "WeekDays" argument and must have at least seven entries, indexed 0
 * to 6. Tapping a day box opens MainActivity on that date through getToDay, while tapping the
 * month view opens MonthActivity on the month view's own date. Both intents use CLEAR_TOP and the
 * same day, month and year extras.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.MonthView;
import com.allavo.yearbook.customs.calendar.WeekBox;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;

import java.util.ArrayList;

public class WeekViewPagerFragment extends Fragment
{
    private Bundle bundle;
    private LinearLayout linear1,linear2,linear3,linear4 ;
    private LinearLayout.LayoutParams params;
    private int height = 0;

    private ArrayList<WeekDayModel> weekDaysList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle=getArguments();
        View layoutView = inflater.inflate(R.layout.fragment_week_days_viewpager_view,container,false);
        weekDaysList=bundle.getParcelableArrayList("WeekDays");
        height = AndroidUtilities.getDisplayMetrics(getContext()).heightPixels;
        // Integer division drops the remainder, so for example both 2340 and 2341 pixels give a
        // row height of 585.
        height/=4;
        linear1=layoutView.findViewById(R.id.m1);
        linear2=layoutView.findViewById(R.id.m2);
        linear3=layoutView.findViewById(R.id.m3);
        linear4=layoutView.findViewById(R.id.m4);
        // Every box and the month view share this one params object, which sets full width, the
        // quarter-screen height and weight 1 for each child.
        params = new LinearLayout.LayoutParams(params.MATCH_PARENT,height,1);
        // In each pair the higher index is added first, so index 1 takes the first slot of row m1
        // and index 0 the second. Rows m2 and m3 repeat this pattern with indices 3, 2 and 5, 4.
        final WeekBox sunday = new WeekBox(getContext(),weekDaysList.get(1));
        linear1.addView(sunday,params);
        final WeekBox saturday = new WeekBox(getContext(),weekDaysList.get(0));
        linear1.addView(saturday,params);
        final WeekBox tuesday = new WeekBox(getContext(),weekDaysList.get(3));
        linear2.addView(tuesday,params);
        final WeekBox monday = new WeekBox(getContext(),weekDaysList.get(2));
        linear2.addView(monday,params);
        final WeekBox thursday = new WeekBox(getContext(),weekDaysList.get(5));
        linear3.addView(thursday,params);
        final WeekBox wednesday = new WeekBox(getContext(),weekDaysList.get(4));
        linear3.addView(wednesday,params);
        // Index 6 is built now but added only after the month view, because the month view needs
        // its date first and must take the first slot of row m4.
        final WeekBox friday = new WeekBox(getContext(),weekDaysList.get(6));


        // The month view is built for day 1 of the seventh entry's month; for example, an entry
        // dated 1402/7/3 yields the days of month 7 of 1402.
        final MonthView currentMonth = new MonthView(getContext(),AndroidUtilities.getMonthDays(new PersianDate(friday.getDay().year,friday.getDay().month,1)));
        linear4.addView(currentMonth,params);

        linear4.addView(friday,params);


        // Opens MonthActivity with the date the month view itself reports, not a tapped day.
        // CLEAR_TOP finishes any activities stacked above an existing MonthActivity in the task.
        currentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("day", currentMonth.getDate().getDayOfMonth());
                intent.putExtra("month", currentMonth.getDate().getMonth());
                intent.putExtra("year", currentMonth.getDate().getYear());
                getContext().startActivity(intent);
            }
        });
        // Each day box rebuilds a PersianDate from its own year, month and day at tap time and
        // hands it to getToDay.
        sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(sunday.getDay().year,sunday.getDay().month,sunday.getDay().day));
            }
        });

        saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(saturday.getDay().year,saturday.getDay().month,saturday.getDay().day));
            }
        });

        tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(tuesday.getDay().year,tuesday.getDay().month,tuesday.getDay().day));
            }
        });

        monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(monday.getDay().year,monday.getDay().month,monday.getDay().day));
            }
        });

        thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(thursday.getDay().year,thursday.getDay().month,thursday.getDay().day));
            }
        });

        wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(wednesday.getDay().year,wednesday.getDay().month,wednesday.getDay().day));
            }
        });

        friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToDay(new PersianDate(friday.getDay().year,friday.getDay().month,friday.getDay().day));

            }
        });
       return layoutView;
    }

    /**
     * Starts MainActivity for the given date using the day, month and year extras. With CLEAR_TOP,
     * an existing MainActivity in the task is brought back and anything above it is finished. The
     * fragment must be attached, since getContext() supplies both the intent's context and the
     * launcher.
     */
    private void getToDay(PersianDate persianDate)
    {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("day", persianDate.getDayOfMonth());
        intent.putExtra("month", persianDate.getMonth());
        intent.putExtra("year", persianDate.getYear());
        getContext().startActivity(intent);
    }

}
