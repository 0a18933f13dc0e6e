// Stand-in for the persian-material-datetimepicker library (com.mohamadamin), which is not
// served here. Written from this app's calls only.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

/**
 * The time picker view that TimePickerDialog shows and passes to its listener.
 */
public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
