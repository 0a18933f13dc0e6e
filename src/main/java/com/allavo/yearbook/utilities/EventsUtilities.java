/*
 * Copies event and holiday lists from JSON raw resources into SnappyDb, one entry per day and
 * month. Keys take the form prefix, region, day and month; for example, an IR event on day 5 of
 * month 3 is stored under "E-ir-5-3". init stores the context first, and both loaders use it to
 * read the resources.
 */
package com.allavo.yearbook.utilities;

import android.content.Context;

import com.allavo.yearbook.Models.Event;
import com.allavo.yearbook.Models.Events;
import com.allavo.yearbook.Models.Holidays;
import com.allavo.yearbook.R;
import com.allavo.yearbook.database.SnappyDb;
import com.snappydb.SnappydbException;

import java.util.List;

public class EventsUtilities {

    Context context;

    public void init(Context context) throws SnappydbException {
        this.context = context;
        initEvents();
        initHolidays();
    }

    //init Events array in Db
    private void initEvents() throws SnappydbException {
        List<Events> eventsList = AndroidUtilities.getJsonListObject(Events.class, R.raw.events, this.context);

        for (Events item : eventsList) {

                // Uppercase event types map to lowercase key segments. Any other type is skipped,
                // and a later item with the same day and month overwrites an earlier one.
                switch (item.EventType) {
                    case "IR":
                        SnappyDb.getInstance().getDB().put("E-ir-" + item.Day + "-" + item.Month, item.Events);
                        break;
                    case "US":
                        SnappyDb.getInstance().getDB().put("E-us-" + item.Day + "-" + item.Month, item.Events);
                        break;
                    case "AR":
                        SnappyDb.getInstance().getDB().put("E-ar-" + item.Day + "-" + item.Month, item.Events);
                        break;
                }
        }
    }
    //init Holidays array in Db
    private void initHolidays() throws SnappydbException {
        List<Holidays> holidaysList = AndroidUtilities.getJsonListObject(Holidays.class, R.raw.holidays, this.context);
        for (Holidays item : holidaysList) {
            // Each holiday group holds its own list of events, and each event is stored under its
            // own day and month. Only the lowercase holiday types "ir" and "ar" are stored.
            for (Event item2 : item.Events) {

                    switch (item.HolidayType) {
                        case "ir":
                            SnappyDb.getInstance().getDB().put("H-ir-" + item2.Day + "-" + item2.Month, item2.Event);
                            break;
                        case "ar":
                            SnappyDb.getInstance().getDB().put("H-ar-" + item2.Day + "-" + item2.Month, item2.Event);
                            break;
                    }
            }
        }
    }

}
