/*
 * Lists the entries of the jiajv_fangxiang string array as rows. Each entry is a comma-separated
 * string: its first field is shown, and its second field is passed to OnGuideClickListener when
 * the row is clicked. Nothing appears until loadGuideItems has run, because guideItems stays null
 * and getItemCount returns zero. Clicks are ignored until setClickEnabled(true) is called.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;

public class JiajvGuideAdapter extends RecyclerView.Adapter<JiajvGuideAdapter.GuideViewHolder> {

    private Activity activity;

    private String[] guideItems;

    /**
     * Read inside the click lambda rather than at bind time, so toggling it takes effect without a
     * rebind.
     */
    private boolean click = false;


    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        String item = guideItems[position];
        // itemPiece[1] is read only when a click is delivered, so an entry needs a second field
        // for its click to report a key.
        String[] itemPiece = item.split(",");
        holder.fangwei.setText(itemPiece[0]);

        // Only row 1 shows the door text and the "（大门）" label. The else branch clears both,
        // because a recycled holder may last have shown row 1.
        if (position == 1) {
            holder.doorText.setVisibility(View.VISIBLE);
            holder.doorLabel.setText("（大门）");
        } else {
            holder.doorText.setVisibility(View.GONE);
            holder.doorLabel.setText("");
        }

        // Only row 4 shows the centre image; other rows hide it for the same recycling reason.
        if (position == 4) {
            holder.centerImage.setVisibility(View.VISIBLE);
        } else {
            holder.centerImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (!click) {
                return;
            }
            if (listener != null) {
                listener.onGuideClick(itemPiece[1]);
            }
        });
    }

    public JiajvGuideAdapter(Activity activity) {
        this.activity = activity;
    }

    public void loadGuideItems() {
        // Loads the array from the activity's resources and rebinds all rows; it must be called
        // before the list has any content.
        guideItems = activity.getResources().getStringArray(R.array.jiajv_fangxiang);
        notifyDataSetChanged();
    }

    public void setSelectedText(String content) {
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_jiajv_guide, parent, false);
        return new GuideViewHolder(view);
    }

    public void setClickEnabled(boolean click) {
        this.click = click;
    }

    private OnGuideClickListener listener;

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return guideItems == null ? 0 : guideItems.length;
    }

    /**
     * ViewHolder
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {

        private TextView fangwei, doorText, doorLabel;
        private ImageView centerImage;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            fangwei = itemView.findViewById(R.id.jiajvGuideFangwei);
            doorText = itemView.findViewById(R.id.jiajvGuideDoor);
            doorLabel = itemView.findViewById(R.id.door);
            centerImage = itemView.findViewById(R.id.jiajvCenterImg);
        }
    }

    public interface OnGuideClickListener {
        void onGuideClick(String key);
    }
}
