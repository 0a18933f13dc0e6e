/*
 * Shows search results as rows of full text and a date-time, reading a list given by the caller.
 * The list is held by reference, and the adapter has no method to replace it. Binding copies the
 * text as is and converts the digits of the date-time using the PERSIAN_DIGITS setting.
 */
package com.allavo.yearbook.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.SearchModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    /**
     * Kept as the caller's reference, so changes to it show up only after the owner notifies the
     * adapter.
     */
    private List<SearchModel> SearchList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text, date_time;
        public MyViewHolder(View view) {
            super(view);
            text =  view.findViewById(R.id.text);
            date_time =  view.findViewById(R.id.date_time);
        }
    }


    public SearchAdapter(List<SearchModel> searchList) {
        this.SearchList = searchList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_listrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are recycled, so both text views are set on every bind and no text from an earlier
        // result remains.
        SearchModel search = SearchList.get(position);
        holder.text.setText(search.getFullText());
        holder.date_time.setText(AndroidUtilities.formatNumber(search.getDateTime(),Consts.PERSIAN_DIGITS));
    }

    @Override
    public int getItemCount() {
        return SearchList.size();
    }
}
