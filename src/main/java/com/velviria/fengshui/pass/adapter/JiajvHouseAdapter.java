/*
 * Binds comma-separated house strings to rows showing a name, an image and a "宜" or "忌" tag; on
 * locked rows a lock icon replaces the tag. Field 0 is the name, field 1 the type key, field 2 the
 * rating text and field 3 a drawable resource name. A row is unlocked when the CityCache reports
 * isJiajuPaid or isVip, when BannerLoader.isVip() is true, or when the type is "balcony" or
 * "gate". The click listener receives the name, type, position and lock flag.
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
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.pass.utils.BannerLoader;

import java.util.List;

public class JiajvHouseAdapter extends RecyclerView.Adapter<JiajvHouseAdapter.HouseViewHolder> {

    private Activity activity;

    private List<String> houses;

    /**
     * Created from the activity in the constructor and replaced by setContext, so it is never null
     * once the adapter exists.
     */
    private CityCache cache;


    @Override
    public void onBindViewHolder(@NonNull HouseViewHolder holder, int position) {
        try {


            String item = houses.get(position);
            // Field 2 must exist, or the catch below ends the bind early.
            String name = item.split(",")[0];
            String goodText = item.split(",")[2];

            String desc;
            // Example: a third field of "吉利" or "不好不坏" yields "宜" with the yiji background; any
            // other text yields "忌" with the ji background.
            if (goodText.equals("吉利") || goodText.equals("不好不坏")) {
                desc = "宜";
                holder.houseGood.setBackgroundResource(R.drawable.item_jiajv_bazhai_yiji_bg);
            } else {
                desc = "忌";
                holder.houseGood.setBackgroundResource(R.drawable.item_jiajv_bazhai_ji_bg);
            }

            boolean isLocked = true;

            // Paid or VIP state is checked first, so it unlocks every type. Otherwise only
            // "balcony" and "gate" rows are free. Each branch sets both the lock icon and the tag,
            // so recycled rows never keep the other row's state.
            if (cache.isJiajuPaid() || cache.isVip() || BannerLoader.isVip()) {
                holder.lockImage.setVisibility(View.GONE);
                holder.houseGood.setVisibility(View.VISIBLE);
                isLocked = false;
            } else if (item.split(",")[1].equals("balcony") || item.split(",")[1].equals("gate")) {
                holder.lockImage.setVisibility(View.GONE);
                holder.houseGood.setVisibility(View.VISIBLE);
                isLocked = false;
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);
                holder.houseGood.setVisibility(View.GONE);
                isLocked = true;
            }


            holder.houseName.setText(name);
            holder.houseGood.setText(desc);

            // Field 3 is looked up by name as a drawable in the app's package; an unknown name
            // makes getIdentifier return 0.
            holder.houseImage.setImageResource(activity.getResources().getIdentifier(item.split(",")[3], "drawable", activity.getPackageName()));
            // Copied into an effectively final local so the anonymous listener can capture it.
            boolean finalIsLocked1 = isLocked;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The lock flag passed is the one computed at bind time, so it does not
                        // reflect paid state that changed after the last rebind.
                        listener.onHouseClick(name, item.split(",")[1], position, finalIsLocked1);
                    }
                }
            });
        } catch (Exception e) {
            String errorInfo = "reason:" + e.getLocalizedMessage();
        }
    }

    public JiajvHouseAdapter(Activity activity) {
        this.activity = activity;
        cache = new CityCache(activity);
    }

    public void setContext(Context context) {
        // Rebuilding the cache and rebinding makes changed paid or VIP state show on every row.
        cache = new CityCache(context);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_bazhai, parent, false);
        return new HouseViewHolder(view);
    }

    private OnHouseClickListener listener;

    public void setOnHouseClickListener(OnHouseClickListener listener) {
        this.listener = listener;
        // The listener field is read at click time, so this rebind only re-runs binding.
        notifyDataSetChanged();
    }

    public void setHouses(List<String> houses) {
        this.houses = houses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return houses == null ? 0 : houses.size();
    }

    /**
     * ViewHolder
     */
    public class HouseViewHolder extends RecyclerView.ViewHolder {

        private TextView houseName, houseGood;

        private ImageView houseImage, lockImage;

        public HouseViewHolder(@NonNull View itemView) {
            super(itemView);
            houseName = (TextView) itemView.findViewById(R.id.jiajvHouse);
            houseGood = (TextView) itemView.findViewById(R.id.jiajvHouseGood);
            houseImage = (ImageView) itemView.findViewById(R.id.jiajvBazhaiImg);
            lockImage = (ImageView) itemView.findViewById(R.id.jiajvLock);
        }
    }

    /**
     * 点击处理回调
     * name：方位名
     * type：英文对应String
     * position：位置
     * isLock：有锁为true
     */
    public interface OnHouseClickListener {
        void onHouseClick(String name, String type, int position, boolean isLock);
    }
}
