/*
 * Builds a colour-choice dialog from the values newInstance stores. onCreateDialog makes one
 * ColorPickerSwatch per colour in a GridLayout, with this dialog as each swatch's listener, so a
 * tap comes back to onColorSelected. That method re-marks the swatches, forwards the colour to the
 * outside listener and closes the dialog. mSelectedColor is the shared state: setSelectedColor
 * changes it and, once the grid exists, the checked rings with it.
 */
package com.allavo.yearbook.customs.ColorDialog.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.GridLayout;

/**
 * A dialog of round colour swatches laid out in a grid. Tapping one makes it the selected colour,
 * tells the listener and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    private int mTitleResId;
    private int[] mColors;
    private int mSelectedColor;
    private int mColumns;
    private int mSize;
    private GridLayout mGrid;
    private ColorPickerSwatch.OnColorSelectedListener mListener;

    /**
     * Colours are matched to selectedColor by exact int equality, so a colour listed twice shows
     * two checked swatches; columns becomes the grid's column count.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.mTitleResId = titleResId;
        dialog.mColors = colors;
        dialog.mSelectedColor = selectedColor;
        dialog.mColumns = columns;
        dialog.mSize = size;
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Before onCreateDialog the grid is null and only the field changes; the swatches read it when
     * they are created.
     */
    public void setSelectedColor(int color) {
        mSelectedColor = color;
        refreshSwatches();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Size 1 gives large swatches, any other value small ones.
        int sizeDp = mSize == 1 ? 64 : 48;
        // Converts dp to pixels with the screen density: 48 dp at density 2 gives 96 px, and
        // margin then 16 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                getResources().getDisplayMetrics());
        // The margin is used both as grid padding and on every side of each swatch, so
        // neighbouring swatches are two margins apart.
        int margin = size / 6;

        mGrid = new GridLayout(getActivity());
        mGrid.setColumnCount(mColumns);
        mGrid.setPadding(margin, margin, margin, margin);
        for (int color : mColors) {
            ColorPickerSwatch swatch = new ColorPickerSwatch(getActivity(), color,
                    color == mSelectedColor, this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            mGrid.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitleResId)
                .setView(mGrid)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        // The swatches are re-marked and the listener told before the dialog is dismissed.
        setSelectedColor(color);
        if (mListener != null)
            mListener.onColorSelected(color);
        dismiss();
    }

    private void refreshSwatches() {
        if (mGrid == null)
            return;
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            // The cast holds because onCreateDialog adds nothing but swatches to the grid.
            ColorPickerSwatch swatch = (ColorPickerSwatch) mGrid.getChildAt(i);
            swatch.setChecked(swatch.getColor() == mSelectedColor);
        }
    }
}
