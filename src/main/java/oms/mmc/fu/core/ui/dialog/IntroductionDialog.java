/*
 * Presents a swipeable introduction of nine pages, each pairing a text resource with an image,
 * inside a ViewPager with a custom page transformer and a row of indicator images. The constructor
 * inflates every page up front and keeps them in viewList; the inner adapter adds and removes
 * those pages by position. A page change listener makes the done button clickable only on the last
 * page and updates the indicators. The last page also carries its own button, which sets
 * introFinished before dismissing, so callers can tell that path apart from the close and done
 * buttons.
 */
package oms.mmc.fu.core.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.lingfu.IntroPageTransformer;
import oms.mmc.widget.BaseDialog;

public class IntroductionDialog extends BaseDialog {
    /**
     * Must have the same length as pageImages. The constructor indexes both arrays with the same
     * i, the adapter counts pageImages, and the page listener counts pageTexts.
     */
    int[] pageTexts = {
            R.string.introdiction_dialog_text1, R.string.introdiction_dialog_text2, R.string.introdiction_dialog_text3,
            R.string.introdiction_dialog_text7, R.string.introdiction_dialog_text8, R.string.introdiction_dialog_text9,
            R.string.introdiction_dialog_text10, R.string.introdiction_dialog_text5, R.string.introdiction_dialog_text6
    };
    int[] pageImages = {R.drawable.fy_intro_dialog_1, R.drawable.fy_intro_dialog_2, R.drawable.fy_intro_dialog_5,
            R.drawable.fy_intro_dialog_8, R.drawable.fy_intro_dialog_3, R.drawable.fy_intro_dialog_7,
            R.drawable.fy_intro_dialog_9, R.drawable.fy_intro_dialog_6, R.drawable.fy_intro_dialog_4};
    Context context;
    ViewPager viewPager;
    LinearLayout daohang;
    LayoutInflater inflater;
    Button done;
    List<View> viewList;
    /**
     * Page the dialog opens on. A value of 0 leaves the pager on its first page.
     */
    int index=0;
    boolean smoothScroll=true;
    /**
     * Set to true only by the button on the last page. Closing through close or done leaves it
     * false.
     */
    public boolean introFinished=false;

    public IntroductionDialog(Context context,int index,boolean smoothScroll) {
        super(context, R.style.BgColorDialog);
        this.context = context;
        this.index=index;
        this.smoothScroll=smoothScroll;
        // This local list shadows the field until it is assigned just before the adapter is set.
        List<View> viewList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_introductions, null, false);
        for (int i = 0; i < pageTexts.length; i++) {
            View view = inflater.inflate(R.layout.item_introductions, null, false);
            TextView textView = (TextView) view.findViewById(R.id.text);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_1);
            textView.setText(pageTexts[i]);
            imageView.setImageResource(pageImages[i]);
            // Only the last page shows its button.
            if (i == pageTexts.length - 1) {
                Button button=(Button) view.findViewById(R.id.go2017);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introFinished= true;
                        dismiss();
                    }
                });
            }
            viewList.add(view);
        }
        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        daohang = (LinearLayout) content.findViewById(R.id.daohang);
        viewPager = (ViewPager) content.findViewById(R.id.content);
        viewPager.setPageTransformer(false,new IntroPageTransformer(context));
        done = (Button) content.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Done starts unclickable; onPageSelected turns it on when the last page is reached.
        done.setClickable(false);
        this.viewList=viewList;
        viewPager.setAdapter(new DialogPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With nine pages, position 8 makes done clickable and shows the second label. Any
                // other position disables it and shows the first label.
                if (position == pageTexts.length - 1) {
                    done.setClickable(true);
                    done.setText(R.string.done2);
                } else {
                    done.setClickable(false);
                    done.setText(R.string.done1);
                }
                // daohang must already hold one ImageView child per page, because each getChildAt
                // result is cast and used directly. The current page gets one drawable and every
                // other page gets the other.
                for (int i = 0; i < pageTexts.length; i++) {
                    ImageView imageView = (ImageView) daohang.getChildAt(i);
                    imageView.setImageResource(i == position ? R.drawable.fy_introductions_putong : R.drawable.fy_introductions_mei);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Listeners are attached before setCurrentItem runs. That way a jump to a non-zero index
        // fires onPageSelected and updates done and the indicators.
        setContentView(content);
        if (this.index!=0)
            viewPager.setCurrentItem(this.index,this.smoothScroll);

    }

    public class DialogPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are built once and reused: the same view is added on instantiate and removed on
         * destroy. The view itself is the key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
