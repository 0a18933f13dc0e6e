/*
 * Binds note records to rows showing the text, time and an icon, through a RecyclerView adapter
 * that reads a list given by its caller. The list is held by reference and is replaced through
 * setList or setData, both of which notify the view. Binding cleans up and decorates the message,
 * then picks icon and colours. An empty note keeps its row but makes the text invisible. Since
 * rows are recycled, each branch sets visibility and colour again, so no state is left over from
 * an earlier note.
 */
package com.allavo.yearbook.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.UnderlinedTextView;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    private List<NoteDto> mNoteDtoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public UnderlinedTextView note;
        public ImageView note_icon;
        public TextView time;
        public MyViewHolder(View view) {
            super(view);
            note =  view.findViewById(R.id.noteTxt);
            note_icon = view.findViewById(R.id.note_icon);
            time = view.findViewById(R.id.time);
        }
    }


    public NotesAdapter(List<NoteDto> noteDtoList) {
        mNoteDtoList = noteDtoList;
    }
    /**
     * setList and setData behave the same: they point the adapter at the caller's list and redraw
     * every row.
     */
    public void setList(List<NoteDto> noteDtoList) {
        mNoteDtoList = new ArrayList<>();
        mNoteDtoList = noteDtoList;
        notifyDataSetChanged();
    }
    public void setData(List<NoteDto> noteDtoList) {
        mNoteDtoList = new ArrayList<>();
        mNoteDtoList = noteDtoList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notes_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoteDto noteDto = mNoteDtoList.get(position);
        // The time is shown with its digits converted using the PERSIAN_DIGITS setting.
        holder.time.setText(AndroidUtilities.formatNumber(noteDto.getTime(),Consts.PERSIAN_DIGITS));
        String Message = noteDto.getMessage();
        // Removes lines that hold only spaces or tabs, so "a\n  \nb" becomes "a\nb". Text on the
        // last line that has no newline stays.
        Message = Message.replaceAll("(?m)^[ \t]*\r?\n", "");
        // A non-empty attachments string or location string each add a marker character at the end
        // of the text.
        if ((noteDto.getAttachmentsJson() != null && !noteDto.getAttachmentsJson().isEmpty()))
            Message=Message+" \uD83D\uDCCE";
        if ((noteDto.getLocation() != null && !noteDto.getLocation().isEmpty())) {
            Message = Message + "\uD83D\uDEA9";
        }
        holder.note.setText(Message);
        if (noteDto.isEmpty()) {
            holder.time.setVisibility(View.GONE);
            holder.note_icon.setVisibility(View.GONE);
            // A fully transparent colour hides the text while the row keeps its height in the
            // list.
            holder.note.setTextColor(Color.parseColor("#00000000"));
        } else {
            holder.note_icon.setImageResource(R.drawable.ic_inclined_pencil_1);
            holder.time.setVisibility(View.VISIBLE);
            holder.note_icon.setVisibility(View.VISIBLE);
            holder.note.setTextColor(Color.parseColor("#000000"));
            holder.time.setTextColor(Color.parseColor("#000000"));
            // Icon priority: a checked note gets the check icon unless its type is 1, which always
            // replaces the icon with a star and makes the text blue while the time stays black.
            if (noteDto.getChecked()==1) {
                holder.note_icon.setImageResource(R.drawable.ic_mcheck);
            } else {
                holder.note_icon.setImageResource(R.drawable.ic_inclined_pencil_1);
            }
            if (noteDto.getNoteType()== 1) {
                holder.note_icon.setImageResource(R.drawable.ic_star);
                holder.note.setTextColor(Color.parseColor("#009fff"));
            } else {
                // A stored colour must be a string that Color.parseColor accepts, such as
                // "#RRGGBB", or binding throws IllegalArgumentException.
                if (noteDto.getColor()!=null) {
                    holder.note.setTextColor(Color.parseColor(noteDto.getColor()));
                    holder.time.setTextColor(Color.parseColor(noteDto.getColor()));
                }else{
                    holder.note.setTextColor(Color.parseColor("#000000"));
                    holder.time.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mNoteDtoList.size();
    }
}
