/*
 * Shows a nine-slide onboarding pager built on AppIntro; each slide has a title, a description and
 * two drawables. It also sets custom skip and done labels, bar and separator colors and a fade
 * transition. Done and Skip behave the same: both store 1 under the Start preference, open
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.fragments.intro.Slide;
import com.github.paolorotolo.appintro.AppIntro;
import com.pixplicity.easyprefs.library.Prefs;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppIntro {


    /**
     * Wraps the base context so that Calligraphy can apply its font settings to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(Slide.newInstance(R.string.intro1_title, R.string.intro1_description, R.drawable.intro0, R.drawable.placeholder_intro1));
        addSlide(Slide.newInstance(R.string.intro2_title, R.string.intro2_description, R.drawable.intro1, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro3_title, R.string.intro3_description, R.drawable.intro2, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro4_title, R.string.intro4_description, R.drawable.intro3, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro5_title, R.string.intro5_description, R.drawable.intro4, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro6_title, R.string.intro6_description, R.drawable.intro5, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro7_title, R.string.intro7_description, R.drawable.intro6, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro8_title, R.string.intro8_description, R.drawable.intro7, R.drawable.placeholder_intro2));
        addSlide(Slide.newInstance(R.string.intro9_title, R.string.intro9_description, R.drawable.intro8, R.drawable.placeholder_intro2));

        setSkipText("رد شدن");
        setDoneText("ورود به برنامه");
        setBarColor(Color.parseColor("#dab10c"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        setFadeAnimation();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {

        // finish() after starting MainActivity removes the intro, so Back from MainActivity does
        // not return here.
        Prefs.putInt("Start", 1);
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {

        // Skipping has the same outcome as finishing the slides, including writing the Start
        // preference.
        Prefs.putInt("Start", 1);
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
