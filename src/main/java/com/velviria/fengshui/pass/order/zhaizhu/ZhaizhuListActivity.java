package com.velviria.fengshui.pass.order.zhaizhu;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.fengshui.R;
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
        String facing = FengShuiCalculator.getDirectionText(getIntent().getStringExtra("extra_oriente"));
        ((TextView) findViewById(R.id.zhaizhuOriente)).setText(getString(R.string.fslp_zhaizhu_oriente, facing));
        List<String> names = new ArrayList<>();
        for (ContactWrapper contact : ContactManager.getInstance().getContacts()) {
            names.add(contact.getName());
        }
        ListView list = findViewById(R.id.zhaizhuList);
        list.setEmptyView(findViewById(R.id.zhaizhuEmpty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
