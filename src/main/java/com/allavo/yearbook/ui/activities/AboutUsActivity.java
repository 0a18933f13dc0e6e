/*
 * Shows the about-us screen: the base class sets the activity_aboutus layout, then this fills the
 * title, gives the justified text a cached light font and makes the site label open the
 * about_us_link string through a view intent.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.JustifiedTextView;
import com.allavo.yearbook.utilities.FontCache;

public class AboutUsActivity extends BaseNotMenuActivity {
    private JustifiedTextView mAboutUsText;
    private TextView mTitle;
    private TextView mGetSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, since the base onCreate calls setContentView and findViewById finds
        // nothing before it.
        super.onCreate(savedInstanceState);

        mGetSite = (TextView) findViewById(R.id.getsite);
        mAboutUsText = (JustifiedTextView) findViewById(R.id.activity_main_jtv);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.aboutus_page_title);

        mAboutUsText.setTypeFace(FontCache.get("fonts/IRANSans_Light.ttf", this));

        mGetSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from resources on each click, so changing it needs only the
                // string resource.
                String url = getString(R.string.about_us_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_aboutus;
    }
}
