/*
 * Lets the user set their location either by picking a province and city from the bundled
 * R.raw.locations list or by taking one GPS fix, and stores the choice in Prefs as state_id,
 * citie, lat, lng, setLocation and locationType (1 for the list, 2 for GPS). onCreate wires the
 * method, province and city spinners, the GPS button and the save button, and restores the saved
 * choice. onLocationChanged fills lat/lng and sets find_location, which the save handler checks
 * before it writes a GPS location. Every exit goes through finish(), which reports RESULT_OK with
 * result "1".
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.City;
import com.allavo.yearbook.Models.Province;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class SettingChangeLocationActivity extends BaseNotMenuActivity implements LocationListener {

    /**
     * Coordinates from the latest GPS fix; they are only meaningful once find_location is 1.
     */
    double lat, lng;
    LocationManager locationManager;
    TextView getLocationFromGPS;
    Spinner ProvinceSpinner, Cities, LocationMethod;
    TextView backBTN;
    /**
     * Index of the saved province in provinceModels, found near the end of onCreate; it stays 0
     * when nothing matches, so the first province is shown.
     */
    int spinnerPosition = 0;
    /**
     * Stays 0 until the first province selection callback has run; every later callback rebuilds
     * the city list for the chosen province.
     */
    int first = 0;
    ImageView mehr_logo;
    LinearLayout province, cities, gps_box;
    ProgressDialog GpsProgressDialog;
    TextView LAT, LNG;
    List<Province> provinceModels;
    List<City> citiesModels;
    TextView saveBTN;
    /**
     * Set to 0 at each GPS request and to 1 in onLocationChanged; while it is 0 a GPS-mode save is
     * refused unless a GPS location was already saved.
     */
    byte find_location = 0;
    RelativeLayout location_box;

    @Override
    protected void onDestroy() {
        // Removing this listener stops GPS callbacks from reaching a destroyed activity, and
        // dismissing the dialog keeps its window from outliving the activity.
        super.onDestroy();
        if (GpsProgressDialog != null)
            GpsProgressDialog.dismiss();
        locationManager.removeUpdates(this);
    }

    @Override
    public void finish() {
        // Back presses, the logo tap and both save paths all end here, so the caller gets
        // RESULT_OK with result "1" even when nothing was saved.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "1");
        setResult(Activity.RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final
    int[] grantResults) {
        // Hands the system's permission result to PermissionsManager, which then calls onGranted
        // or onDenied on the action registered by the GPS button.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Only GPS_PROVIDER is checked, because updates are requested from that provider alone;
     * network-based location being on does not make this true.
     */
    public boolean checkGPS() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProvinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);
        Cities = (Spinner) findViewById(R.id.citiesSpinner);
        getLocationFromGPS = (TextView) findViewById(R.id.gps_findlocation);
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // The dialog is built once and reused for every request; being non-cancelable, it closes
        // only on a fix, on destroy, or through the negative button, which also stops updates.
        GpsProgressDialog = new ProgressDialog(this);
        GpsProgressDialog.setMessage("درحال دریافت موقعیت شما...");
        GpsProgressDialog.setCancelable(false);
        LAT = (TextView) findViewById(R.id.lat);
        LNG = (TextView) findViewById(R.id.lng);
        GpsProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                locationManager.removeUpdates(SettingChangeLocationActivity.this);
                dialog.dismiss();
            }
        });
        location_box = (RelativeLayout) findViewById(R.id.location_box);
        province = (LinearLayout) findViewById(R.id.province);
        cities = (LinearLayout) findViewById(R.id.cities);
        gps_box = (LinearLayout) findViewById(R.id.gps);
        LocationMethod = (Spinner) findViewById(R.id.location_methods);
        // When the saved type is 2, the method spinner is moved to its second entry and the stored
        // coordinates are shown; type 1 or an unset type (-1) leaves entry 0, the province/city
        // mode.
        int location_type = Prefs.getInt("locationType", -1);
        if (location_type != -1) {
            if (location_type == 2) {
                LocationMethod.setSelection(1);
                LAT.setText("عرض جغرافیایی: " + Prefs.getFloat("lat", 0));
                LNG.setText("طول جغرافیایی: " + Prefs.getFloat("lng", 0));
            }
        }
        LocationMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is province/city entry; any other position shows the GPS box instead,
                // so the setSelection(1) above also switches the visible panes.
                if (position == 0) {
                    gps_box.setVisibility(View.GONE);
                    province.setVisibility(View.VISIBLE);
                    cities.setVisibility(View.VISIBLE);

                } else {
                    gps_box.setVisibility(View.VISIBLE);
                    province.setVisibility(View.GONE);
                    cities.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Provinces parsed from bundled JSON, each carrying its own Cities list; spinner positions
        // index straight into this list, so its order must match the adapter built from it.
        provinceModels = AndroidUtilities.getJsonListObject(Province.class, R.raw.locations, this);
        mehr_logo = (ImageView) findViewById(R.id.mehr_logo);
        mehr_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "1");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        getLocationFromGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before each request so a GPS-mode save is refused until this new request
                // delivers a fix.
                find_location = 0;

                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(SettingChangeLocationActivity.this, new
                                String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                if (checkGPS()) {
                                    GpsProgressDialog.show();
                                    // Updates every 5 ms or 1 m, but onLocationChanged removes the
                                    // listener on the first fix, so only one location is taken.
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5, 1, SettingChangeLocationActivity.this);
                                } else {
                                    Toast.makeText(SettingChangeLocationActivity.this, "لطفا ابتدا gps دستگاه خودرا روشن نمایید!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(SettingChangeLocationActivity.this, "برای استفاده از این بخش حتما باید دسترسی هارا قبول کنید!", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        ProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call comes from the initial selection below; the city list is already set then
                if (first == 0)
                    first++;
                else {
                    // citiesModels must stay in step with the Cities adapter, because the save
                    // handler reads the city by the spinner's position in this list.
                    citiesModels = provinceModels.get(position).Cities;
                    ArrayAdapter<City> citiesAdapter = new ArrayAdapter<City>(SettingChangeLocationActivity.this, R.layout.support_simple_spinner_dropdown_item, citiesModels);
                    Cities.setAdapter(citiesAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        saveBTN = (TextView) findViewById(R.id.saveBTN);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Province mode stores the province key, the city name with CR and LF removed (the
                // same form the restore loop compares against), and the city's coordinates
                // narrowed to float.
                if (LocationMethod.getSelectedItemPosition() == 0) {
                    Prefs.putString("state_id", provinceModels.get(ProvinceSpinner.getSelectedItemPosition()).Province);
                    String cityName = citiesModels.get(Cities.getSelectedItemPosition()).Name.replace("\r", "").replace("\n", "");
                    Prefs.putString("citie", cityName);
                    Prefs.putFloat("lat", (float) citiesModels.get(Cities.getSelectedItemPosition()).Latitude);
                    Prefs.putFloat("lng", (float) citiesModels.get(Cities.getSelectedItemPosition()).Longitude);
                    Prefs.putInt("setLocation", 1);
                    Prefs.putInt("locationType", 1);
                } else {
                    // GPS mode without a fix from this screen: if a GPS location is already saved,
                    // the screen closes without changing it; otherwise a toast asks the user to
                    // locate first and the screen stays open.
                    if (find_location == 0) {
                        int location_type = Prefs.getInt("locationType", -1);
                        if (location_type != -1) {
                            if (location_type == 2) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", "1");
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                                return;
                            }
                        }
                        Toast.makeText(SettingChangeLocationActivity.this, "لطفا ابتدا موقعیت خودرا پیدا کنید!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Prefs holds floats, so the double coordinates keep only about seven
                    // significant digits.
                    Prefs.putFloat("lat", (float) lat);
                    Prefs.putFloat("lng", (float) lng);
                    Prefs.putInt("setLocation", 1);
                    Prefs.putInt("locationType", 2);
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "1");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        ArrayAdapter<Province> provinceAdapter = new ArrayAdapter<Province>(this, R.layout.support_simple_spinner_dropdown_item, provinceModels);
        ProvinceSpinner.setAdapter(provinceAdapter);
        // "Tehran" is the default province and "0" stands for no saved city; "tehran_province" and
        // "Tehran" are treated as one province, so either stored form matches whichever key the
        // list uses.
        String selected_stateid = Prefs.getString("state_id", "Tehran");
        String city = Prefs.getString("citie", "0");
        if (!selected_stateid.equals("tehran_province") && !selected_stateid.equals("Tehran")) {
            for (int i = 0; i < provinceModels.size(); i++) {
                if (provinceModels.get(i).Province.equals(selected_stateid)) {
                    spinnerPosition = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < provinceModels.size(); i++) {
                if (provinceModels.get(i).Province.equals("tehran_province") || provinceModels.get(i).Province.equals("Tehran")) {
                    spinnerPosition = i;
                    break;
                }
            }
        }
        // This selection produces the first province callback, the one the first counter skips, so
        // the city adapter built below is not replaced.
        ProvinceSpinner.setSelection(spinnerPosition);

        // The city list is built here directly for spinnerPosition; a saved name is compared after
        // stripping CR and LF, and if none matches the spinner keeps its default selection.
        citiesModels = provinceModels.get(spinnerPosition).Cities;
        ArrayAdapter<City> citiesAdapter = new ArrayAdapter<City>(this, R.layout.support_simple_spinner_dropdown_item, citiesModels);
        Cities.setAdapter(citiesAdapter);
        if (!city.equals("0")) {
            for (int i = 0; i < citiesModels.size(); i++) {
                if (citiesModels.get(i).Name.replace("\r", "").replace("\n", "").equals(city)) {
                    Cities.setSelection(i);
                    break;
                }
            }
        } else {
            Cities.setSelection(0);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix ends the search: updates stop, the dialog closes, the coordinates are
        // shown and kept in lat/lng, and find_location becomes 1 so the save handler accepts them.
        locationManager.removeUpdates(SettingChangeLocationActivity.this);
        GpsProgressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "موقعیت شما با موفقیت پیدا شد!", Toast.LENGTH_SHORT).show();
        LNG.setVisibility(View.VISIBLE);
        LNG.setText("طول جغرافیایی: " + location.getLongitude());
        lat = location.getLatitude();
        lng = location.getLongitude();
        find_location = 1;
        LAT.setVisibility(View.VISIBLE);
        LAT.setText("عرض جغرافیایی: " + location.getLatitude());
    }

    /**
     * Status and provider changes are ignored; a disabled GPS is caught only by checkGPS before a
     * request.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
