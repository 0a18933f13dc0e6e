/*
 * Wires a host activity's right-side navigation drawer. init looks up the drawer, its open button
 * and its list, fills the list with fixed items and maps each tapped position to an activity to
 * start. Choosing another screen starts it and closes the drawer after a short delay through a
 * shared Handler, while choosing the current screen just closes the drawer. init must run before
 * isOpen or closeMenu, since both use the drawer it finds.
 */
package com.allavo.yearbook.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allavo.yearbook.Models.DrawerModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.RightMenuAdapter;
import com.allavo.yearbook.ui.activities.AboutUsActivity;
import com.allavo.yearbook.ui.activities.EventsActivity;
import com.allavo.yearbook.ui.activities.ExitActivity;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.WeekActivity;
import com.allavo.yearbook.ui.activities.YearActivity;

import java.util.ArrayList;

public class RightMenu {
    /**
     * Joined with a class_names entry, this forms the value that Activity.getLocalClassName
     * returns for classes in the ui.activities subpackage of the app package, for example
     * ui.activities.MainActivity.
     */
    public final static String ACTIVITIESROOTADRESS= "ui.activities";

    private DrawerLayout mDrawerLayout;

    private ImageButton mOpenMenu;
    private ListView mRightMenuList;
    private RightMenuAdapter mRightMenuAdapter;

    //activity classes to open right menu
    private String[] class_names = {".MainActivity",".SearchActivity",".WeekActivity",".MonthActivity",".YearActivity",".EventsActivity","","",".SettingActivity",""};


    /**
     * Bound to the Looper of the thread that constructs RightMenu, normally the UI thread, where
     * the delayed drawer closes then run.
     */
    private final Handler mDrawerHandler = new Handler();
    /**
     * Delay in milliseconds between starting another activity and closing the drawer.
     */
    private final int HANDLER_TIME=400;

    public void notifyAdapter(){
        // Does nothing before init, because the adapter is only created there.
        if(mRightMenuAdapter!=null){
            mRightMenuAdapter.notifyDataSetChanged();
        }
    }

    public boolean isOpen() {
        // Requires init first, since mDrawerLayout stays null until then; RIGHT matches the edge
        // used by openDrawer below.
        return mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    public void closeMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * The host layout must contain the DrawerLayout, open_menu_btn and list_right_menu ids; if one
     * is missing, the field stays null and the next call on it throws NullPointerException.
     * Calling init again replaces the adapter and both listeners.
     */
    public void init(final Activity context) {

        // Drawer RTL
        mDrawerLayout = (DrawerLayout) context.findViewById(R.id.DrawerLayout);
        // Nav Bar
        mOpenMenu = (ImageButton) context.findViewById(R.id.open_menu_btn);

        // Drawer Right menu
        mRightMenuList = (ListView) context.findViewById(R.id.list_right_menu);

        // The list positions given to the click listener follow the order of the twelve items from
        // generateData.
        mRightMenuAdapter = new RightMenuAdapter(context, generateData());

        mRightMenuList.setAdapter(mRightMenuAdapter);

        mOpenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        mRightMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 first check whether the host already is that screen. In
                // MainActivity, getLocalClassName gives ui.activities.MainActivity, so tapping
                // item 0 only closes the drawer; anywhere else MainActivity starts with CLEAR_TOP
                // and the drawer closes 400 ms later. Position 11 has no case and does nothing
                // here.
                switch (position) {
                    case 0:
                        //Main
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 1:
                        //Search
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), SearchActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Search is started for a result with request code 4, which comes back
                            // to the host activity's onActivityResult.
                            context.startActivityForResult(intent, 4);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 2:
                        //Week
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), WeekActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 3:
                        //Month
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), MonthActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 4:
                        //Year
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), YearActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 5:
                        //Events
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), EventsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 6:
                        //Notifications
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), NotificationsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 7:
                        // About us
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(context.getApplicationContext(), AboutUsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 8:
                        // Setting
                        if(!(ACTIVITIESROOTADRESS+class_names[position]).equals(context.getLocalClassName())) {
                            Intent intent = new Intent(
                                    context.getApplicationContext(), SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Settings and the tutorial item both use request code 1.
                            context.startActivityForResult(intent, 1);
                            initHandler();
                        }else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                    case 9:
                        //Education
                        Intent tutorialIntent = new Intent(context.getApplicationContext(), IntroActivity.class);
                        tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivityForResult(tutorialIntent, 1);
                        break;
                    case 10:
                        //Exit
                        Intent intent = new Intent(context.getApplicationContext(), ExitActivity.class);
                        // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TASK removes
                        // every activity in the task, so ExitActivity becomes its only one, and
                        // the drawer is not closed first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Schedules the drawer to close 400 ms later; because earlier posts are dropped first, several
     * quick taps leave only one close, timed from the last tap.
     */
    private void initHandler() {
        // remove any pending posts of callbacks to the handler
        mDrawerHandler.removeCallbacksAndMessages(null);
        mDrawerHandler.postDelayed(new Runnable() {
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }, HANDLER_TIME);
    }

    /**
     * Builds the items of the right menu.
     *
     * @return menu items.
     */
    private ArrayList<DrawerModel> generateData() {
        // The add order fixes the list positions used by the click switch, and the third argument
        // is passed only to the adapter. The twelfth item, labelled logo, has no case in the
        // switch.
        ArrayList<DrawerModel> drawerModels = new ArrayList<>();
        drawerModels.add(new DrawerModel(R.drawable.ic_house_outline, "صفحه اصلی", "1"));
        drawerModels.add(new DrawerModel(R.drawable.ic_magnifying_glass, "جستجو", "2"));
        drawerModels.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines, "نمای هفته", "3"));
        drawerModels.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines, "نمای ماه", "4"));
        drawerModels.add(new DrawerModel(R.drawable.ic_wall_calendar_with_lines, "نمای سال", "5"));
        drawerModels.add(new DrawerModel(R.drawable.ic_tatily, "تعطیلی ها", "6"));
        drawerModels.add(new DrawerModel(R.drawable.ic_navigation_history_interface_symbol_of_a_clock_with_an_arrow, "پیام ها", "7"));
        drawerModels.add(new DrawerModel(R.drawable.ic_aboutus, "درباره ما", "7"));
        drawerModels.add(new DrawerModel(R.drawable.ic_settings, "تنظیمات", "9"));
        drawerModels.add(new DrawerModel(R.drawable.ic_person_learning_by_reading, "آموزش", "10"));
        drawerModels.add(new DrawerModel(R.drawable.ic_logout, "خروج", "11"));
        drawerModels.add(new DrawerModel(R.drawable.ic_logout, "logo", "0"));
        return drawerModels;
    }
}
