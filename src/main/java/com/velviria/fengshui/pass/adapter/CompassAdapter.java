/*
 * Displays CompassBean entries as rows, each with a Glide-loaded image, a title and a cover view
 * that is hidden when the entry counts as unlocked. setCompasses supplies the list.
 * onCreateViewHolder captures the parent's Context, which the bind step, refreshCache, isUnlocked
 * and the click handler all need to build a CityCache or read saved values. A row is uncovered
 * when it is the first row, when the cache reports isVip, or when isUnlocked passes. Clicks reach
 * OnCompassClickListener with a VIP flag read at click time.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.NameUtils;
import com.velviria.fengshui.pass.module.bean.CompassBean;
import com.velviria.fengshui.pass.utils.AdUtils;

import java.util.List;

import oms.mmc.util.ViewUtils;

public class CompassAdapter extends RecyclerView.Adapter<CompassAdapter.CompassViewHolder> {

    private List<CompassBean> compasses;

    /**
     * Set only in onCreateViewHolder, so it is null until the first row is created; everything
     * that builds a CityCache or reads saved values depends on it.
     */
    private Context context;
    /**
     * Created on the first bind and replaced by refreshCache; only its isVip() is read while
     * binding.
     */
    private CityCache cache;

    /**
     * Consulted by isUnlocked only when the global ad switch is on.
     */
    private boolean adEnabled = true;

    /**
     * item点击
     */
    private OnCompassClickListener listener;

    /**
     * Used for Glide and the dp-to-pixel conversion, so it must stay valid while rows are bound.
     */
    private final Activity activity;

    public CompassAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * item点击
     */
    private void onItemClicked(int position, CompassBean compassBean, View v) {
        if (listener != null) {
            // VIP state is read from a new CityCache at click time rather than from the bound
            // cache, so the listener gets the current value even if refreshCache was never called.
            CityCache cityCache = new CityCache(context);
            listener.onCompassClick(cityCache.isVip(), position, compassBean);
        }
    }

    public void setOnCompassClickListener(OnCompassClickListener listener) {
        this.listener = listener;
    }

    public void setCompasses(List<CompassBean> compasses) {
        this.compasses = compasses;
        notifyDataSetChanged();
    }

    public void setAdEnabled(boolean enabled) {
        // Does not rebind; call refresh() so visible rows pick up the new cover state.
        this.adEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return compasses == null ? 0 : compasses.size();
    }

    public void refreshCache() {
        cache = new CityCache(context);
        notifyDataSetChanged();
    }

    public boolean isUnlocked(CompassBean compassBean) {
        // 广告开关
        if (!GmAdManager.Companion.getInstanceLazy().isAdEnabled()) {
            return true;
        }
        if (!adEnabled) {
            return false;
        }
        return AdUtils.isValid(NameUtils.getSavedValue(context, compassBean.getTitle()));
    }

    /**
     * CompassViewHolder
     */
    public static class CompassViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ConstraintLayout cover;
        private final TextView nameText;

        public CompassViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.luopanImg);
            cover = itemView.findViewById(R.id.cover);
            nameText = itemView.findViewById(R.id.luopanName);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CompassViewHolder holder, int position) {
        CompassBean compassBean = compasses.get(position);
        // The cache is created lazily here because context is only known after onCreateViewHolder
        // has run.
        if (cache == null) {
            cache = new CityCache(context);
        }
        // Glide decodes the image at 50dp square, converted to pixels for this activity's density.
        int imageSize = ViewUtils.dp2px(activity, 50f);
        Glide.with(activity)
                .load(compassBean.getImg())
                .apply(new RequestOptions().override(imageSize, imageSize))
                .into(holder.image);
        holder.nameText.setText(compassBean.getTitle());

        // Both branches set visibility because holders are recycled and would otherwise keep the
        // cover state of the previous row.
        if (position == 0 || cache.isVip() || isUnlocked(compassBean)) {
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, compassBean, v));
    }

    @NonNull
    @Override
    public CompassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every later CityCache and isUnlocked call reads this field.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luopan, parent, false);
        return new CompassViewHolder(view);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 回调接口类
     * 接口名字：OnCompassClickListener
     * 接口函数：onCompassClick(boolean isVIP, int position, CompassBean compassBean);
     * 传递参数：boolean：是否VIP，int:位置，CompassBean：点击的CompassBean
     */
    public interface OnCompassClickListener {
        void onCompassClick(boolean isVIP, int position, CompassBean compassBean);
    }
}
