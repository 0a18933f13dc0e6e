/*
 * Shows one intro slide built from resource ids. newInstance packs the title, description, image
 * and placeholder ids into the fragment's argument bundle. onCreateView reads them back to fill
 * the two text views and to load the image through Glide. Arguments must be set through
 * newInstance before the view is created.
 */
package com.allavo.yearbook.ui.fragments.intro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.allavo.yearbook.R;

public class Slide extends Fragment {

    private TextView mTitle;
    private TextView mDescription;
    private ImageView mImage;// Declaring Your View and Variables

    private Bundle bundle = null;

    /**
     * The keys written here must match the keys that onCreateView reads. Title and description are
     * string resource ids passed to getString, and image and placeholder are drawable ids passed
     * to Glide.
     */
    public static Slide newInstance( int title,int description , int image,int imgPlaceHolder ) {

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("description", description);
        args.putInt("image", image);
        args.putInt("placeholder", imgPlaceHolder);
        Slide fragment = new Slide();
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // getArguments returns null when the fragment was not created through newInstance, and the
        // getInt calls below would then throw a NullPointerException.
        bundle = getArguments();

        View view = inflater.inflate(R.layout.slide1, container,false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDescription = (TextView) view.findViewById(R.id.description);
        mImage = (ImageView) view.findViewById(R.id.intro_imageview);

        mTitle.setText(getActivity().getString( bundle.getInt("title")));

        mDescription.setText( getActivity().getString(bundle.getInt("description")) );

        // A SimpleTarget lets the callbacks set the ImageView themselves. The placeholder id is
        // shown while loading, the bitmap is used as decoded with no transformation, and only the
        // final result is kept in the disk cache.
        Glide.with(getContext())
                .load(bundle.getInt("image"))
                .asBitmap()
                .placeholder(bundle.getInt("placeholder"))
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onLoadStarted(Drawable placeholder) {
                              mImage.setImageDrawable(placeholder);
                          }

                          @Override
                          public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                              // When the bitmap is null, the placeholder set in onLoadStarted
                              // stays visible.
                              if (bitmap != null) {
                                  mImage.setImageBitmap(bitmap);
                              }
                          }
                      }
                );

        return view;

    }

}
