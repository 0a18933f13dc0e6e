package com.allavo.yearbook;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Finds the views of a type in a view tree, for the tests that tap drawn views. */
final class Views {
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }
}
