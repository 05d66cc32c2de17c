/*
 * Renders a list of mixed items in one of four row layouts. The layout is chosen by the
 * adapter-wide viewType field, not per item: 0 for image rows, 1 for text rows, 2 for product rows
 * and 3 for direction-choice rows with a lock overlay; any other value falls back to the product
 * layout. onBindViewHolder branches on the holder's class and casts each item: JiajvLockBean for
 * layouts 0, 1 and 3, and BaZaiAdBean.DataBean for layout 2. The list contents must therefore
 * match the viewType set before holders are created. The context captured in onCreateViewHolder
 * feeds CityCache, the ad request and the web-page opener.
 */
package com.velviria.fengshui.pass.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.utils.WebUtils;
import com.velviria.fengshui.pass.module.bean.AdInfoBean;
import com.velviria.fengshui.pass.module.bean.ImageListBean;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.utils.BannerLoader;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.List;

import mmc.image.ImageLoader;

/**
 * 宅院设置adapter
 */
public class JiajvListAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent in onCreateViewHolder. It is cast to Activity for image loading and
     * web pages, so the RecyclerView must live in an Activity.
     */
    private Context context;

    /**
     * Holds Object because the element type depends on viewType.
     */
    private List<Object> items;

    //0默认 1客厅等text体 2产品 3方位选择类
    private int viewType = 0;

    //缓存类
    private CityCache cache = new CityCache(context);

    //添加广告
    private void loadAdImage(String label, ImageView adImage, View itemView) {
        // Requests the operating list for the label. On a network or cached success, the JSON body
        // is parsed with Gson and the first material of the first list entry is loaded into
        // adImage. A null response, a null body or an empty list returns with the image unchanged.
        FengShuiApi.getOperatingListV2(context, label, new StringCallback() {
            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                Gson gson = new Gson();
                ImageListBean bean = gson.fromJson(response.body(), ImageListBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getList() == null || bean.getList().size() == 0) {
                    return;
                }
                try {
                    // A missing or empty material list throws, and the catch hides the whole row
                    // instead of leaving an empty slot.
                    ImageListBean.ListBean.MaterialBean material = bean.getList().get(0).getMaterial().get(0);
                    ImageLoader.getInstance().loadImage((Activity) context, material.getImg_url(), adImage, R.drawable.fslp_loadimage_error);
                } catch (Exception e) {
                    itemView.setVisibility(View.GONE);
                }

            }

            // Delegates to onSuccess, so both callbacks update the image the same way.
            @Override
            public void onCacheSuccess(Response<String> response) {
                onSuccess(response);
            }
        });
    }


    /**
     * Returns the new cache so callers can read the refreshed paid or VIP state that the rows now
     * show.
     */
    public CityCache refreshCache() {
        cache = new CityCache(context);
        notifyDataSetChanged();
        return cache;
    }


    /**
     * item点击
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> items) {
        // The cache is rebuilt together with the new items, so lock overlays use current state on
        // this rebind.
        cache = new CityCache(context);
        this.items = items;
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        // Does not rebind and does not affect existing holders; set it before rows are first
        // created.
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            // Layout 0: the door and balcony rows show the free badge, and all others hide it
            // because holders are recycled.
            JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            ((ListViewHolder) holder).mainImage.setImageResource(lockBean.getImg());

            if (lockBean.getName().equals("door")
                    || lockBean.getName().equals("balcony")) {
                ((ListViewHolder) holder).freeImage.setVisibility(View.VISIBLE);
            } else {
                ((ListViewHolder) holder).freeImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, lockBean);
                    }
                }
            });
            // The door row pulses: scaleX and scaleY go from 1.0 to 1.03 and back, and both are
            // played together. With a 1000 ms duration and two reverse repeats, each axis runs
            // three times, about 3000 ms in total. Each bind starts the pulse again.
            if (lockBean.getName().equals("door")) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f, 1.03f, 1.0f);
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                scaleX.setRepeatCount(2);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f, 1.03f, 1.0f);
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                scaleY.setRepeatCount(2);
                AnimatorSet set = new AnimatorSet();
                set.play(scaleX);
                set.play(scaleY);
                set.setDuration(1000);
                set.start();
            }
        } else if (holder instanceof OtherViewHolder) {
            // Layout 1: text shows getCnDesc() and descText shows getCnName().
            JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            ((OtherViewHolder) holder).itemImage.setImageResource(lockBean.getImg());
            ((OtherViewHolder) holder).text.setText(lockBean.getCnDesc());
            ((OtherViewHolder) holder).descText.setText(lockBean.getCnName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, lockBean);
                    }
                }
            });
        } else if (holder instanceof ProductViewHolder) {
            BaZaiAdBean.DataBean bean = (BaZaiAdBean.DataBean) items.get(position);
            // The product's name, description and link come from the JSON in extend_info. The
            // group value is used as the ad label, so each bind issues a new request.
            AdInfoBean adInfoBean = new Gson().fromJson(bean.getExtend_info(), AdInfoBean.class);
            ((ProductViewHolder) holder).descText.setText(adInfoBean.getDesc());
            ((ProductViewHolder) holder).nameText.setText(adInfoBean.getName());
            loadAdImage(bean.getGroup(), ((ProductViewHolder) holder).productImage, holder.itemView);
            ((ProductViewHolder) holder).knowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtils.openWebPage((Activity) context, adInfoBean.getUrl());
                }
            });
        } else if (holder instanceof ChooseViewHolder) {
            JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            ((ChooseViewHolder) holder).chooseImage.setImageResource(lockBean.getImg());
            ((ChooseViewHolder) holder).directionText.setText(lockBean.getCnName());
            // The lock overlay is hidden for paid or VIP users and always for the door, balcony
            // and master rows; every other direction shows it.
            if (cache.isJiajuPaid() || cache.isVip() || BannerLoader.isVip() || lockBean.getName().equals("door") || lockBean.getName().equals("balcony") || lockBean.getName().equals("master")) {
                ((ChooseViewHolder) holder).lockLayout.setVisibility(View.GONE);
            } else {
                ((ChooseViewHolder) holder).lockLayout.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, lockBean);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here for the ad loader's Activity cast and for caches built later; the lock state
        // is read again now that there is a context.
        context = parent.getContext();
        cache = new CityCache(context);
        // Decided by this.viewType, not the viewType parameter. The parameter is always 0 here
        // because getItemViewType is not overridden.
        if (this.viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_list, parent, false);
            return new ListViewHolder(view);
        } else if (this.viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_other, parent, false);
            return new OtherViewHolder(view);
        } else if (this.viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false);
            return new ProductViewHolder(view);
        } else if (this.viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_choose, parent, false);
            return new ChooseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false);
            return new ProductViewHolder(view);
        }
    }

    /**
     * 展示类ViewHolder
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private ResizableImageView mainImage, freeImage;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            mainImage = (ResizableImageView) itemView.findViewById(R.id.jiajvItemImg);
            ImageView decImage = (ImageView) itemView.findViewById(R.id.jiajvItemDec);
            freeImage = (ResizableImageView) itemView.findViewById(R.id.jiajvjFree);
        }
    }

    /**
     * 客厅，餐厅等text体
     */
    public class OtherViewHolder extends RecyclerView.ViewHolder {

        private TextView text, descText;

        private ImageView itemImage;


        public OtherViewHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.jiajvText);
            itemImage = (ImageView) itemView.findViewById(R.id.jiajvItemImg);
            descText = (TextView) itemView.findViewById(R.id.jiajvDesc);
        }
    }

    /**
     * 产品
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView knowText, nameText, descText;

        private ImageView productImage;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            knowText = (TextView) itemView.findViewById(R.id.jiajvProductKnow);
            nameText = (TextView) itemView.findViewById(R.id.jiajvProductName);
            descText = (TextView) itemView.findViewById(R.id.jiajvProductDesc);
            productImage = (ImageView) itemView.findViewById(R.id.jiajvProductImg);
        }
    }

    /**
     * 方位选择类
     */
    public class ChooseViewHolder extends RecyclerView.ViewHolder {

        private TextView directionText;

        private ConstraintLayout lockLayout;

        private ImageView chooseImage;


        public ChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            directionText = itemView.findViewById(R.id.jiajvChooseFangwei);
            lockLayout = itemView.findViewById(R.id.jiajvLock);
            chooseImage = itemView.findViewById(R.id.jiajvChooseImg);
        }
    }


    /**
     * 回调
     * int:点击位置
     * JiajvLockBean:点击的项
     */
    public interface OnItemClickListener {
        void onItemClick(int position, JiajvLockBean lockBean);
    }
}
