/*
 * Shows the period strings as centred TextViews built in code. The period at the currentTime index
 * is bold, and the selected one is filled red with white text. setData replaces the list and then
 * reselects the stored position, so the callback hears the selection again for each new list. Taps
 * go through the same select path. Each string must have three newline-separated parts, which
 * select joins into the message.
 */
package com.velviria.fengshui.pass.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.pass.callback.MessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's twelve two-hour periods in a row, each "stem\nbranch\n吉|凶". The period of the
 * current hour is bold; the selected one is highlighted and told to the callback ("丙午时 吉"),
 * at each new list and on each tap.
 */
public class ShichenAdapter extends RecyclerView.Adapter<ShichenAdapter.Holder> {
    private final MessageCallback callback;
    private final List<String> items = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is bold until setCurrentTime is called.
     */
    private int currentTime = -1;
    /**
     * Starts at 0, so the first setData selects and reports the first period.
     */
    private int selectedPosition;

    public ShichenAdapter(MessageCallback callback) {
        this.callback = callback;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        notifyDataSetChanged();
    }

    /**
     * Unlike select, this neither checks the range nor calls the callback; the next setData
     * reports the position.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
        // Runs after the list is replaced, so a stored position past the new list's end is skipped
        // and no message is sent.
        select(selectedPosition);
    }

    private void select(int position) {
        // Also drops NO_POSITION (-1), which a tap can yield while its row is being laid out.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        String[] parts = items.get(position).split("\n");
        // For example, "丙\n午\n吉" gives "丙午时 吉". A string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        callback.onMessage(parts[0] + parts[1] + "时 " + parts[2]);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 10 dp to pixels: at density 2 this is 20 px at the sides and 10 px at the top
        // and bottom.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position));
        view.setTypeface(null, position == currentTime ? Typeface.BOLD : Typeface.NORMAL);
        boolean selected = position == selectedPosition;
        view.setBackgroundColor(selected ? Color.parseColor("#C0392B") : Color.TRANSPARENT);
        view.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        // The position is read at tap time, not the one bound, so shifted rows select correctly.
        view.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
