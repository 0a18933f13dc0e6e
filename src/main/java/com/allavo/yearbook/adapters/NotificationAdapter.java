/*
 * Shows a notification feed in which each item is either a date header or a message bubble. Which
 * one is decided by the item's isDate flag. Both kinds split the item's date-time string before
 * branching. Message rows colour the bubble text and show the hour and minute. When the item is a
 * link, they make the link text inside the message clickable, so a tap opens the item's link with
 * an ACTION_VIEW intent. setData replaces the list reference and redraws every row.
 */
package com.allavo.yearbook.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.github.library.bubbleview.BubbleTextVew;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<NotificationModel> notificationModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public BubbleTextVew messageB;
        public TextView date;
        public TextView time;
        public CircleImageView logo;
        public MyViewHolder(View view) {
            super(view);
            messageB =  view.findViewById(R.id.messageB);
            date =  view.findViewById(R.id.date);
            time =  view.findViewById(R.id.time);
            logo =  view.findViewById(R.id.profile_image);
        }
    }


    public NotificationAdapter(List<NotificationModel> notificationModelList) {
        this.notificationModelList = notificationModelList;
    }

    public void setData(List<NotificationModel> notificationModelList) {
        this.notificationModelList = new ArrayList<>();
        this.notificationModelList = notificationModelList;
        notifyDataSetChanged();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationModel notificationModel = notificationModelList.get(position);
        // Every item, header or not, needs a date-time with a space and then a part with at least
        // one colon. Index 1 of both arrays is read before the isDate check.
        String[] DateTime = notificationModel.getDateTime().split(" ");
        String[] Time = DateTime[1].split(":");
        if (!notificationModel.isDate()){
            holder.logo.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
            holder.messageB.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.messageB.setTextColor(Color.parseColor(notificationModel.getMessageColor()));
            // Only the hour and minute are kept, so "14:30:05" is shown as "14:30" with converted
            // digits.
            holder.time.setText(AndroidUtilities.formatNumber(Time[0] + ":" + Time[1], Consts.PERSIAN_DIGITS));
            if (notificationModel.isLink()){
                holder.messageB.setText(notificationModel.getMessage());
                // LinkBuilder styles and makes clickable the occurrences of the link text inside
                // the message that was just set, so the message must contain that text for
                // anything to be tappable.
                Link playStore = new Link(notificationModel.getLinkText());
                playStore.setTextColor(Color.parseColor(notificationModel.getLinkColor()))
                        .setHighlightAlpha(.4f)
                        .setUnderlined(true)
                        .setBold(true);
                playStore.setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        String url = notificationModel.getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // Any view's context works to start the activity; the logo view's context
                        // is the one used here.
                        holder.logo.getContext().startActivity(i);
                    }
                });
                LinkBuilder.on(holder.messageB).addLink(playStore).build();
            }else{
                holder.messageB.setText(notificationModel.getMessage());
            }
        }else{
            holder.logo.setVisibility(View.GONE);
            holder.messageB.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
            // Header rows hide the bubble, logo and time and show only the date part, the text
            // before the space.
            holder.date.setText(AndroidUtilities.formatNumber(DateTime[0], Consts.PERSIAN_DIGITS));
        }

    }

    @Override
    public int getItemCount() {
        return notificationModelList.size();
    }
}
