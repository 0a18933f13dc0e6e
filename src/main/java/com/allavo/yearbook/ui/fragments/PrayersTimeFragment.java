/*
 * Shows six prayer and sun times for one day at the saved location, titled with either the saved
 * city name or a GPS-based heading. newInstance stores a day number under "dt". onCreateView turns
 * on 24-hour output, builds a PrayTimesCalculator from the configured calculation method, binds
 * the views and calls cNotify. cNotify rebuilds the calculator, so the method setting is read
 * again on each refresh. It then converts the day to a civil date, gets the formatted times from
 * getPrayers and writes them into the views.
 */
package com.allavo.yearbook.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.praytimes.Clock;
import com.allavo.yearbook.praytimes.Coordinate;
import com.allavo.yearbook.praytimes.PrayTime;
import com.allavo.yearbook.praytimes.PrayTimesCalculator;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class PrayersTimeFragment extends Fragment {
    TextView NimeShab;
    TextView AanMaghreb;
    TextView Ghrob;
    TextView AzanZohr;
    TextView Toloe;
    TextView AzanSobh;
    TextView OghatTitle;
    PersianDate pdt;
    Date date;
    private Map<PrayTime, Clock> prayTimes;
    private Coordinate coord;
    ArrayList<String> Prayer_data;
    /**
     * Set to true in onCreateView; nothing in this class changes it afterwards.
     */
    private boolean clockIn24;
    private PrayTimesCalculator ptc;

    public static PrayersTimeFragment newInstance(long dt) {
        Bundle args = new Bundle();
        args.putLong("dt",dt);
        PrayersTimeFragment prayersTimeFragment = new PrayersTimeFragment();
        prayersTimeFragment.setArguments(args);
        return prayersTimeFragment;
    }

    /**
     * Reloads coord from the stored location, builds a Calendar for the given civil date and asks
     * ptc for every time. ptc must already be set, which onCreateView and cNotify both ensure
     * before calling this.
     */
    public ArrayList<String> getPrayers(CivilDate cdt){
        // Fetch the location
        coord = AndroidUtilities.getCoordinate();
        // Create Calendar with these data
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, while this code treats CivilDate months as starting at
        // 1, hence the -1; for example, month 3 becomes index 2. The hour, minute and second keep
        // the current time taken from getInstance.
        c.set(cdt.getYear(), (cdt.getMonth()-1), cdt.getDayOfMonth());
        date = c.getTime();

        //Get prayTimes
        prayTimes = ptc.calculate(date, coord);

        // Convert to persian Number and add to ArrayList
        Prayer_data = new ArrayList<>();
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.FAJR),Consts.PERSIAN_DIGITS,clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.SUNRISE),Consts.PERSIAN_DIGITS,clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.DHUHR),Consts.PERSIAN_DIGITS,clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.SUNSET),Consts.PERSIAN_DIGITS,clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.MAGHRIB),Consts.PERSIAN_DIGITS,clockIn24));
        Prayer_data.add(AndroidUtilities.getPersianFormattedClock(prayTimes.get(PrayTime.MIDNIGHT),Consts.PERSIAN_DIGITS,clockIn24));

        // The six clocks were added from FAJR through MIDNIGHT. After reversing, index 0 is
        // MIDNIGHT and index 5 is FAJR.
        Collections.reverse(Prayer_data);
        return Prayer_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prayers_time, container, false);
        clockIn24 = true;
        coord = AndroidUtilities.getCoordinate();
        ptc = new PrayTimesCalculator(AndroidUtilities.getCalculationMethod());

        initWidgets(view);
        cNotify(getArguments().getLong("dt"));
        return view;
    }
    public void initWidgets(View view){
        AzanSobh=(TextView)view.findViewById(R.id.azansobh);
        Toloe=(TextView)view.findViewById(R.id.toloe);
        AzanZohr=(TextView)view.findViewById(R.id.azan_zohr);
        Ghrob=(TextView)view.findViewById(R.id.ghrob);
        AanMaghreb=(TextView)view.findViewById(R.id.azan_maghreb);
        NimeShab=(TextView)view.findViewById(R.id.nime_shab);
        OghatTitle=(TextView)view.findViewById(R.id.oghattitle);
    }
    public void cNotify(long newDate){
        ptc = new PrayTimesCalculator(AndroidUtilities.getCalculationMethod());
        pdt = DateConverter.jdnToPersian(newDate);
        ArrayList<String> prayers = getPrayers(DateConverter.jdnToCivil(newDate));
        // Because of that order, NimeShab gets MIDNIGHT, AanMaghreb MAGHRIB, Ghrob SUNSET,
        // AzanZohr DHUHR, Toloe SUNRISE and AzanSobh FAJR.
        NimeShab.setText(prayers.get(0));
        AanMaghreb.setText(prayers.get(1));
        Ghrob.setText(prayers.get(2));
        AzanZohr.setText(prayers.get(3));
        Toloe.setText(prayers.get(4));
        AzanSobh.setText(prayers.get(5));

        // Any locationType other than 1 shows the GPS title. A value of 1, which is also the
        // default when unset, shows the saved "citie" name, or a default city string if none is
        // stored.
        if (Prefs.getInt("locationType", 1) != 1) {
            OghatTitle.setText("اوقات شرعی برحسب GPS");
        } else {
            OghatTitle.setText("اوقات شرعی به افق " + Prefs.getString("citie", "تهران"));
        }
    }
}
