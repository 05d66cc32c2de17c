/*
 * On creation reads the house facing from the intent, turns it into text through
 * FengShuiCalculator and shows it in the header. It then copies each saved contact's name, gender
 * and birthday into a list for PersonAdapter. An empty-state view appears when there are no
 * contacts. The list is built only in onCreate, so contacts added while the screen is open appear
 * only when it is created again.
 */
package com.velviria.fengshui.pass.order.zhaizhu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.pass.adapter.PersonAdapter;
import com.velviria.fengshui.pass.ui.FslpBaseTitleActivity;
import com.velviria.fengshui.pass.utils.FengShuiCalculator;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.ArrayList;
import java.util.List;

/** The house owners: the persons saved in the app, for the house facing "extra_oriente". */
public class ZhaizhuListActivity extends FslpBaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_zhaizhu_list);
        // The extra holds a direction string, which is turned into display text before being
        // formatted into the header.
        String facing = FengShuiCalculator.getDirectionText(getIntent().getStringExtra("extra_oriente"));
        ((TextView) findViewById(R.id.zhaizhuOriente)).setText(getString(R.string.fslp_zhaizhu_oriente, facing));
        List<FengShuiZhaizhuModel> persons = new ArrayList<>();
        // Rows follow the order in which getContacts returns the contacts.
        for (ContactWrapper contact : ContactManager.getInstance().getContacts()) {
            persons.add(new FengShuiZhaizhuModel(contact.getName(), contact.getGender(), contact.getBirthday()));
        }
        RecyclerView list = findViewById(R.id.zhaizhuList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PersonAdapter(this, persons));
        // Visible only when no contact was found; the list itself stays in place either way.
        findViewById(R.id.zhaizhuEmpty).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
