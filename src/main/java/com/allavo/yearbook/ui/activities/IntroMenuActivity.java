/*
 * Runs a paged introduction on the AppIntro base class. Nine slides are added in a fixed order
 * while the activity is created, and then the skip and done labels, bar and separator colours and
 * a fade transition are set. Calligraphy's wrapper is applied to the base context, so its font
 * handling covers the views this activity inflates.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.fragments.intro.Slide;
import com.github.paolorotolo.appintro.AppIntro;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroMenuActivity extends AppIntro {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, when the base context is attached and before any view is
        // inflated. Views created before the context was wrapped would not pass through it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides appear in the order they are added, and each takes a title, a description and two
        // drawables. Only this first slide uses placeholder_intro1; the eight that follow all
        // share placeholder_intro2.
        addSlide(Slide.newInstance(R.string.intro1_title, R.string.intro1_description,R.drawable.intro0,R.drawable.placeholder_intro1));
        addSlide(Slide.newInstance(R.string.intro2_title, R.string.intro2_description,R.drawable.intro1,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro3_title, R.string.intro3_description,R.drawable.intro2,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro4_title, R.string.intro4_description,R.drawable.intro3,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro5_title, R.string.intro5_description,R.drawable.intro4,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro6_title, R.string.intro6_description,R.drawable.intro5,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro7_title, R.string.intro7_description,R.drawable.intro6,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro8_title, R.string.intro8_description,R.drawable.intro7,R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro9_title, R.string.intro9_description,R.drawable.intro8,R.drawable.placeholder_intro2));


        setSkipText(getString(R.string.skip_txt));
        setDoneText(getString(R.string.done_splash_txt));
        // The colours are parsed from hex strings at run time, and Color.parseColor throws
        // IllegalArgumentException if a string is malformed.
        setBarColor(Color.parseColor("#dab10c"));
        setSeparatorColor(Color.parseColor("#2196F3"));
        setFadeAnimation();
    }

}
