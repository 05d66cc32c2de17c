/*
 * Binds one date-selection result row: it fills the date view, the optional month, avoidance and
 * luck sections, the collect or delete button and an optional marriage-ask button, then routes
 * clicks. Behavior follows the ZeriType given at construction (isYi, isDouble, isZeri) and whether
 * the binder is in delete mode. bindView looks up existing favorites through CollectManager to
 * label the collect button. One shared click listener tells the row, the collect button and the
 * marriage-ask button apart by identity. setTimeRange must be called before a row is clicked for
 * the detail screen to receive a start and end time; until then both are 0.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.ZeriDetailActivity;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.ZeriItemDateView;
import com.velviria.huangli.database.CollectManager;

import java.util.List;

public class ZeriResultItemBinder {
    /**
     * In delete mode the commit button removes instead of collecting, and the marriage-ask button
     * is never shown.
     */
    private boolean isDeleteMode = false;
    private ZeriType zeriType;
    private Context context;

    /**
     * This range is passed to ZeriDetailActivity as ext_data_2 and ext_data_3 and is set only by
     * setTimeRange.
     */
    private long startTime;
    private long endTime;

    /**
     * May be null, and it is notified only while the marriage-ask button is visible.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ResultData.Item item);
    }

    /**
     * Normal list mode with a click listener.
     */
    public ZeriResultItemBinder(Context context, ZeriType zeriType, ZeriResultItemBinder.OnItemClickListener itemClickListener) {
        this(context, zeriType, false, itemClickListener);
    }

    /**
     * Has no item click listener, so marriage-ask clicks do nothing.
     */
    public ZeriResultItemBinder(Context context, ZeriType zeriType, boolean isDeleteMode) {
        this(context, zeriType, isDeleteMode, null);
    }

    public ZeriResultItemBinder(Context context, ZeriType zeriType, boolean isDeleteMode, ZeriResultItemBinder.OnItemClickListener itemClickListener) {
        this.context = context;
        this.zeriType = zeriType;
        this.isDeleteMode = isDeleteMode;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Today gives "今天". Otherwise an offset of 0 from DateUtils.getDayOffset is labelled "明天", a
     * positive offset n gives "n天后" (3 gives "3天后"), and a negative one gives an empty label.
     */
    private String getDayLabel(ResultData.Item item) {
        long itemTimeStamp = item.timeStamp;
        long nextDay = DateUtils.getDayOffset(itemTimeStamp);
        if (DateUtils.isToday(itemTimeStamp)) {
            return "今天";
        } else {
            if (nextDay == 0L) {
                return "明天";
            } else if (nextDay > 0L) {
                return nextDay + "天后";
            } else {
                return "";
            }
        }
    }

    private String getString(int stringId, Object... objects) {
        return context.getString(stringId, objects);
    }

    private void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The values are read when a row is clicked, not when it is bound, so this can be called after
     * binding.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Sets the row's views from item on each call. position is only passed back through
     * OnCollectListener, and showCollect controls the divider, the date view's collect flag and
     * whether the commit button is hidden.
     */
    public void bindView(final View itemView, final int position, final ResultData.Item item, final ZeriResultItemBinder.OnCollectListener listener, final boolean showCollect) {
        final ZeriItemDateView zeri_item_day_text = (ZeriItemDateView) itemView.findViewById(R.id.alc_zeri_result_item_day_text);
        final TextView alc_zeri_result_item_huibi = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_huibi);
        final TextView alc_zeri_result_item_huibi_desc = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_huibi_desc);
        final TextView alc_zeri_result_item_about_month = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_about_month);
        final TextView alc_zeri_result_item_about_month_desc = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_about_month_desc);
        final TextView alc_zeri_result_item_ji = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_ji);
        final TextView alc_zeri_result_item_ji_desc = (TextView) itemView.findViewById(R.id.alc_zeri_result_item_ji_desc);
        final Button btn_commit = (Button) itemView.findViewById(R.id.almanac_zeri_item_commit);
        final Button btn_marryask = (Button) itemView.findViewById(R.id.almanac_zeri_item_marryask);
        btn_marryask.setText(MarryAskPrefs.getButtonTitle(context));
        final View divider = itemView.findViewById(R.id.bottom_line);

        // The marriage-ask button needs all three conditions: normal mode, the feature enabled in
        // MarryAskPrefs and a double-type ZeriType.
        if (!isDeleteMode && MarryAskPrefs.isEnabled(context) && zeriType.isDouble) {
            btn_marryask.setVisibility(View.VISIBLE);
        } else {
            btn_marryask.setVisibility(View.GONE);
        }

        // 回避 | 月份 | 吉等级
        hideViews((View) alc_zeri_result_item_huibi.getParent(), (View) alc_zeri_result_item_about_month.getParent(), (View) alc_zeri_result_item_ji.getParent());

        if (item.detail != null) {
            for (int i = 0; i < item.detail.size(); i++) {
                ResultData.Ext ext = item.detail.get(i);
                if (TextUtils.isEmpty(ext.title)) {
                    continue;
                }
                // A title containing 月 is checked first, so a title with both 月 and 回避 fills the
                // month section. Later matching entries overwrite earlier ones.
                if (zeriType.isYi && ext.title.contains("月")) {
                    alc_zeri_result_item_about_month.setText(ext.title);
                    if (!TextUtils.isEmpty(ext.description)) {
                        alc_zeri_result_item_about_month_desc.setText(ext.description);
                    } else {
                        alc_zeri_result_item_about_month_desc.setText("");
                    }
                    ((View) alc_zeri_result_item_about_month.getParent()).setVisibility(View.VISIBLE);
                } else if (zeriType.isYi && (ext.title.contains("回避") || ext.title.contains("迴避"))) {
                    alc_zeri_result_item_huibi.setText(ext.title);
                    if (!TextUtils.isEmpty(ext.description)) {
                        alc_zeri_result_item_huibi_desc.setText(ext.description);
                    } else {
                        alc_zeri_result_item_huibi_desc.setText("");
                    }
                    ((View) alc_zeri_result_item_huibi.getParent()).setVisibility(View.VISIBLE);
                }
            }
        }

        if (zeriType.isYi) {
            String ji_text;
            // Score tiers: 30 and up is 上吉, 10 to 29 is 中吉, and below 10 is 平吉, so a score of 25
            // shows 中吉.
            if (item.score >= 30) {
                ji_text = "上吉";
            } else if (item.score >= 10) {
                ji_text = "中吉";
            } else {
                ji_text = "平吉";
            }
            alc_zeri_result_item_ji.setText(ji_text);
            SpannableString spanText = new SpannableString(getString(R.string.alc_almanac_zeri_item_score_desc, ji_text));
            // Colors the text from the fifth character to the end, so the formatted string needs
            // at least four characters or setSpan throws.
            spanText.setSpan(new ForegroundColorSpan(0xFFBB353E), 4, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alc_zeri_result_item_ji_desc.setText(spanText);
            ((View) alc_zeri_result_item_ji.getParent()).setVisibility(View.VISIBLE);
        }

        if (showCollect || zeriType.isYi) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        boolean isYi = zeriType.isYi;
        boolean isDouble = zeriType.isDouble;

        // The item is tagged with this binder's ZeriType, which saveItem then stores and the
        // detail Intent carries.
        item.zeriType = zeriType;

        // Saturday or Sunday is detected by 六 or 日 in the week text and passed as 1, and anything
        // else as 0.
        boolean isWeekend = !TextUtils.isEmpty(item.week) && (item.week.contains("六") || item.week.contains("日"));
        zeri_item_day_text.setDateInfo(
                item.day,
                item.solar,
                getDayLabel(item),
                item.lunar,
                item.week,
                item.noAnaimal,
                item.jia_zi,
                getString(R.string.alc_zeri_xingshen, item.xing_chen),
                getString(R.string.alc_zeri_jianchu, item.jian_chu),
                isWeekend ? 1 : 0,
                showCollect,
                getString(R.string.alc_zeri_xingxiu, item.xing_xiu),
                zeriType.isYi,
                !TextUtils.isEmpty(zeriType.shownName) ? zeriType.shownName : zeriType.name
        );

        // 查询结果，如果是已经收藏过的，需要显示"已收藏"
        List<ResultData.Item> collectItems = CollectManager.getInstance(context).queryItems(item);
        // Among the favorites returned for this item, any whose type has the same isYi counts; a
        // favorite of the other kind does not.
        boolean alreadyCollectd = false;
        if (collectItems != null && collectItems.size() > 0) {
            for (ResultData.Item collectItem : collectItems) {
                ZeriType collectZeriType = collectItem.zeriType;
                // 防止zeriType为空时发生空指针异常
                try {
                    if (isYi == collectZeriType.isYi) {
                        alreadyCollectd = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Delete mode always shows the delete label; otherwise the label depends on the favorite
        // check above.
        btn_commit.setText(isDeleteMode ? R.string.alc_zeri_result_del : alreadyCollectd ? R.string.alc_zeri_result_collect_already : R.string.alc_almanac_zeri_item_collect_ok);
        // Captured at bind time, so a save from this click does not change the flag or the button
        // text until the row is bound again.
        final boolean collectAlready = alreadyCollectd;
        // One listener serves the row, the commit button and the marriage-ask button, told apart
        // by comparing v.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == itemView) {
                    // A row tap first notifies itemClickListener when the marriage-ask button is
                    // visible, then still runs the navigation below.
                    if (btn_marryask.getVisibility() == View.VISIBLE) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item);
                        }
                    }

                    // Yi rows open ZeriDetailActivity only when the type is also zeri, and other
                    // yi rows do nothing further. Non-yi rows open HuangliActivity at the item's
                    // timestamp.
                    if (zeriType.isYi) {
                        if (zeriType.isZeri) {
                            Intent zeriIntent = new Intent(context, ZeriDetailActivity.class);
                            Bundle extras = new Bundle();

                            extras.putSerializable("ext_data_1", item);
                            // SINGLE_TOP reuses the activity if it is already on top of the stack.
                            zeriIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            zeriIntent.putExtras(extras);
                            zeriIntent.putExtra("ext_data_2", startTime);
                            zeriIntent.putExtra("ext_data_3", endTime);
                            context.startActivity(zeriIntent);
                            AlmanacStatistics.onEvent(context, "zeri_list_item_yi_click");
                        }
                    } else {
                        AlmanacStatistics.onEvent(context, "zeri_list_item_ji_click");

                        Intent huangliIntent = new Intent(context, HuangliActivity.class);
                        huangliIntent.putExtra("ext_data", item.timeStamp);
                        huangliIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(huangliIntent);
                    }
                } else if (v == btn_commit) {
                    int commitMessageId = R.string.alc_zeri_result_collect_success_text;
                    // The removal itself is left to OnCollectListener, and the delete toast is
                    // shown whether or not a listener exists.
                    if (isDeleteMode) { // 删除
                        if (listener != null) {
                            listener.onCollectChanged(position);
                        }
                        commitMessageId = R.string.alc_zeri_collect_del_success_text;
                    } else {
                        // Saves only when the row was not already collected at bind time, then
                        // notifies the listener so it can refresh. Otherwise only the
                        // already-collected toast is shown.
                        if (!collectAlready) {
                            // 收藏点
                            CollectManager.getInstance(context).saveItem(item, zeriType);
                            if (zeriType.isYi) {
                                AlmanacStatistics.onEvent(context, "zeri_list_join_collect_click");
                            } else {
                                AlmanacStatistics.onEvent(context, "zeri_list_join_collect_ji_click");
                            }
                            if (listener != null) {
                                listener.onCollectChanged(position);
                            }
                        } else {
                            commitMessageId = R.string.alc_zeri_result_collect_success_text_already;
                        }
                    }
                    Toast.makeText(context, commitMessageId, Toast.LENGTH_SHORT).show();
                } else if (v == btn_marryask) {
                    if (btn_marryask.getVisibility() == View.VISIBLE) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item);
                        }
                    }
                }
            }
        };
        btn_commit.setOnClickListener(clickListener);
        btn_marryask.setOnClickListener(clickListener);  // 设置婚恋服务监听
        if (!showCollect) {
            btn_commit.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Called with the bound row position after a favorite is saved or, in delete mode, when delete
     * is tapped.
     */
    public interface OnCollectListener {
        void onCollectChanged(int position);
    }
}
