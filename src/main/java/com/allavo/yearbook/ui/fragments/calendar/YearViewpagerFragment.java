/*
 * Builds one page of a yearly calendar for the year passed in the fragment arguments. It lays out
 * twelve month views in eight rows, loads four season images, and shows the matching Gregorian and
 * Hijri years beside the Persian one. Tapping a season image fills one shared dialog with the
 * events of its three months. Tapping a month view starts MonthActivity on that view's date.
 * Views, dialog and listeners are all created in onCreateView, which therefore runs before any
 * click can arrive, and the dialog is dismissed when the view is destroyed.
 */
package com.allavo.yearbook.ui.fragments.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.IslamicDate;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.MonthView;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

/**
 * Views are kept in fields so the anonymous click listeners can still reach them after
 * onCreateView returns.
 */
public class YearViewpagerFragment extends Fragment {

    private TextView ghamarYeariTextView, miladiYearTextView, shamsiYearTextView;
    private ImageView baharImageView, tabestanImageView, paeezImageView, zemestanImageView;
    private LinearLayout linear0, linear1, linear2, linear3, linear4, linear5, linear6, linear7;
    private View layoutView;
    private Bundle bundle;
    /**
     * The number in each name does not match the month shown. monthViewN holds month N+1 for odd N
     * and month N-1 for even N, so monthView1 is month 2, monthView2 is month 1, and monthView12
     * is month 11.
     */
    private MonthView monthView1, monthView2, monthView3, monthView4, monthView5, monthView6,
            monthView7, monthView8, monthView9, monthView10, monthView11, monthView12;
    /**
     * Screen width in pixels, read once per view creation; it also sets every month view's height.
     */
    private int width = 0;
    private int mYear = 0;
    private TextView mTextViewDialogEvents;
    private Dialog mHolidaysDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_year_days_viewpager_view, container, false);
        bundle = getArguments();
        width = AndroidUtilities.getDisplayMetrics(getContext()).widthPixels;
        // The fragment must be created with an arguments Bundle, or this line throws. If the
        // "year" key is absent, getInt returns 0 and all twelve months are built for year 0.
        mYear = bundle.getInt("year");

        // A new title-less dialog is made for each created view. Its single text view is
        // overwritten on every season tap rather than rebuilt.
        mHolidaysDialog = new Dialog(getContext());
        mHolidaysDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHolidaysDialog.setContentView(R.layout.events_dialog);
        mTextViewDialogEvents = (TextView) mHolidaysDialog.findViewById(R.id.events_txt);

        baharImageView = (ImageView) layoutView.findViewById(R.id.bahar);
        paeezImageView = (ImageView) layoutView.findViewById(R.id.paeez);
        zemestanImageView = (ImageView) layoutView.findViewById(R.id.zemestan);
        tabestanImageView = (ImageView) layoutView.findViewById(R.id.tabestan);
        linear0 = (LinearLayout) layoutView.findViewById(R.id.m1);
        linear1 = (LinearLayout) layoutView.findViewById(R.id.m2);
        linear2 = (LinearLayout) layoutView.findViewById(R.id.m3);
        linear3 = (LinearLayout) layoutView.findViewById(R.id.m4);
        linear4 = (LinearLayout) layoutView.findViewById(R.id.m5);
        linear5 = (LinearLayout) layoutView.findViewById(R.id.m6);
        linear6 = (LinearLayout) layoutView.findViewById(R.id.m7);
        linear7 = (LinearLayout) layoutView.findViewById(R.id.m8);

        shamsiYearTextView = (TextView) layoutView.findViewById(R.id.year_number);
        ghamarYeariTextView = (TextView) layoutView.findViewById(R.id.ghamari_year);
        miladiYearTextView = (TextView) layoutView.findViewById(R.id.miladi_year);

        // Today's civil date is converted to Persian; its year, month and day decide how the
        // Gregorian and Hijri labels are computed below.
        PersianDate currentDate = DateConverter.civilToPersian(new CivilDate());

        // The width and zero height passed to the constructor are replaced on the next lines:
        // width becomes MATCH_PARENT and height is half the screen width. For example, 1080 px
        // gives month views 540 px tall. This one object is shared by all twelve addView calls, so
        // any later change to it reaches every month view.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, 0, 1.0f);
        linearLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearLayoutParams.height = width / 2;
        linearLayoutParams.weight = 1.0f;

        // Each month view receives the days derived from the first day of its month in mYear.
        monthView1 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 2, 1)));
        monthView2 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 1, 1)));
        monthView3 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 4, 1)));
        monthView4 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 3, 1)));
        monthView5 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 6, 1)));
        monthView6 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 5, 1)));
        monthView7 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 8, 1)));
        monthView8 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 7, 1)));
        monthView9 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 10, 1)));
        monthView10 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 9, 1)));
        monthView11 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 12, 1)));
        monthView12 = new MonthView(getContext(), AndroidUtilities.getMonthDays(new PersianDate(mYear, 11, 1)));

        // Margins are set before any addView call, so every month view gets 5 dp on each side
        // converted to pixels.
        linearLayoutParams.setMargins(AndroidUtilities.dpToPx(5.0f, getContext()), AndroidUtilities.dpToPx(5.0f, getContext()),
                AndroidUtilities.dpToPx(5.0f, getContext()), AndroidUtilities.dpToPx(5.0f, getContext()));
        // In each two-month row the later month is added first: linear0 gets months 2 then 1,
        // linear2 gets 5 then 4, linear4 gets 8 then 7, and linear6 gets 11 then 10. linear1,
        // linear3, linear5 and linear7 hold months 3, 6, 9 and 12 alone.
        linear0.addView(monthView1, linearLayoutParams);
        linear0.addView(monthView2, linearLayoutParams);
        linear1.addView(monthView4, linearLayoutParams);
        linear2.addView(monthView6, linearLayoutParams);
        linear2.addView(monthView3, linearLayoutParams);
        linear3.addView(monthView5, linearLayoutParams);
        linear4.addView(monthView7, linearLayoutParams);
        linear4.addView(monthView8, linearLayoutParams);
        linear5.addView(monthView10, linearLayoutParams);
        linear6.addView(monthView12, linearLayoutParams);
        linear6.addView(monthView9, linearLayoutParams);
        linear7.addView(monthView11, linearLayoutParams);

        // Glide shows the placeholder until the drawable is decoded, cross-fades to it, and caches
        // both source and result on disk.
        Glide.with(getContext()).load(R.drawable.bahar).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(baharImageView);
        Glide.with(getContext()).load(R.drawable.paeez).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(paeezImageView);
        Glide.with(getContext()).load(R.drawable.tabestan).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(tabestanImageView);
        Glide.with(getContext()).load(R.drawable.zemestan).placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(zemestanImageView);

        // The current Persian year is compared with the year read back from monthView12, which was
        // built from mYear. If they match, today's month and day placed in that year are converted
        // to Hijri and then to Gregorian. Otherwise month 1 day 1 of the displayed year is used,
        // so pages for other years take their labels from the start of that year.
        if (currentDate.getYear() == monthView12.getDate().getYear()) {
            IslamicDate islamicDate = DateConverter.persianToIslamic(new PersianDate(monthView12.getDate().getYear(), currentDate.getMonth(), currentDate.getDayOfMonth()));
            CivilDate civilDate = DateConverter.islamicToCivil(islamicDate);
            // The Gregorian year is shown in default digits, while the Hijri year and the Persian
            // year at the end of this block go through formatNumber with Persian digits.
            miladiYearTextView.setText("" + civilDate.getYear());
            ghamarYeariTextView.setText(AndroidUtilities.formatNumber("" + islamicDate.getYear(), Consts.PERSIAN_DIGITS));
        } else {
            IslamicDate islamicDate = DateConverter.persianToIslamic(new PersianDate(monthView12.getDate().getYear(), 1, 1));
            CivilDate civilDate = DateConverter.islamicToCivil(islamicDate);
            miladiYearTextView.setText("" + civilDate.getYear());
            ghamarYeariTextView.setText(AndroidUtilities.formatNumber("" + islamicDate.getYear(), Consts.PERSIAN_DIGITS));
        }

        shamsiYearTextView.setText(AndroidUtilities.formatNumber("" + monthView12.getDate().getYear(), Consts.PERSIAN_DIGITS));

        // The bahar image joins the events of months 1, 2 and 3 with no separator between them,
        // then shows the dialog. mYear is read at click time, not captured when the listener is
        // set.
        baharImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String events = AndroidUtilities.getSeasonEvents(1, mYear);
                events += AndroidUtilities.getSeasonEvents(2, mYear);
                events += AndroidUtilities.getSeasonEvents(3, mYear);
                mTextViewDialogEvents.setText(events);
                mHolidaysDialog.show();
            }
        });

        // The paeez image uses months 7 to 9 and reuses the same dialog and text view.
        paeezImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String events = AndroidUtilities.getSeasonEvents(7, mYear);
                events += AndroidUtilities.getSeasonEvents(8, mYear);
                events += AndroidUtilities.getSeasonEvents(9, mYear);
                mTextViewDialogEvents.setText(events);
                mHolidaysDialog.show();
            }
        });

        // The zemestan image uses months 10 to 12.
        zemestanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String events = AndroidUtilities.getSeasonEvents(10, mYear);
                events += AndroidUtilities.getSeasonEvents(11, mYear);
                events += AndroidUtilities.getSeasonEvents(12, mYear);
                mTextViewDialogEvents.setText(events);
                mHolidaysDialog.show();
            }
        });

        // The tabestan image uses months 4 to 6. It is registered last, but its range falls
        // between bahar and paeez.
        tabestanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String events = AndroidUtilities.getSeasonEvents(4, mYear);
                events += AndroidUtilities.getSeasonEvents(5, mYear);
                events += AndroidUtilities.getSeasonEvents(6, mYear);
                mTextViewDialogEvents.setText(events);
                mHolidaysDialog.show();
            }
        });

        // Every month listener passes its own view's date. Because of the naming offset, a tap on
        // monthView1 opens month 2.
        monthView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView1.getDate());
            }
        });
        monthView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView2.getDate());
            }
        });
        monthView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView3.getDate());
            }
        });
        monthView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView4.getDate());
            }
        });
        monthView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView5.getDate());
            }
        });
        monthView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView6.getDate());
            }
        });
        monthView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView7.getDate());
            }
        });
        monthView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView8.getDate());
            }
        });
        monthView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView9.getDate());
            }
        });
        monthView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView10.getDate());
            }
        });
        monthView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView11.getDate());
            }
        });
        monthView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthClick(monthView12.getDate());
            }
        });
        return layoutView;
    }

    /**
     * Each onCreateView builds a fresh dialog into mHolidaysDialog. Dismissing it here pairs with
     * that creation, so a recreated view never finds the previous view's dialog still showing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to this view; an open one must not outlive it.
        mHolidaysDialog.dismiss();
    }

    /**
     * Sends the tapped month view's day, month and year as int extras under the keys "day",
     * "month" and "year". FLAG_ACTIVITY_CLEAR_TOP closes any activities that sit above an existing
     * MonthActivity in the task. getContext() is only non-null while the fragment is attached,
     * which holds while its views can receive taps.
     */
    private void monthClick(PersianDate date) {
        Intent intent = new Intent(getContext(), MonthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("day", date.getDayOfMonth());
        intent.putExtra("month", date.getMonth());
        intent.putExtra("year", date.getYear());
        getContext().startActivity(intent);
    }

}
