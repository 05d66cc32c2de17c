/*
 * Builds the school page as a list with one row per book from a string array and a footer button
 * that opens the masters' screen. Instances are cached per position in a static SparseArray.
 * Nothing is loaded in the background, so loadData reports success at once.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BaziMingjiaActivity;
import oms.mmc.app.baziyunshi.activity.BazixuetangZixunActivity;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * The school page: the books (each opens in the reading screen) and the masters' page.
 */
public class XuetangFragment extends BaseBaziFragment {

    private static SparseArray<XuetangFragment> instances;

    private int position;

    public static XuetangFragment getInstance(int position) {
        if (instances == null) {
            instances = new SparseArray<>();
        }
        XuetangFragment fragment = instances.get(position);
        if (fragment == null) {
            fragment = new XuetangFragment();
            // Position is kept only in this field, and getFragmentType returns it.
            fragment.position = position;
            instances.put(position, fragment);
        }
        return fragment;
    }

    public static void clearInstances() {
        instances = null;
    }

    public void onPageShown() {
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, parent, false);
        String[] books = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        Button masters = new Button(getActivity());
        masters.setText(R.string.eightcharacters_dashi_jieshao);
        masters.setOnClickListener(v -> startActivity(new Intent(getActivity(), BaziMingjiaActivity.class)));
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        list.addFooterView(masters);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, books));
        list.setOnItemClickListener((p, v, index, id) -> {
            // The footer row's index equals books.length (with 5 books it is index 5), so this
            // check stops it from opening a book.
            if (index < books.length) {
                // The row index reaches the reading screen as key_book_position.
                startActivity(new Intent(getActivity(), BazixuetangZixunActivity.class).putExtra("key_book_position", index));
            }
        });
        contentView = list;
        return list;
    }

    @Override
    protected int getFragmentType() {
        return position;
    }
}
