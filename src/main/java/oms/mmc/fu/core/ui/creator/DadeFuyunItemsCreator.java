/*
 * Binds each list row to up to three LingFu items (left, centre, right). Each item fills one slot
 * of four views: a box image, a name, a corner mark and a qing text. bindFu picks each view's look
 * from the item's flags and its type and id, and stores the item as the tag on the box and qing
 * views. This one instance is the click listener for all of them, and onClick reads the tag back
 * and passes it to the ItemListener. Binding also reads and clears the shared static
 * LingFuDataUtils.selectedType, so a selection request is answered once.
 */
package oms.mmc.fu.core.ui.creator;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import oms.mmc.app.adapter.ItemCreator;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.util.ViewUtils;

/**
 * One instance serves every row, so any per-slot data must live in view tags and not in fields.
 */
public class DadeFuyunItemsCreator extends ItemCreator<DadeFuyunItemsCreator.LingFuWrapper> implements View.OnClickListener {
    public interface ItemListener {
        void onItemSelected(View item, LingFu lingFu);

        void onQingClick(View item, LingFu lingFu);

        void onBoxClick(View item, LingFu lingFu);
    }

    /**
     * Called from onClick and from bindFu without a check, so it must be non-null whenever an item
     * is bound or clicked.
     */
    private ItemListener listener = null;

    public DadeFuyunItemsCreator(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * One row of three slots; a null slot makes bindFu hide that slot's views.
     */
    public static class LingFuWrapper implements Serializable {
        private static final long serialVersionUID = -7337211965015140861L;
        public LingFu left;
        public LingFu centre;
        public LingFu right;

        @Override
        public String toString() {
            return "LingFuWrapper [left=" + left + ", centre=" + centre + ", right=" + right + "]";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, int position, LingFuWrapper object) {
        // Layout has no parent at inflation, so it gets one when the adapter places it.
        return inflater.inflate(R.layout.fy_layout_dadefuyun_items, null);
    }

    @Override
    public void onBindView(View view, int position, LingFuWrapper lingfuWrapper) {
        super.onBindView(view, position, lingfuWrapper);

        ImageView leftBoxImage = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_left);
        ImageView centreBoxImage = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_centre);
        ImageView rightBoxImage = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_right);

