/*
 * Shows one row per entry of the yearly texts. The locale flag, fixed at construction, decides
 * once whether the simplified or the traditional list is read, and each setData swaps that whole
 * list in. Rows are inflated from one layout and bound from the current list, with the title view
 * hidden rather than left empty when an entry does not ask for it.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.MllContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the MLL yearly screen: a section title where the row asks for it, a subtitle and the
 * text. Locale flag 0 shows the simplified texts, any other the traditional ones.
 */
public class MllContentAdapter extends RecyclerView.Adapter<MllContentAdapter.Holder> {
    private final int localeFlag;
    /**
     * Starts empty, so getItemCount is 0 until the first setData.
     */
    private List<MllContentBean.DataBean> items = new ArrayList<>();

    public MllContentAdapter(int localeFlag) {
        this.localeFlag = localeFlag;
    }

    public void setData(MllContentBean bean) {
        // Only flag 0 picks chData; flags 1 or -1 both take twData. A null bean throws here.
        List<MllContentBean.DataBean> data = localeFlag == 0 ? bean.chData : bean.twData;
        // A missing list becomes an empty one, so the screen clears instead of failing later in
        // getItemCount. The bean's own list is held, not a copy of it.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_mll_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MllContentBean.DataBean item = items.get(position);
        // Set on every bind because holders are recycled; otherwise a title hidden for one entry
        // would stay hidden for the next entry bound to that holder.
        holder.title.setVisibility(item.isShowTitle() ? View.VISIBLE : View.GONE);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        holder.content.setText(item.content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final TextView content;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.fslp_mll_item_title);
            subtitle = view.findViewById(R.id.fslp_mll_item_subtitle);
            content = view.findViewById(R.id.fslp_mll_item_content);
        }
    }
}
