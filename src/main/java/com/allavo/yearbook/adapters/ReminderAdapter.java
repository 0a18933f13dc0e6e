/*
 * Lists reminder entries with a title and a remove button, working directly on the caller's list.
 * Clicking remove deletes the entry from that list, calls an optional onDelete listener and then
 * redraws every row. Because the full redraw rebinds each row, the position captured by each click
 * listener is refreshed after every removal.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {

    private List<ReminderModel> reminderModelList;
    /**
     * Optional; when null, deletions still happen and only the notification is skipped.
     */
    private onDelete onDeleteReminder = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView remove;
        public TextView type;
        public MyViewHolder(View view) {
            super(view);
            remove =  view.findViewById(R.id.remove);
            type =  view.findViewById(R.id.type);
        }
    }


    public ReminderAdapter(List<ReminderModel> reminderModelList) {
        this.reminderModelList = reminderModelList;
    }

    /**
     * The activity argument is not stored, so this constructor behaves the same as the
     * single-argument one.
     */
    public ReminderAdapter(List<ReminderModel> reminderModelList,Activity activity) {
        this.reminderModelList = reminderModelList;
    }

    public void setOnDeleteReminder(onDelete onDeleteReminder) {
        this.onDeleteReminder = onDeleteReminder;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ReminderModel reminderModel = reminderModelList.get(position);
        // The title is shown with its digits converted using the PERSIAN_DIGITS setting.
        holder.type.setText(AndroidUtilities.formatNumber(reminderModel.Title, Consts.PERSIAN_DIGITS));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the caller's list, so the owner sees the removal before its listener
                // runs.
                reminderModelList.remove(position);
                if (onDeleteReminder != null) {
                    onDeleteReminder.onDeleteReminder();
                }
                // Redraws the whole list instead of one removed item, which makes every row rebind
                // with a fresh position for its click listener.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminderModelList.size();
    }

    /**
     * Callback fired after a reminder has been removed from the list.
     */
    public interface onDelete {
        void onDeleteReminder();

    }
}
