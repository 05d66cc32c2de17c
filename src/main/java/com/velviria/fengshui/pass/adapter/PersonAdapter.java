/*
 * Displays a list of FengShuiZhaizhuModel people, showing each person's name, gender text, avatar
 * and formatted birthday. Taps and long taps are reported by position to PersonActionListener. The
 * constructor keeps the application context and an inflater built from it, and getString resolves
 * the format strings used while binding. The list is held as passed in, so it must not be null.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.talvavan.pay.TimeUtils;

import java.util.List;

import oms.mmc.app.baziyunshi.util.BirthdayFormatter;

public class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FengShuiZhaizhuModel> persons;
    private LayoutInflater inflater;

    public PersonAdapter(Context context, List<FengShuiZhaizhuModel> person) {
        // Keeping the application context means the adapter does not hold an Activity; inflation
        // and strings both come from this context.
        this.context = context.getApplicationContext();
        persons = person;
        inflater = LayoutInflater.from(this.context);
    }

    public String getString(int strId) {
        return this.context.getResources().getString(strId);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fslp_person_update_item, parent, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is 1 pixel, not 1dp, and leaves a thin gap below each row.
        lp.bottomMargin = 1;
        view.setLayoutParams(lp);
        return new PersonViewHolder(view);
    }

    /**
     * 人物事件监听
     */
    public interface PersonActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Public and read at click time, so it can be replaced without rebinding.
     */
    public PersonActionListener actionListener;

    public void setOnPersonActionListener(PersonActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        FengShuiZhaizhuModel fengShuiZhaiZhu = persons.get(position);
        String nameStr = String.format(getString(R.string.fslp_person_name_format), fengShuiZhaiZhu.getName());
        viewHolder.nameText.setText(nameStr);
        int sex = fengShuiZhaiZhu.getGender();
        // Gender 1 selects the male string and man avatar; any other value, including 0, selects
        // the female ones.
        String sexStr = getString(sex == 1 ? R.string.eightcharacters_male : R.string.eightcharacters_female);
        viewHolder.sexText.setText(String.format(getString(R.string.fslp_person_gender_format), sexStr));
        viewHolder.headerImage.setImageResource(sex == 1 ? R.drawable.fslp_userinfo_man : R.drawable.fslp_userinfo_female);
        String birth = fengShuiZhaiZhu.getBirthday();
        // The stored birthday string is converted to milliseconds by TimeUtils.parseMillis and
        // then formatted for display.
        String birthDay = BirthdayFormatter.format(context, TimeUtils.parseMillis(birth));
        viewHolder.birthdayText.setText(birthDay);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }

            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so a click is not also delivered when
                // the finger lifts.
                return true;
            }
        });
    }

    /**
     * 人物列表ViewHolder
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView sexText;
        private ImageView headerImage;
        private TextView birthdayText;

        public PersonViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserName);
            sexText = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserSex);
            birthdayText = (TextView) itemView.findViewById(R.id.fslpPersonUpdateUserBirthday);
            headerImage = (ImageView) itemView.findViewById(R.id.baZiPersonUpdateHeader);
        }

    }
}
