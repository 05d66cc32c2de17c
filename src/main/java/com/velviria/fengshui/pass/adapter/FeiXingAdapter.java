/*
 * Binds a list of FeiXingBean to grid cells that show the palace name and, in type 0, three star
 * texts (year, month, yun). setData copies the list. Type and selection are plain fields read at
 * bind and tap time, and setType does not redraw, so set it before data is shown. In type 1 a tap
 * moves the single selection and redraws every row before the listener is told; in type 0 a tap
 * only reaches the listener.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine palaces of a 3x3 grid (SE S SW / E centre W / NE N NW). Type 0 shows each palace's
 * flying stars and reports a tap through onFeiXingItemClick; type 1 shows the palace names only,
 * marks the selected one and reports a tap through onGongweiSelected.
 */
public class FeiXingAdapter extends RecyclerView.Adapter<FeiXingAdapter.Holder> {

    /**
     * Both methods have empty defaults, so a listener overrides only the one for the type it uses.
     */
    public interface OnFeiXingClickListener {
        default void onFeiXingItemClick(int position, String name, FeiXingBean data) {
        }

        default void onGongweiSelected(int position, String name, FeiXingBean data) {
        }
    }

    private final List<FeiXingBean> data = new ArrayList<>();
    private OnFeiXingClickListener listener;
    private int type;
    /**
     * -1 means that no cell is selected, because no position matches it.
     */
    private int selected = -1;

    public void setOnFeiXingClickListener(OnFeiXingClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<FeiXingBean> list) {
        // The list is copied, so later changes to the caller's list are not shown until setData is
        // called again.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Every row is rebound, so the row that lost the selection is unmarked and the new one is
        // marked.
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_feixing_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FeiXingBean bean = data.get(position);
        final String name = bean.getBaZhai().getName();
        holder.name.setText(name);
        // In type 1 the texts are set to empty rather than left alone, so a recycled row never
        // keeps stars from an earlier type-0 bind.
        FeiXingBean.FeiXing stars = type == 1 ? null : bean.getFeiXing();
        holder.shan.setText(stars == null ? "" : stars.getYear());
        holder.xiang.setText(stars == null ? "" : stars.getMonth());
        holder.yun.setText(stars == null ? "" : stars.getYun());
        holder.itemView.setSelected(type == 1 && position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from the bind, because rows may
            // have moved since then.
            int pos = holder.getAdapterPosition();
            if (type == 1) {
                // The mark moves before the listener runs. Example: a tap on cell 4 sets selected
                // to 4, and all nine rows are rebound with only row 4 selected.
                setSelected(pos);
                if (listener != null) listener.onGongweiSelected(pos, name, bean);
            } else if (listener != null) {
                listener.onFeiXingItemClick(pos, name, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, shan, xiang, yun;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.fslp_feixing_name);
            shan = view.findViewById(R.id.fslp_feixing_shan);
            xiang = view.findViewById(R.id.fslp_feixing_xiang);
            yun = view.findViewById(R.id.fslp_feixing_yun);
        }
    }
}
