/*
 * Binds a list of Files entries to horizontal list rows, each showing the entry's name and an
 * icon. onCreateViewHolder inflates a row, and MyViewHolder looks up its two views once.
 * onBindViewHolder then picks the icon from the entry's type, whether its path exists on disk, and
 * its file type as classified by isImage, isVideo and isMusic against the format lists in Consts.
 * Glide loads into the row's ImageView using the activity passed to the constructor.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.Consts;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowFilesAdapter extends RecyclerView.Adapter<ShowFilesAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder read whatever the
     * caller's list holds at that moment.
     */
    private List<Files> mFiles;
    private Activity activity;
    private static final String imagePatterns = "(.*/)*.+\\.(png|jpg|gif|bmp|jpeg|PNG|JPG|GIF|BMP)$";
    private Pattern pattern;
    private Matcher matcher;

    /**
     * Keeps the row's two views, so binding a recycled row does not search its layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView FileName;
        public ImageView Type;

        public MyViewHolder(View view) {
            super(view);
            Type = (ImageView) view.findViewById(R.id.image_file_type);
            FileName = (TextView) view.findViewById(R.id.text_file_name);
        }
    }

    public ShowFilesAdapter(List<Files> mFiles, Activity activity) {
        this.mFiles = mFiles;
        this.activity = activity;
        pattern = Pattern.compile(imagePatterns);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_horizontal_fileview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Files mFile = mFiles.get(position);
        File file = new File(mFile.getPath());
        holder.FileName.setText(mFile.getName());
        holder.FileName.setSelected(true);
        // Type 2 always gets the choose-file icon, even when its path does not exist. Other
        // entries with a missing file show the placeholder. A load still running for the holder's
        // earlier row is cleared first, so it cannot replace the icon.
        Glide.clear(holder.Type);
        if (mFile.getType() == 2) {
            holder.Type.setImageResource(R.drawable.ic_choose_file);
        } else if (file.exists()) {
            // The checks run image, then video, then music, so a format present in more than one
            // list takes the first matching branch. Only images load the file itself; the other
            // branches load a bundled drawable through Glide, with ic_image shown until it
            // appears.
            if (isImage(mFile.getFileType())) {
                Glide.with(activity).load(file).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
            } else if (isVideo(mFile.getFileType())) {
                Glide.with(activity).load(R.drawable.ic_videocam).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
            } else if (isMusic(mFile.getFileType())) {
                Glide.with(activity).load(R.drawable.ic_music).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
            } else {
                Glide.with(activity).load(R.drawable.ic_files).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
            }

        } else {
            holder.Type.setImageResource(R.drawable.ic_image);
        }

    }


    /**
     * Lowercases the argument and looks for an exact match in Consts.IMAGE_FILE_FORMATS, so "JPG"
     * matches an entry "jpg", but an uppercase entry in the list never matches anything. A null
     * argument throws NullPointerException once the list has any entry; an empty list gives false.
     */
    public boolean isImage(String type_) {
        boolean result = false;
        for (String type : Consts.IMAGE_FILE_FORMATS) {
            if (type_.toLowerCase().equals(type)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same exact lowercase match as isImage, against Consts.VIDEO_FILE_FORMATS.
     */
    public boolean isVideo(String type_) {
        boolean result = false;

        for (String type : Consts.VIDEO_FILE_FORMATS) {
            if (type_.toLowerCase().equals(type)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Same exact lowercase match as isImage, against Consts.AUDIO_FILE_FORMATS; a type that none
     * of the three accept gets the generic ic_files icon.
     */
    public boolean isMusic(String type_) {
        boolean result = false;
        for (String type : Consts.AUDIO_FILE_FORMATS) {
            if (type_.toLowerCase().equals(type)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }
}
