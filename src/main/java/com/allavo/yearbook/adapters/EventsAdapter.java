/*
 * Shows a flat list of EventModel items where each item's Type picks its row. getItemViewType
 * hands that Type to RecyclerView, onCreateViewHolder inflates a month header for 2 and an event
 * row for anything else, and onBindViewHolder fills whichever holder it receives. The list is kept
 * as passed, not copied, so later changes to it appear only after the caller notifies the adapter.
 */
package com.allavo.yearbook.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.Consts;

import java.util.List;

/**
 * Holidays of a year: Type 2 items are month headers, Type 1 items a holiday with its date.
 */
public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EventModel> mEvents;

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView month;

        HeaderHolder(View view) {
            super(view);
            month = (TextView) view.findViewById(R.id.event_month);
        }
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView date;

        EventHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.event_text);
            date = (TextView) view.findViewById(R.id.event_date);
        }
    }

    public EventsAdapter(List<EventModel> events) {
        mEvents = events;
    }

    @Override
    public int getItemViewType(int position) {
        // Using Type as the view type means RecyclerView reuses header rows only for headers and
        // event rows only for events.
        return mEvents.get(position).Type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only 2 is a header; any other Type, not just 1, gets an event row.
        if (viewType == 2) {
            return new HeaderHolder(inflater.inflate(R.layout.events_month_row, parent, false));
        }
        return new EventHolder(inflater.inflate(R.layout.events_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventModel event = mEvents.get(position);
        // Month counts from 1 and the array from 0, so Month 1 reads FA_MONTH_NAME[0].
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).month.setText(Consts.FA_MONTH_NAME[event.Month - 1]);
        } else {
            ((EventHolder) holder).text.setText(event.EventText);
            ((EventHolder) holder).date.setText(event.DateTime);
        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }
}
