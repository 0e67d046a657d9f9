/*
 * Shows CallRecords as rows with a formatted date and elapsed duration, and marks one selected row
 * as activated. Each row's holder passes clicks and long clicks, with the row's adapter position,
 * to the listener given at construction. The list is held by reference, so a caller that changes
 * it must notify the adapter.
 */
package com.brimeren.callrecorder.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimeren.callrecorder.R;
import com.brimeren.callrecorder.model.CallRecord;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private final Context context;
    private final ArrayList<CallRecord> records;
    private final RecordViewHolder.RecordClickListener listener;
    /**
     * -1 selects no row, as positions start at 0.
     */
    private int selectedPosition = -1;

    public RecordAdapter(Context context, ArrayList<CallRecord> records, RecordViewHolder.RecordClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    /** Marks the row at this position as selected. */
    public void f(int position) {
        // Only stores the position; rows already shown change when they are next bound.
        this.selectedPosition = position;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.record_item, parent, false), this.listener);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // The next lines format the date with the default date-time format and the duration as
        // elapsed time, e.g. 20 seconds as 00:20.
        CallRecord record = this.records.get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_date)).setText(DateFormat.getDateTimeInstance().format(new Date(record.date)));
        ((TextView) holder.itemView.findViewById(R.id.record_duration)).setText(DateUtils.formatElapsedTime(record.duration));
        // Set on every bind, false as well as true, because holders are reused and would otherwise
        // keep a previous row's highlight.
        holder.itemView.setActivated(position == this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final RecordClickListener listener;

        RecordViewHolder(View itemView, RecordClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed; it is passed on unchanged.
            this.listener.onRecordClicked(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            return this.listener.onRecordLongClicked(getAdapterPosition());
        }

        public interface RecordClickListener {
            void onRecordClicked(int position);

            boolean onRecordLongClicked(int position);
        }
    }
}
