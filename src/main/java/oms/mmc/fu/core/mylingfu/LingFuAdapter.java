/*
 * Binds a list of LingFu items to RecyclerView rows, sorted by firstBuyTime with the latest first.
 * setData sorts and stores the list, and onCreateViewHolder inflates a row whose views the holder
 * caches. onBindViewHolder fills each row with margins by position, a box image chosen by
 * bindBoxStatus, the name, a wish button, status text, a date and an expiry hint. Clicks on the
 * status, on the huafu button and on the whole row go to the one OnFuActionListener, while the
 * wish button opens a single ContentDialog kept in the adapter.
 */
package oms.mmc.fu.core.mylingfu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.bean.UserLabel;
import oms.mmc.widget.ContentDialog;

/**
 * Description: 灵符列表页面的Adapter
 */
public class LingFuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied: setData sorts the caller's list in place and keeps it. It
     * is null until setData runs, so setData must come before getItemCount is asked.
     */
    private List<LingFu> fuList;
    /**
     * May be null or replaced at any time; each click handler reads it when the click happens, not
     * when the row is bound.
     */
    private OnFuActionListener listener;
    /**
     * Created on the first wish click and reused for every later one, keeping the Context it was
     * built with.
     */
    private ContentDialog dialog;

    /**
     * Callbacks for the three row actions; the adapter passes the bound LingFu and performs none
     * of the actions itself.
     */
    public static interface OnFuActionListener {
        public void onStatusClick(LingFu fu);
        public void onHuafuClick(LingFu fu);
        public void onItemClick(LingFu fu);
    }

    private static class LingFuViewHolder extends RecyclerView.ViewHolder {
        private ImageView boxImage;     // 灵符盒子
        private TextView nameView;      // 灵符名字
        private TextView labelNameView;    // 署名
        private TextView dateView;      // 日期
        private TextView statusView;    // 开光&加持状态
        private TextView huafuView;     // 化符
        private TextView guoqiView;     // 过期时间
        private View wishView;     // 功效
        private int boxTopMargin;       // 盒子原始上边距

        public LingFuViewHolder(View itemView) {
            super(itemView);
            boxImage = (ImageView) itemView.findViewById(R.id.fy_my_lingfu_box);
            nameView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_name);
            labelNameView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_labelName);
            dateView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_date);
            statusView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_status);
            guoqiView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_guoqi);
            huafuView = (TextView) itemView.findViewById(R.id.fy_my_lingfu_huafu);
            wishView = itemView.findViewById(R.id.fy_my_lingfu_wish);
            // The margin from the layout is captured once per holder, so onBindViewHolder can
            // restore it when a shifted row is recycled into one that needs no shift.
            RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) boxImage.getLayoutParams();
            if (boxParams != null) {
                boxTopMargin = boxParams.topMargin;
            }
        }
    }

    /**
     * A null fu keeps the init drawable. For type 7, ids 3, 6 and 7 have only a kai or a qing
     * image, and either flag gives kai. Id 4 ranks jiachi over kaiguang, e.g. jiachi false with
     * kaiguang true gives kai_hejia. Every other case uses the generic jia, kai or qing image,
     * with jiachi again taking precedence.
     */
    private void bindBoxStatus(LingFuViewHolder holder, LingFu fu) {
        int resId = R.drawable.fy_dade_box_status_init;
        int restuType = 7;
        if (fu != null && fu.getType() == restuType) {
            if (fu.getId() == 3) {
                resId = fu.isJiachi() || fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai_geren : R.drawable.fy_dade_box_status_qing_geren;
            } else if (fu.getId() == 4) {
                resId = fu.isJiachi() ? R.drawable.fy_dade_box_status_jia_hejia : fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai_hejia : R.drawable.fy_dade_box_status_qing_hejia;
            } else if (fu.getId() == 6) {
                resId = fu.isJiachi() || fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai_cy : R.drawable.fy_dade_box_status_qing_cy;
            } else if (fu.getId() == 7) {
                resId = fu.isJiachi() || fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai_ll : R.drawable.fy_dade_box_status_qing_ll;
            } else if (!fu.isJiachi()) {
                resId = fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai : R.drawable.fy_dade_box_status_qing;
            } else {
                resId = R.drawable.fy_dade_box_status_jia;
            }
        } else if (fu != null) {
            if (!fu.isJiachi()) {
                resId = fu.isKaiguang() ? R.drawable.fy_dade_box_status_kai : R.drawable.fy_dade_box_status_qing;
            } else {
                resId = R.drawable.fy_dade_box_status_jia;
            }
        }
        holder.boxImage.setImageResource(resId);
    }

    /**
     * The message is the wish tip followed by fu.userLabel.wish, switching to the second tip when
     * the wish is null or empty; the only caller wires this up just for rows whose wish is
     * non-empty.
     */
    private void showWishDialog(Context context, LingFu fu) {
        if (dialog == null) {
            dialog = new ContentDialog(context, R.style.FyGongXiaoDialog);
            dialog.setContentLayout(R.layout.fy_layout_fu_dialog_gongxiao);
            dialog.setCanceledOnTouchOutside(true);
        }

        String msg = context.getString(R.string.fy_my_lingfu_wish_tip).concat(fu.userLabel.wish);

        if (fu.userLabel.wish == null || fu.userLabel.wish.isEmpty()) {
            msg = context.getString(R.string.fy_my_lingfu_wish_tip1);
        }

        TextView tv = (TextView) dialog.getContentView().findViewById(R.id.fy_dialog_gongxiao_message);
        tv.setText(msg);

        dialog.show();
    }

    @Override
    public LingFuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fy_my_lingfu_item, parent, false);
        return new LingFuViewHolder(itemView);
    }

    /**
     * Sorts descending by firstBuyTime, e.g. times 100, 300, 200 become 300, 200, 100; equal
     * times, and any pair containing a null, compare as equal. The RecyclerView is not notified
     * here, so callers refresh it after calling this.
     */
    public void setData(List<LingFu> fuList) {
        Collections.sort(fuList, new Comparator<LingFu>() {
            public int compare(LingFu f1, LingFu f2) {
                // 降序排列
                return f1 != null && f2 != null ? (f1.firstBuyTime == f2.firstBuyTime ? 0 : (f1.firstBuyTime < f2.firstBuyTime ? 1 : -1)) : 0;
            }
        });

        this.fuList = fuList;
    }

    public void setOnFuActionListener(OnFuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fuList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        LingFuViewHolder holder = (LingFuViewHolder) holder1;
        final Context context = holder1.itemView.getContext();
        final LingFu fu = fuList.get(position);
        holder.itemView.setTag(fu);

        // 根据条目位置设置上下外边距
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A fresh row may have no layout params yet, so WRAP_CONTENT params are created to carry
        // the margins.
        if (params == null) {
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        // 第一条数据顶部留出更大的外边距
        if (position == 0 && holder.itemView.getTag() == fu) {
            // Margins are raw pixel values: 75 above the first row, 30 above every other row, and
            // 30 below only the last. Each branch writes a value, so a recycled row drops the
            // margins of its old position.
            params.topMargin = 30 + 45;
        } else {
            params.topMargin = 30;
        }

        // 最后一条数据底部留出外边距
        if (position == fuList.size() - 1 && holder.itemView.getTag() == fu) {
            params.bottomMargin = 30;
        } else {
            params.bottomMargin = 0;
        }

        holder.itemView.setLayoutParams(params);

        // type 为 7 的部分 id 以及其他类型，盒子向下调整
        int restuType = 7;
        int danType1 = 8, danType2 = 0, danType3 = 1, danType4 = 2, danType5 = 5;
        // The box gets a 45 pixel top margin for any type other than 7, and for type 7 with id 8,
        // 0, 1, 2 or 5. Other type 7 ids, e.g. id 3, get back the saved boxTopMargin.
        if ((fu.getType() == restuType &&
                (fu.getId() == danType1 || fu.getId() == danType2 || fu.getId() == danType3 || fu.getId() == danType4 || fu.getId() == danType5))
                || fu.getType() != restuType) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.boxImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 15 + 30;
                holder.boxImage.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.boxImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = holder.boxTopMargin;
                holder.boxImage.setLayoutParams(layoutParams);
            }
        }

        // 显示标签名字
        holder.nameView.setText(fu.fuName);
        // The signature line shows only for a non-empty label name; otherwise it is GONE and takes
        // no space.
        if (fu.userLabel != null && fu.userLabel.name != null && !fu.userLabel.name.isEmpty()) {
            holder.labelNameView.setVisibility(View.VISIBLE);
            holder.labelNameView.setText(context.getString(R.string.fy_my_lingfu_gengming).concat(fu.userLabel.name));
        } else {
            holder.labelNameView.setVisibility(View.GONE);
        }

        // 显示盒子上面的状态
        bindBoxStatus(holder, fu);

        // 显示标签功效DIALOG
        if (fu.userLabel != null && fu.userLabel.wish != null && !fu.userLabel.wish.isEmpty()) {
            // The listener is set again on each bind so that it opens the dialog for this row's
            // fu; without a wish the view is INVISIBLE and still keeps its space.
            holder.wishView.setVisibility(View.VISIBLE);
            holder.wishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWishDialog(context, fu);
                }
            });
        } else {
            holder.wishView.setVisibility(View.INVISIBLE);
        }

        // 显示当前开光或加持状态
        if (fu.isKaiguang() && !fu.isJiachi()) {
            // The branches are tried in order, so a fu with both kaiguang and jiachi falls through
            // to the last one. The expiry check below can still replace this text.
            holder.statusView.setText(context.getString(R.string.fy_my_lingfu_jia_now));
        } else if (fu.isQingfu() && !fu.isKaiguang()){
            holder.statusView.setText(context.getString(R.string.fy_my_lingfu_kai_now));
        } else if (fu.isJiachi()){
            holder.statusView.setText(context.getString(R.string.fy_my_lingfu_jia_more));
        }

        // 显示领取时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A firstBuyTime of 0 falls back to lastTime; the milliseconds are shown as year-month-day
        // in the default locale.
        long time = fu.firstBuyTime == 0 ? fu.lastTime : fu.firstBuyTime;
        Date date = new Date(time);
        holder.dateView.setText(sdf.format(date));

        // 灵符过期检验
        if (LingFu.isExpired(fu)) {
            // An expired fu shows the expiry notice, swaps the status text for the huafu tip and
            // hides the huafu button.
            holder.guoqiView.setVisibility(View.VISIBLE);
            holder.guoqiView.setText(context.getString(R.string.fy_my_lingfu_guoqi_tip));
            holder.statusView.setText(context.getString(R.string.fy_my_lingfu_huafu_tip));
            holder.huafuView.setVisibility(View.INVISIBLE);
        } else {
            holder.huafuView.setVisibility(View.VISIBLE);
            // 灵符即将过期提示
            float day = LingFu.getInvalidDayFromToday(fu);
            // The floor picks the branch. For example, 0.3 days floors to 0 and shows ceil(0.3 *
            // 24) = 8 hours, while 2.6 days floors to 2 and shows rint(2.6) = 3 days. A floor
            // below 0 or above 30 hides the hint.
            int invalidDay = (int) Math.floor(day);
            if (invalidDay >= 0 && invalidDay <= 30) {
                // 显示灵符剩余有效期
                if (invalidDay == 0) {
                    // 小于1天，显示小时
                    int hour = (int) Math.ceil(day*24);
                    holder.guoqiView.setVisibility(View.VISIBLE);
                    holder.guoqiView.setText(String.format(context.getString(R.string.fy_my_lingfu_guoqi_tip2), hour));
                } else {
                    // 大于1天，显示天
                    int days = (int) Math.rint(day);
                    holder.guoqiView.setVisibility(View.VISIBLE);
                    holder.guoqiView.setText(String.format(context.getString(R.string.fy_my_lingfu_guoqi_tip1), days));
                }
            } else {
                holder.guoqiView.setVisibility(View.INVISIBLE);
            }
        }

        // All three click listeners are replaced on every bind, so each one captures this row's fu
        // instead of the item a recycled holder showed before.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusClick(fu);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(fu);
                }
            }
        });

        holder.huafuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHuafuClick(fu);
                }
            }
        });
    }
}
