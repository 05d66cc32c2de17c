/*
 * Lists saved house directions behind the load-more handling of the base adapter, appending each
 * later page through addData to its own copy of the records. Each row turns the stored degree into
 * a direction label through FangWeiCalculator and formats the creation time as a date. In edit
 * mode it shows a delete button whose tap reports the row's current position and numeric id to the
 * listener. onItemRemoved leaves edit mode once the list is empty, and rows of type 0 reopen
 * JianzhuActivity with the saved degree.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.ui.JianzhuActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The saved house directions: name, facing and degree, date; in edit mode each row shows a delete
 * button. A direction saved on the direction detail (type 0) opens it again.
 */
public class RecordAdapter extends LoadMoreAdapter<RecordAdapter.Holder> {
    public interface OnLoadMoreListener extends LoadMoreAdapter.OnLoadMoreListener {
    }

    public interface OnDeleteListener {
        void onDelete(int position, int id);
    }

    private final Context context;
    /**
     * A copy of the constructor's list, so later changes to the caller's list do not reach the
     * adapter; getData hands out this copy itself.
     */
    private final List<FengShuiRecord.Record> data;
    /**
     * Rows index this array directly by FangXiang value, so it needs an entry for every value the
     * calculator can return, the off-dial one included.
     */
    private final String[] directions;
    private boolean editMode;
    private OnDeleteListener deleteListener;
    private CityCache cityCache;

    public RecordAdapter(Context context, List<FengShuiRecord.Record> records, OnLoadMoreListener listener) {
        super(listener);
        this.context = context;
        this.data = new ArrayList<>(records);
        this.directions = context.getResources().getStringArray(R.array.fslp_record_directions);
        this.cityCache = new CityCache(context);
    }

    public List<FengShuiRecord.Record> getData() {
        return data;
    }

    public void addData(List<FengShuiRecord.Record> records) {
        // Taken before adding: with 20 rows and a page of 10, positions 20 to 29 are reported as
        // inserted.
        int start = data.size();
        data.addAll(records);
        notifyItemRangeInserted(start, records.size());
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every bound row must show or hide its delete button.
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /** After a row is removed: with none left there is nothing to edit. */
    public void onItemRemoved() {
        if (data.isEmpty()) {
            setEditMode(false);
        }
    }

    public void setCityCache(CityCache cityCache) {
        this.cityCache = cityCache;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.fslp_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FengShuiRecord.Record record = data.get(position);
        holder.name.setText(record.getName());
        holder.direction.setText(context.getString(R.string.fslp_record_direction,
                directions[FangWeiCalculator.getFangXiang(record.getDegree()).getValue()], record.getDegree()));
        // The stored time is in seconds, and multiplying by 1000 gives the milliseconds Date
        // expects.
        holder.date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(record.getCreatedAt() * 1000)));
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Rows of other types get a null listener, which clears one left on a recycled holder by a
        // type-0 row.
        holder.itemView.setOnClickListener(record.getType() != 0 ? null : v -> context.startActivity(new Intent(context, JianzhuActivity.class)
                .putExtra("extra_data", record.getDegree()).putExtra("extra_data_2", FangWeiCalculator.getFangweiName(record.getDegree()))
                .putExtra("extra_save", true)));
        holder.delete.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, since removals shift
            // rows. NO_POSITION, seen while a row is being removed, is ignored.
            int at = holder.getAdapterPosition();
            if (deleteListener != null && at != RecyclerView.NO_POSITION) {
                // The id is stored as a string and parsed here; a non-numeric id throws
                // NumberFormatException.
                deleteListener.onDelete(at, Integer.parseInt(data.get(at).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView direction;
        final TextView date;
        final TextView delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.fslp_record_item_name);
            direction = view.findViewById(R.id.fslp_record_item_direction);
            date = view.findViewById(R.id.fslp_record_item_date);
            delete = view.findViewById(R.id.fslp_record_item_delete);
        }
    }
}