        TextView leftNameTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_name_left);
        TextView centreNameTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_name_centre);
        TextView rightNameTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_box_name_right);

        ImageView leftMarks = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_marks_left);
        ImageView centreMarks = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_marks_centre);
        ImageView rightMarks = (ImageView) ViewUtils.findView(view, R.id.fy_dadefuyun_marks_right);

        TextView leftQingTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_qing_left_text);
        TextView centreQingTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_qing_centre_text);
        TextView rightQingTextView = (TextView) ViewUtils.findView(view, R.id.fy_dadefuyun_item_qing_right_text);

        // 绑定数据和点击事件
        bindFu(leftBoxImage, leftNameTextView, leftMarks, leftQingTextView, lingfuWrapper.left);
        bindFu(centreBoxImage, centreNameTextView, centreMarks, centreQingTextView, lingfuWrapper.centre);
        bindFu(rightBoxImage, rightNameTextView, rightMarks, rightQingTextView, lingfuWrapper.right);

    }

    private void bindFu(ImageView boxImage, TextView nameTextView, ImageView markImageView, TextView qingTextView,
            LingFu fu) {
        // A null item removes the listener, so a reused view left from an earlier row cannot fire
        // with a stale tag.
        boxImage.setOnClickListener(fu == null ? null : this);
        qingTextView.setOnClickListener(fu == null ? null : this);
        if (fu != null) {
            boxImage.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
            qingTextView.setVisibility(View.VISIBLE);
            markImageView.setVisibility(View.VISIBLE);

            // onClick finds the item only through these tags, so both clickable views must carry
            // it.
            boxImage.setTag(fu);
            qingTextView.setTag(fu);

            nameTextView.setText(String.valueOf(fu.fuName));

            // The bottom margin is changed on the existing params object in place; the cast
            // requires the name view to sit in a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nameTextView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Type 7 with id 3, 4, 6, 7 or 9 gets the name background, the oms_mmc_dp5 margin and
            // 18 px of bottom box padding. Every other item clears all three, which matters
            // because views are reused across rows.
            if (fu.getType() == 7
                    && (fu.getId() == 3 || fu.getId() == 4
                            || fu.getId() == 6 || fu.getId() == 7 || fu
                            .getId() == 9)) {
                nameTextView.setBackgroundResource(R.drawable.fy_fu_name_bg);
                lp.bottomMargin = (int) nameTextView.getContext().getResources().getDimension(R.dimen.oms_mmc_dp5);
                boxImage.setPadding(0, 0, 0, 18);
            } else {
                nameTextView.setBackgroundResource(0); // 清空背景
                lp.bottomMargin = (int) nameTextView.getContext().getResources()
                        .getDimension(R.dimen.oms_mmc_large);
                boxImage.setPadding(0, 0, 0, 0);
            }

            // Tracks whether any corner mark was set, so the mark view can be hidden afterwards.
            boolean hasMark = false;
            int qingResId;
            if (fu.list != null && fu.list.size() != 0) {
                // Answers a pending selection request once. For example, if selectedType is 5 and
                // this item's id is 5 with a one-entry list, onItemSelected fires and selectedType
                // becomes -1, so later binds do nothing. Only the id is compared, not the type,
                // and an item with an empty list never matches.
                if (fu.getId() == LingFuDataUtils.selectedType) {
                    if (fu.list.size() == 1) {// 如果只有一个，直接就选中了。
                        listener.onItemSelected(qingTextView, fu);
                    }
                    LingFuDataUtils.selectedType = -1;
                }
                qingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                qingResId = R.string.fy_dade_qing_more;
            } else {
                qingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                qingResId = R.string.fy_dade_qing;
            }
            // A non-empty list shows fy_dade_qing_more, otherwise fy_dade_qing; the text size is
            // 14sp either way.
            qingTextView.setText(qingResId);

            // The status drawable follows a priority order: jiachi, then kaiguang, then qingfu,
            // then the initial state. Within each state, type 7 with ids 4, 3, 6, 7 and 9 gets its
            // own drawable. Qingfu and the initial state share those special drawables and differ
            // only in the fallback (qing vs init). A jiachi item of type 7 with id 3, 6, 7 or 9
            // uses the kai_ drawables, so for example a jiachi item of type 7 with id 6 shows
            // fy_dade_box_status_kai_cy.
            Integer resId = null;
            if (fu.isJiachi()) {// 加持过的
                if (fu.getType() == 7 && fu.getId() == 4) {
                    resId = R.drawable.fy_dade_box_status_jia_hejia;
                } else if (fu.getType() == 7 && fu.getId() == 3) {
                    resId = R.drawable.fy_dade_box_status_kai_geren;
                } else if (fu.getType() == 7 && fu.getId() == 6) {
                    resId = R.drawable.fy_dade_box_status_kai_cy;
                } else if (fu.getType() == 7 && fu.getId() == 7) {
                    resId = R.drawable.fy_dade_box_status_kai_ll;
                } else if (fu.getType() == 7 && fu.getId() == 9) {
                    resId = R.drawable.fy_dade_box_status_kai_fubao;
                } else {
                    resId = R.drawable.fy_dade_box_status_jia;
                }
            } else {
                if (fu.isKaiguang()) {// 开光过的。
                    if (fu.getType() == 7 && fu.getId() == 4) {
                        resId = R.drawable.fy_dade_box_status_kai_hejia;
                    } else if (fu.getType() == 7 && fu.getId() == 3) {
                        resId = R.drawable.fy_dade_box_status_kai_geren;
                    } else if (fu.getType() == 7 && fu.getId() == 6) {
                        resId = R.drawable.fy_dade_box_status_kai_cy;
                    } else if (fu.getType() == 7 && fu.getId() == 7) {
                        resId = R.drawable.fy_dade_box_status_kai_ll;
                    } else if (fu.getType() == 7 && fu.getId() == 9) {
                        resId = R.drawable.fy_dade_box_status_kai_fubao;
                    } else {
                        resId = R.drawable.fy_dade_box_status_kai;
                    }
                } else {
                    if (fu.isQingfu()) {// 请福过的。
                        if (fu.getType() == 7 && fu.getId() == 4) {
                            resId = R.drawable.fy_dade_box_status_qing_hejia;
                        } else if (fu.getType() == 7 && fu.getId() == 3) {
                            resId = R.drawable.fy_dade_box_status_qing_geren;
                        } else if (fu.getType() == 7 && fu.getId() == 6) {
                            resId = R.drawable.fy_dade_box_status_qing_cy;
                        } else if (fu.getType() == 7 && fu.getId() == 7) {
                            resId = R.drawable.fy_dade_box_status_qing_ll;
                        } else if (fu.getType() == 7 && fu.getId() == 9) {
                            resId = R.drawable.fy_dade_box_status_qing_fubao;
                        } else {
                            resId = R.drawable.fy_dade_box_status_qing;
                        }

                    } else {// 初始的
                        if (fu.getType() == 7 && fu.getId() == 4) {
                            resId = R.drawable.fy_dade_box_status_qing_hejia;
                        } else if (fu.getType() == 7 && fu.getId() == 3) {
                            resId = R.drawable.fy_dade_box_status_qing_geren;
                        } else if (fu.getType() == 7 && fu.getId() == 6) {
                            resId = R.drawable.fy_dade_box_status_qing_cy;
                        } else if (fu.getType() == 7 && fu.getId() == 7) {
                            resId = R.drawable.fy_dade_box_status_qing_ll;
                        } else if (fu.getType() == 7 && fu.getId() == 9) {
                            resId = R.drawable.fy_dade_box_status_qing_fubao;
                        } else {
                            resId = R.drawable.fy_dade_box_status_init;
                        }
                    }
                }
            }

            boxImage.setImageResource(resId);
            // 处理角标
            if (fu.isNew()) {
                // Each later check overwrites the image, so hot beats free and free beats new. For
                // example, an item that is both new and free shows fy_dade_mian.
                markImageView.setImageResource(R.drawable.fy_dade_new);
                hasMark = true;
            }

            if (fu.isFree()) {
                markImageView.setImageResource(R.drawable.fy_dade_mian);
                hasMark = true;
            }

            if (fu.getMaskHot()) {
                markImageView.setImageResource(R.drawable.fy_dade_hot);
                hasMark = true;
            }

            if (!hasMark) {
                // INVISIBLE keeps the mark's space, so the slot layout does not shift.
                markImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            // The empty box is GONE, while the text and mark stay INVISIBLE and keep their space.
            boxImage.setVisibility(View.GONE);
            nameTextView.setVisibility(View.INVISIBLE);
            markImageView.setVisibility(View.INVISIBLE);
            qingTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three box ids and the three qing ids are handled; both kinds of view carry the
        // LingFu tag set in bindFu.
        int id = v.getId();
        if (id == R.id.fy_dadefuyun_item_box_left || id == R.id.fy_dadefuyun_item_box_centre
                || id == R.id.fy_dadefuyun_item_box_right) {
            listener.onBoxClick(v, (LingFu) v.getTag());
        } else if (id == R.id.fy_dadefuyun_item_qing_left_text || id == R.id.fy_dadefuyun_item_qing_centre_text
                || id == R.id.fy_dadefuyun_item_qing_right_text) {
            listener.onQingClick(v, (LingFu) v.getTag());
        }
    }
}
