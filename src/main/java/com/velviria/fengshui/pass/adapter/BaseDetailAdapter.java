package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;

/**
 * The four analyses of a house facing a direction (wenchang/caiwei, taohua/jiankang,
 * hunbian/xiaoren, huohai/pocai): each names the palaces where its two positions lie by the
 * eight-mansions stars, shown only when unlocked.
 */
public class BaseDetailAdapter extends RecyclerView.Adapter<BaseDetailAdapter.Holder> {

    /** The facing arrays of the nine palaces, by direction number 1..8 (N NE E SE S SW W NW). */
    private static final int[] FACINGS = {R.array.fangwei_north, R.array.fangwei_east_north, R.array.fangwei_east,
            R.array.fangwei_east_south, R.array.fangwei_south, R.array.fangwei_west_south, R.array.fangwei_west,
            R.array.fangwei_west_north};
    /** The star of each position, in the order of the analyses. */
    private static final String[] STARS = {"伏位", "生气", "延年", "天医", "六煞", "五鬼", "祸害", "绝命"};

    protected final Activity activity;
    protected final int type;
    private final String[] titles;
    private final String[] positions;
    private String[] palaces;
    private boolean[] payState = new boolean[0];

    public BaseDetailAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        titles = activity.getResources().getStringArray(R.array.fslp_fangwei_buy_title);
        positions = activity.getResources().getStringArray(R.array.fslp_detail_positions);
    }

    public void setData(int fangweiIndex, boolean[] payState) {
        palaces = fangweiIndex >= 1 && fangweiIndex <= 8 ? activity.getResources().getStringArray(FACINGS[fangweiIndex - 1]) : null;
        this.payState = palaces == null ? new boolean[0] : payState;
        notifyDataSetChanged();
    }

    /** The palace ("东南 生气") of the star of position {@code index}. */
    private String palaceOf(int index) {
        for (String palace : palaces) {
            if (palace.endsWith(STARS[index])) {
                return palace;
            }
        }
        return "";
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(titles[position]);
        if (payState[position]) {
            holder.content.setText(positions[2 * position] + "：" + palaceOf(2 * position) + "\n"
                    + positions[2 * position + 1] + "：" + palaceOf(2 * position + 1));
        } else {
            holder.content.setText(R.string.fslp_detail_locked);
        }
    }

    @Override
    public int getItemCount() {
        return payState.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, content;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.fslp_detail_item_title);
            content = view.findViewById(R.id.fslp_detail_item_content);
        }
    }
}
