/*
 * Shows a frameless dialog holding a swipeable guide of images. The caller passes indices into
 * guideImages as "show_items"; each index becomes one page. showOnce can record a
 * SharedPreferences flag under a key, so that guide is shown at most once. GuideAdapter maps each
 * page to its image and shows a close button only on the last page. The dot indicator appears only
 * when there is more than one page.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.widget.viewflow.CircleFlowIndicator;
import oms.mmc.widget.viewflow.ViewFlow;

public class GuideDialogFragment extends DialogFragment {

    /**
     * Indices into guideImages, one per page; empty until onCreate copies them from the arguments.
     */
    private int[] showItems;
    /**
     * Eleven entries, valid indices 0 to 10; indices 0 and 5 show the same drawable, and so do 6
     * and 7.
     */
    private int[] guideImages;
    
    /**
     * Index sets for showOnce/newInstance: groupOne gives two pages (guide_02, guide_03), and
     * groupTwo gives a single page (guide_04) with the indicator hidden.
     */
    public static final int groupOne[] = new int[]{1,2};

    public static final int groupTwo[] = new int[]{3};
    
    public GuideDialogFragment() {
        showItems = new int[0];
        guideImages = new int[] {
                R.drawable.ziwei_plug_guide_01,
                R.drawable.ziwei_plug_guide_02,
                R.drawable.ziwei_plug_guide_03,
                R.drawable.ziwei_plug_guide_04, 
                R.drawable.ziwei_plug_guide_05,
                R.drawable.ziwei_plug_guide_01,
                R.drawable.ziwei_plug_new_guide_02,
                R.drawable.ziwei_plug_new_guide_02,
                R.drawable.ziwei_plug_new_guide_03,
                R.drawable.ziwei_plug_new_guide_04,
                R.drawable.ziwei_plug_new_guide_05,
        };
    }
    
    public static GuideDialogFragment newInstance(int[] showWhat , boolean showTop) {
        GuideDialogFragment fragment = new GuideDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray("show_items", showWhat);
        args.putBoolean("show_top", showTop);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * With a non-null key, the flag is checked and then written with a synchronous commit before
     * showing, so a second call with the same key returns early. A null key always shows the
     * dialog. The transaction is added to the back stack, so Back pops it.
     */
    public static void showOnce(Context context , FragmentManager fm ,String key, final int[] showWhat ,boolean showTop) {
        if (key != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.getBoolean(key, false)) return;
            preferences.edit().putBoolean(key, true).commit();
        }
        
        DialogFragment fragment = newInstance(showWhat,showTop) ;
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        fragment.show(ft, "guide_dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.ZIWEIMMCGuideDialog);
        Bundle args = getArguments();
        if (null != args) {
            showItems = args.getIntArray("show_items");
            args.getBoolean("show_top");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ziwei_plug_guide_instruction, null);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewFlow viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        GuideAdapter adapter = new GuideAdapter(getActivity());
        // The side buffer equals the page count, so the flow can keep every page's view around
        // instead of rebuilding pages while swiping.
        viewFlow.setSideBuffer(adapter.getCount());
        adapter.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewFlow.setAdapter(adapter);

        CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        // A single page needs no position dots, so the indicator is hidden and not attached to the
        // flow.
        if (showItems.length > 1) {
            Drawable drawableOn = getResources().getDrawable(R.drawable.ziwei_plug_point_on);
            Drawable drawableOff = getResources().getDrawable(R.drawable.ziwei_plug_point_off);
            indic.setPointDrawables(drawableOn, drawableOff);
            viewFlow.setFlowIndicator(indic);
        } else {
            indic.setVisibility(View.GONE);
        }
    }
    
    private class GuideAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private OnClickListener clickListener;
        
        public GuideAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        
        public void setClickListener(OnClickListener listener) {
            clickListener = listener;
        }
        
        @Override
        public int getCount() {
            return showItems.length;
        }

        @Override
        public Integer getItem(int position) {
            return showItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view and its holder are built once per new view; the close listener is set only
            // here because every page uses the same listener.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.ziwei_plug_guide_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.guide_img);
                holder.button = (Button)convertView.findViewById(R.id.guide_button);
                holder.button.setOnClickListener(clickListener);
                convertView.setTag(holder);
            }
            // Button visibility is set in both branches below because a reused view may still
            // carry the state of another position.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The item value must be a valid guideImages index (0 to 10); any other value throws
            // ArrayIndexOutOfBoundsException.
            int id = guideImages[getItem(position)];
            holder.image.setBackgroundResource(id);
            
            // 只在最后一页显示按钮
            if (position == getCount() - 1)
            	holder.button.setVisibility(View.VISIBLE);
            else
            	holder.button.setVisibility(View.GONE);
            return convertView;
        }
        
        private class ViewHolder {
            ImageView image;

            Button button;
        }
        
    }
}
