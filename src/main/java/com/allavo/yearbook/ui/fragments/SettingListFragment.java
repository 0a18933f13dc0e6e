/*
 * Shows the settings list, with a location row that reports the location saved in Prefs. The same
 * three-way choice runs when the view is created and again in onActivityResult for request code 1.
 * It shows a fixed notice when setLocation is 0, latitude and longitude when locationType isn't 1,
 * and the saved city name otherwise.
 */
package com.allavo.yearbook.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.pixplicity.easyprefs.library.Prefs;

public class SettingListFragment extends Fragment {
    LinearLayout locationSetting;
    TextView location;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_list_fragment, container,
                false);

        locationSetting = (LinearLayout)view.findViewById(R.id.location);
        location = (TextView)view.findViewById(R.id.locationTXT);

        // A setLocation of 0, which is also the default when unset, means nothing was chosen. lat
        // and lng read as 0 if they are absent.
        if (Prefs.getInt("setLocation", 0) == 0) {
            location.setText("انتخاب نشده!");
        } else {
            if (Prefs.getInt("locationType", 1) != 1) {
                location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
            } else {
                location.setText(Prefs.getString("citie", "تهران"));
            }
        }

        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on request code 1 and ignores resultCode, so the label is re-read from Prefs
        // even when the started activity returns without a positive result.
        if (requestCode == 1) {

            if (Prefs.getInt("setLocation", 0) == 0) {
                location.setText("انتخاب نشده!");
            } else {
                if (Prefs.getInt("locationType", 1) != 1) {
                    location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
                } else {
                    location.setText(Prefs.getString("citie", "تهران"));
                }
            }

        }

        }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
    }


    }
