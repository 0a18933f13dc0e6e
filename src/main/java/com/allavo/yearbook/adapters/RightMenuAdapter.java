/*
 * Feeds the side drawer list, one row per drawer model, and reuses row views through a Holder kept
 * in each view's tag. A row whose counter parses to 0 shows a logo block that opens a link from
 * the string resources. Other rows show their title and icon. The row at position 6 also shows a
 * red round badge holding the number of notifications whose Is_See column is "0". That count is
 * queried from the database each time this row is bound.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.allavo.yearbook.Models.DrawerModel;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;

import java.util.ArrayList;
import java.util.List;

public class RightMenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DrawerModel> modelsArrayList;
    private LayoutInflater inflater = null;

    public RightMenuAdapter(Activity context, ArrayList<DrawerModel> modelsArrayList) {
        super();
        this.modelsArrayList = modelsArrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The context parameter is not used; the count comes from a raw SQL query with "0" bound to
     * the Is_See placeholder.
     */
    public int getBadgeCount(Context context){
        List<NotificationModel> notifications = NotificationModel.findWithQuery(NotificationModel.class, "Select * from Notification_Model where Is_See = ?", "0");
        return notifications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mViewHolder;
        // A new row is inflated only when no view can be recycled. Its holder is attached as the
        // tag, and the logo click handler is wired once here instead of on every bind.
        if (convertView == null) {
            mViewHolder = new Holder();
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.drawer_item, parent, false);
            convertView.setTag(mViewHolder);
            mViewHolder.Badge = (ImageView) convertView.findViewById(R.id.message_badge);
            mViewHolder.logo = (RelativeLayout) convertView.findViewById(R.id.logo);
            mViewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            mViewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            mViewHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = context.getString(R.string.drawer_menu_link);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
            });
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }
        // Position 6 is fixed in code, so the badge moves with the position and not with any
        // particular drawer item.
        if (position == 6){
            mViewHolder.Badge.setVisibility(View.VISIBLE);
            // The count is turned into text by string concatenation and drawn as a red circle, for
            // example 3 becomes a red circle showing "3".
            TextDrawable drawable = TextDrawable.builder().buildRound(""+getBadgeCount(context), Color.RED);
            mViewHolder.Badge.setImageDrawable(drawable);
        } else {
            mViewHolder.Badge.setVisibility(View.GONE);
        }
        // The counter is a string, so it must hold an integer or Integer.parseInt throws
        // NumberFormatException.
        if (Integer.parseInt(modelsArrayList.get(position).getCounter()) == 0) {
            mViewHolder.title.setVisibility(View.GONE);
            mViewHolder.icon.setVisibility(View.GONE);
            mViewHolder.logo.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.title.setVisibility(View.VISIBLE);
            mViewHolder.icon.setVisibility(View.VISIBLE);
            mViewHolder.logo.setVisibility(View.GONE);
            mViewHolder.title.setText(modelsArrayList.get(position).getTitle());
            mViewHolder.icon.setImageResource(modelsArrayList.get(position).getIcon());
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    static class Holder {
        RelativeLayout logo;
        TextView title;
        ImageView icon;
        ImageView Badge;
    }

}
