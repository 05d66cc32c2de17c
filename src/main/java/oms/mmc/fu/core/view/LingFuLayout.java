/*
 * Builds and animates a pack of cards inside a FrameLayout. createViews stacks a box, cover, tip
 * texts, effect overlays and a horizontal strip of adapter cards, and setupView scales each piece
 * from a 480-unit-wide design frame whenever layout changes. The two touch handlers tell taps from
 * drags: a drag ends in fling, which asks the inner PreviewController for a move sequence, and a
 * tap on the card toggles a zoomed preview. PreviewController builds the animator sets for
 * opening, spreading, scrolling, jumping, spell effects and closing, and their end callbacks
 * update the shared position, status, dot row and LingFuListener. touchEnabled is cleared in
 * initViews and set again only by animation end callbacks or the no-cards reveal path, so
 * setAdapter, setOnLingFuListener and createViews must come before the first layout and any
 * animation.
 */
package oms.mmc.fu.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;


import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.ui.effect.FlyInSprite;
import oms.mmc.fu.core.view.anim.AnimatorCallback;
import oms.mmc.util.DebugConfig;

public class LingFuLayout extends FrameLayout {
    /**
     * Design units, turned into pixels by multiplying with scale (frame width / 480); on a 720 px
     * wide frame scale is 1.5, so the box becomes 634 x 882 and the shadow 52 px high.
     */
    private static final float[] BOX_SIZE = {423F, 588F ,35F};//宽度,高度,阴影高度
    /**
     * Both values become box margins after scaling; the top one also has headerHeight added so the
     * box sits under the top view.
     */
    private static final float[] BOX_OFFSET = {28.5F, 28.5F};//marginLeft = 28.5,marginTop = 28.5
    /**
     * Width and height of edgeView in design units; its horizontal place comes from its centered
     * gravity, not from a margin.
     */
    private static final float[] EDGE_SIZE = {250F, 525F};
    /**
     * Index 0 becomes itemMargin, the stacked cards' left margin, and index 1 the card top offset
     * below the header; at scale 1.5 itemMargin is 130 and itemSpacing, a quarter of that, is 32.
     */
    private static final float[] ITEM_SIZE = {87F, 87F};
    /**
     * Unscaled card size; many layout sums multiply the scaled size by 1.1 to match createScaleUp.
     * At scale 1.5 a card is 459 x 712 and its enlarged size 504 x 783.
     */
    private static final int[] CARD_SIZE = {306, 475};
    /**
     * Shared by lightOpenView and coverView; only the cover gets both width and height, the light
     * view gets just the width.
     */
    private static final float[] LIGHT_SIZE = {410F, 556F};
    private static final float[] LIGHT_OFFSET = {35F, 44.5F};
    /**
     * Static and mutable, so every instance shares it; setupView overwrites it with the dot row
     * width per dot, and updateDotLayout multiplies it back by the dot count to centre the row.
     */
    private static float sDotMarginLineTo = 35F;

    /**
     * INIT_HALF holds before the pack is opened and after a reveal with no cards; move, jump and
     * next sequences refuse to build in it. INIT_FULL is set only for an instant before SCROLL,
     * and PREVIEW holds while the overlay card is zoomed.
     */
    public enum Status {
        INIT_HALF,
        INIT_FULL,
        SCROLL,
        PREVIEW
    };

    /**
     * Every callback is invoked without a null check from animation callbacks, so a listener must
     * be set before any sequence runs; onPositionChanged is passed -1 when the last card is
     * reached or the pack opens with no cards.
     */
    public interface LingFuListener {
        void onOpenFinished(boolean enterDetail);
        void onCloseFinished();
        void onPositionChanged(int position);
        void onCardChanged(int position);
        void onFuEnterFinished(int position);
        void onFuLeaveFinished(int position);
        void onLastCardReached();
        void onJumpFinished();
        void onMoveFinished();
        void onFlipHintClick();
    }

    // drag related fields
    private float lastX;
    private float lastY;
    private float downY;
    /**
     * -1 means no pointer is tracked; the intercept MOVE branch stops early on it, and both
     * handlers set it back to -1 when a gesture ends.
     */
    private int activePointerId = -1;
    /**
     * Paging slop rather than the plain touch slop; both handlers need a move larger than this
     * before they treat it as a drag.
     */
    private int touchSlop;
    private int maxFlingVelocity;
    private boolean isDragging;
    private boolean isHorizontalScroll;
    private VelocityTracker velocityTracker;

    /**
     * Height of the adapter's top view, added to every top margin in setupView so the pack lays
     * out below it.
     */
    private int headerHeight = 0;

    private int cardWidth = 0;
    private int cardHeight = 0;
    private int cardTop = 0;

    /**
     * Starts at INIT_HALF, so fling, scrollToPosition and playFinalAnimation do nothing until a
     * reveal or setup sequence moves it to SCROLL.
     */
    private Status status = Status.INIT_HALF;
    private float scale = 1;
    /**
     * Index into cardContainer's children, not into the adapter; addNextCard and addLastCard add
     * children, so it can point past adapter.getCount() - 1.
     */
    private int currentPostion = 0;

    private View topView = null;
    private ImageView boxView = null; //box
    private ImageView edgeView = null; //box edge
    private NestHorizontalScrollView scrollView = null; // scroll view
    public ImageView gongxiaoView = null; // gongxiao box view
    private FrameLayout cardContainer = null;
    private LinearLayout dotLayout = null;
    private ImageView coverView = null;
    private ImageView lightOpenView = null;//图片开关的光线
    private View bottomView = null;
    private ImageView flipHintView = null; //fan
    View shadowView = null; //shadow
    private TextView shiXiaoTipView = null; //gongxiao box effect text
    private TextView teShuFuTipView = null;

    private ImageView glowBackView = null; //glow back
    private ImageView spellView = null;
    private ImageView lightView = null;
    private ImageView highlightView = null;
    ShapeFlowView shapeFlowView = null;

    private View addNextCard = null;
    /**
     * The adapter's preview view, kept topmost at alpha 0 with non-clickable children except while
     * a preview is showing.
     */
    private View ensureLastCard = null;

    /**
     * True from startPreviewAnimation until the closing animation of stopPreviewAnimation ends.
     */
    public boolean isPreviewing = false;
    private PreviewController previewController = null;

    /**
     * While false, onInterceptTouchEvent returns false and onTouchEvent defers to FrameLayout, so
     * neither drags nor taps are handled.
     */
    private boolean touchEnabled = true;
    /**
     * Stamp of the last ACTION_DOWN outside preview; a tap within 500 ms of it is dropped when
     * previewing or while tapPending is still set.
     */
    private long lastTapTime = 0;
    private boolean tapPending = false;

    private LingFuListener lingFuListener = null;

    /**
     * Must be set through setAdapter before createViews, since initViews and setupView call it
     * without null checks.
     */
    CardAdapter<?> adapter = null;

    public LingFuLayout(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public LingFuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip their own drawing by default when they have no background; clearing the
        // flag keeps this layout in the draw pass.
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // Caps the velocity computed on ACTION_UP after a drag.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        previewController = new PreviewController();
    }

    private Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Guards addLastCard so the adapter's last-card view is appended once per instance; nothing
     * sets it back to false.
     */
    private boolean lastCardAdded = false;
    /**
     * Read in initViews, setupView and onTouchEvent, so it must be set before createViews; when
     * true no overlay card exists and taps are ignored.
     */
    public boolean noSecondCard = false;

    /**
     * Children are added bottom to top, so later views draw above earlier ones: the effect
     * overlays, shapeFlowView, the overlay card and the preview view end up on top. Each starts
     * with top-left WRAP_CONTENT params; setupView gives the real sizes and margins. Touch is
     * locked here and first unlocked at the end of an opening sequence.
     */
    private void initViews(Context context) {
        lockTouch();

        FrameLayout.LayoutParams lp = newCardParams(context);
        // The top view is stretched to full width; its later height becomes headerHeight.
        topView = adapter.getTopView(this);
        lp.width = LayoutParams.MATCH_PARENT;
        this.addView(topView, lp);//top

        boxView = new ImageView(context); // box
        boxView.setImageResource(R.drawable.fy_lingfu_box);
        lp = newCardParams(context);
        this.addView(boxView, lp);

        edgeView = new ImageView(context); // edge
        edgeView.setImageResource(R.drawable.fy_lingfu_edge);
        edgeView.setScaleType(ImageView.ScaleType.FIT_XY);
        lp = newCardParams(context);
        // setupView sets only this view's size and top margin, so the horizontal centering given
        // here is what keeps the edge centred.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.addView(edgeView, lp);

        gongxiaoView = new ImageView(context);
        gongxiaoView.setImageResource(R.drawable.fy_dade_gongxiao);
        lp = newCardParams(context);
        this.addView(gongxiaoView, lp);

        shadowView = adapter.getShadowView(this); // shadow
        lp = newCardParams(context);
        this.addView(shadowView, lp);

        // The inflated container supplies the scroll view, the card strip and the dot row; it is
        // inflated without a root, so it gets its layout params here.
        View scrollContainer = LayoutInflater.from(getContext()).inflate(R.layout.fy_layout_fu_container, null);
        scrollView = (NestHorizontalScrollView) scrollContainer.findViewById(R.id.fy_fu_scrollView);
        cardContainer = (FrameLayout) scrollContainer.findViewById(R.id.fy_fu_container_ll);
        dotLayout = (LinearLayout) scrollContainer.findViewById(R.id.fy_fu_dot_layout);
        lp = newCardParams(context);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        this.addView(scrollContainer, lp);

        flipHintView = new ImageView(context); //fan
        flipHintView.setImageResource(R.drawable.fy_flxt);
        lp = newCardParams(context);
        // Hidden until showFlipHintView.
        flipHintView.setVisibility(View.INVISIBLE);
        this.addView(flipHintView, lp);

        shiXiaoTipView = new TextView(context); //gongxiao box effect text
        shiXiaoTipView.setTextColor(0xfffff646);
        shiXiaoTipView.setText(R.string.shiXiaoTip);
        lp = newCardParams(context);
        shiXiaoTipView.setVisibility(View.INVISIBLE);
        this.addView(shiXiaoTipView, lp);

        lightOpenView = new ImageView(context);
        lightOpenView.setImageResource(R.drawable.fy_lingfu_light_open);
        lp = newCardParams(context);
        this.addView(lightOpenView, lp);
        // Fully transparent until createRevealSequence animates its alpha.
        ViewHelper.setAlpha(lightOpenView, 0);

        coverView = new ImageView(context);
        coverView.setImageResource(R.drawable.fy_lingfu_cover);
        lp = newCardParams(context);
        this.addView(coverView, lp);

        teShuFuTipView = new TextView(context); //teShuFuTip
        teShuFuTipView.setTextColor(0xfffed82a);
        teShuFuTipView.setTextSize(16);
        lp = newCardParams(context);
        teShuFuTipView.setVisibility(View.INVISIBLE);
        this.addView(teShuFuTipView, lp);

        // startPreviewAnimation and stopPreviewAnimation cast this view to ViewGroup and take
        // child 1 as a FrameLayout with at least two children, so the adapter's bottom view must
        // have that shape.
        bottomView = adapter.getBottomView();
        lp = newCardParams(context);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.addView(bottomView, lp); //init bottomView

        // With cards, all of them start stacked in the same place and are bound with mode 0 and no
        // delay. One dot per card plus one more is created, so 3 cards give 4 dots; refreshDots
        // keeps that same count + 1 rule.
        int count = adapter.getCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                lp = newCardParams(context);
                View cardView = adapter.getCardView(i, null, cardContainer);
                cardContainer.addView(cardView, lp);
                adapter.bindCard(i, cardView, shadowView, 0, false);
            }

            if (dotLayout.getChildCount() > 0) {
                dotLayout.removeAllViews();
            }
            for (int i = 0; i <= count; i++) {
                ImageView dotView = new ImageView(context);
                dotView.setImageResource(R.drawable.fy_introductions_mei);
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                dotLp.leftMargin = 10;
                dotLayout.addView(dotView, dotLp);
            }
        } else {// 如果没有卡片。就只有第一个卡片。
            lp = newCardParams(context);
            View cardView = adapter.getCardView(0, null, cardContainer);
            cardContainer.addView(cardView, lp);
        }
        //end 添加卡片

        glowBackView = new ImageView(context); //glow back view effect
        glowBackView.setBackgroundResource(R.color.oms_mmc_black_75_transparent);
        lp = newCardParams(context);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        this.addView(glowBackView, lp);
        // Dim full-screen layer, shown during preview and faded in and out by the spell sequence.
        ViewHelper.setAlpha(glowBackView, 0);

        spellView = new ImageView(context); //spellView
        spellView.setBackgroundResource(R.drawable.fy_lingfu_spell_kai);
        lp = newCardParams(context);
        this.addView(spellView, lp);
        ViewHelper.setAlpha(spellView, 0);

        lightView = new ImageView(context); //lightView
        lightView.setBackgroundResource(R.drawable.fy_lingfu_light);
        lp = newCardParams(context);
        this.addView(lightView, lp);
        ViewHelper.setAlpha(lightView, 0);

        highlightView = new ImageView(context); //highlightView
        highlightView.setBackgroundResource(R.drawable.fy_lingfu_highlight);
        lp = newCardParams(context);
        this.addView(highlightView, lp);
        ViewHelper.setAlpha(highlightView, 0);
        //初始化shape flow view
        shapeFlowView  = new ShapeFlowView(context);
        lp = newCardParams(context);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        this.addView(shapeFlowView, lp); //init shapeFlowd view


        // Each bitmap is decoded once and shared by many sprites.
        Bitmap bmp1 = decodeBitmap(R.drawable.fy_lingfu_flewin_1);
        Bitmap bmp2 = decodeBitmap(R.drawable.fy_lingfu_flewin_2);
        Bitmap bmp3 = decodeBitmap(R.drawable.fy_lingfu_flewin_3);
        List<ShapeEntity> shapes = new ArrayList<>();
        // i % 3 picks the bitmap and each pass adds sprites with indexes 0 to 3, so 20 passes give
        // 80 sprites: 28 use bmp1 (i = 0, 3, ... 18), 28 use bmp2 (i = 1, 4, ... 19) and 24 use
        // bmp3 (i = 2, 5, ... 17).
        int cpnt = 20;//控制产生碎片的次数，sprite的数量=cpnt*4;
        for(int i=0; i<cpnt;i++) {
            switch (i%3) {
                case 0:
                    shapes.add(new FlyInSprite(this, 0, bmp1, i));
                    shapes.add(new FlyInSprite(this, 1, bmp1, i));
                    shapes.add(new FlyInSprite(this, 2, bmp1, i));
                    shapes.add(new FlyInSprite(this, 3, bmp1, i));
                    break;
                case 1:
                    shapes.add(new FlyInSprite(this, 0, bmp2, i));
                    shapes.add(new FlyInSprite(this, 1, bmp2, i));
                    shapes.add(new FlyInSprite(this, 2, bmp2, i));
                    shapes.add(new FlyInSprite(this, 3, bmp2, i));
                    break;
                case 2:
                    shapes.add(new FlyInSprite(this, 0, bmp3, i));
                    shapes.add(new FlyInSprite(this, 1, bmp3, i));
                    shapes.add(new FlyInSprite(this, 2, bmp3, i));
                    shapes.add(new FlyInSprite(this, 3, bmp3, i));
                    break;
            }
        }

        shapeFlowView.setShapeEntity(shapes);

        // The overlay card is built from position 0 and added to this layout rather than to
        // cardContainer, so it is not moved by the scroll view.
        if (!noSecondCard) {
            lp = newCardParams(context);
            addNextCard = adapter.getCardView(0, null, cardContainer); //add next card , but invisible
            this.addView(addNextCard, lp);
            ViewHelper.setAlpha(addNextCard, 0);
        }
        // Added last so it lies above every other child.
        lp = newCardParams(context);
        ensureLastCard = adapter.getPreviewView();
        this.addView(ensureLastCard, lp);
        ViewHelper.setAlpha(ensureLastCard, 0);
    }

    /**
     * The context is not read; every child begins at top-left with WRAP_CONTENT, which leaves the
     * margins set later as the only positioning.
     */
    private FrameLayout.LayoutParams newCardParams(Context context) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        return lp;
    }

    private void clearEffect(Context context){
    }

    private void lockTouch() {
        touchEnabled = false;
    }

    private void unlockTouch() {
        touchEnabled = true;
    }

    /**
     * Recycling and nulling the tracker makes the next event obtain a fresh one; activePointerId
     * is left for the caller to reset.
     */
    private void resetTouchState() {
        isDragging = false;
        isHorizontalScroll = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return;
    }

    /**
     * True when a single horizontal step exceeds 6 px either way; oldX is not read. In
     * onInterceptTouchEvent a nonzero step of 6 px or less counts as horizontal scrolling and is
     * left to the child, while a step of 10 px goes on to the slop checks.
     */
    private boolean isVerticalFast(float oldX, float diffX) {
        if (diffX > 6 || diffX < -6) {
            return true;
        }
        return false;
    }

    /**
     * When the tracked pointer lifts, tracking moves to the other of the first two pointers, its Y
     * is taken as lastY and the tracker is cleared so the next fling speed is not mixed with the
     * lifted finger's motion.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
        return;
    }

    /**
     * Hit test against the unscaled stacked card rectangle in this layout's coordinates, with
     * exclusive edges: at scale 1.5 and no header, x between 130 and 589 and y between 130 and
     * 842. Outside it, or on the last child, nothing happens; inside it a SCROLL tap opens preview
     * and a PREVIEW tap closes it.
     */
    private void handleSingleTap(MotionEvent ev) {
        int left = itemMargin, right = cardWidth + itemMargin, top = cardTop, bottom = cardTop + cardHeight;
        int x = (int) ev.getX(), y = (int) ev.getY();
        String message = "singletap x=" + x + ", y=" + y;
        if (x < right && x > left && y > top && y < bottom) {//在卡内点击
            if (!isLastCard()) { //非最后一张卡
                if (status == Status.SCROLL) {
                    previewController.startPreviewAnimation();
                } else if (status == Status.PREVIEW) {
                    previewController.stopPreviewAnimation();
                }
            }
        }
    }

    private void requestParentDisallow(boolean disallow) {
        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Returns the child at the current index; ViewGroup.getChildAt yields null for an index
     * outside the child range.
     */
    final View getCurrentCentre() {
        return cardContainer.getChildAt((getCurrentPostion()));
    }

    private void notifyPosition(int position) {
        lingFuListener.onPositionChanged(position);
    }

    private void notifyCardChanged() {
        lingFuListener.onCardChanged(getCurrentPostion());
    }

    /**
     * True on the last child of the strip, which is the adapter's last-card view once addLastCard
     * has run.
     */
    private boolean isLastCard() {
        return getCurrentPostion() == cardContainer.getChildCount() - 1;
    }

    /**
     * Runs only in SCROLL. Touch is locked before the move sequence is built and unlocked at once
     * if none comes back; otherwise the sequence's end unlocks it. The sign of diffX picks the
     * direction: positive (finger moved right) goes back a card, negative goes forward.
     */
    private void fling(float diffX, float diffY) {
        if (status == Status.SCROLL) {
            disableInterception();
            AnimatorSet animatorSet = previewController.createMoveSequence(getCurrentCentre(), (int) diffX);
            if (animatorSet != null) {
                animatorSet.start();
            } else {
                enableInterception();
            }
        }
        return;
    }

    /**
     * The valid range is 0 to count inclusive, matching the count + 1 dots; other indexes are
     * ignored and missing dot views are skipped, so calling it before dots exist does nothing.
     */
    private void setCurrentDotPosition(int index) {
        int count = adapter.getCount();

        if(index <0 || index > count){
            return;
        }

        for(int i=0; i<= count; i++){
            ImageView dotView = (ImageView) dotLayout.getChildAt(i);

            if(i == index ) {
                if(null == dotView){
                    continue;
                }
                ((ImageView) dotLayout.getChildAt(i)).setImageResource(R.drawable.fy_introductions_putong);
            }else {
                if(null == dotView){
                    continue;
                }
                ((ImageView) dotLayout.getChildAt(i)).setImageResource(R.drawable.fy_introductions_mei);
            }
        }

    }

    /**
     * Brings the dot count toward count + 1: one or two missing dots are all added, more than two
     * add just one, and an excess removes one per call. With 5 cards (6 dots needed), 4 dots
     * become 6, but 2 dots become 3. When the count already matches, neither the highlight nor the
     * position is refreshed.
     */
    private void refreshDots() {
        if(null == dotLayout){
            return;
        }

        int count = adapter.getCount() + 1;

        int childCount = dotLayout.getChildCount();
        if (count != childCount) {
            if (count > childCount) {
                int less = count - childCount;
                // more than two missing dots: add only one
                if (less > 2) {
                    less = 1;
                }

                for (int i = 0; i < less; i++) {
                    ImageView dotView = new ImageView(getContext());
                    dotView.setImageResource(R.drawable.fy_introductions_mei);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 10;
                    dotLayout.addView(dotView, lp);
                }
            } else {
                dotLayout.removeViewAt(dotLayout.getChildCount() - 1);
            }
            setCurrentDotPosition(getCurrentPostion());
            updateDotLayout();
        }
    }

    /**
     * Width = cardWidth + 3 * itemMargin + childCount * (itemSpacing + cardWidth); at scale 1.5
     * with 3 children that is 459 + 390 + 3 * 491 = 2322 px. Used as a minimum width so the scroll
     * view can reach the spread-out cards.
     */
    private int computeContainerWidth() {
        int totalW = cardWidth + 3 * itemMargin; // initial width
        int count = cardContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            totalW += (itemSpacing + cardWidth); // card plus width
        }
        String message = "[lingfu] container width= " + totalW;
        return totalW;
    }

    private void updateContainerWidth() {
        cardContainer.setMinimumWidth(computeContainerWidth());
    }

    /**
     * Appends the adapter's last-card view after all children, at the slot positionCard gives its
     * index, with a right margin so the strip ends with a gap, then widens the container for it.
     */
    private void addLastCard() {
        if (!lastCardAdded) {
            lastCardAdded = true;
            View last = adapter.getLastCardView();
            int position = cardContainer.getChildCount();
            FrameLayout.LayoutParams lp = newCardParams(getContext());
            positionCard(position, lp);
            lp.rightMargin = itemMargin;
            cardContainer.addView(last, lp);
            updateContainerWidth();
        }
    }

    /**
     * Interception is controlled only through touchEnabled; these two wrappers are what the
     * animation callbacks use.
     */
    private void enableInterception() {
        unlockTouch();
    }

    private void disableInterception() {
        lockTouch();
    }

    /**
     * The parameter means hide: true makes the dot row GONE, false shows it; nothing else is
     * changed.
     */
    private void setCardVisible(boolean invisible) {
        if(null != dotLayout) {
            dotLayout.setVisibility(invisible ? GONE : View.VISIBLE);
        }
    }

    /**
     * Both are set in setupView from ITEM_SIZE and stay 0 until the first changed layout.
     */
    private int itemMargin = 0;
    private int itemSpacing = 0;

    /**
     * Gives each card the same size and the same spot, left margin itemMargin and top cardTop, so
     * after setupView all cards lie stacked on top of each other.
     */
    private FrameLayout.LayoutParams resetCardParams(int pos, FrameLayout.LayoutParams lp) {
        // scrollposition
        lp.width = cardWidth;
        lp.height = cardHeight;
        lp.leftMargin = itemMargin;
        lp.topMargin = cardTop;
        return lp;
    }

    /**
     * Left margin = (cardWidth * pos + (pos + 4) * itemSpacing) * 1.1 - prev * 0.1, where prev is
     * the existing left margin or itemMargin when that is 0. This is the end position used by
     * createSwipeSequence. At scale 1.5 with fresh params, pos 2 gives (918 + 192) * 1.1 - 13 =
     * 1208.
     */
    private FrameLayout.LayoutParams positionCard(int pos, FrameLayout.LayoutParams lp) {
        // scrollposition
        lp.width = cardWidth;
        lp.height = cardHeight;

        lp.leftMargin = (int) ((cardWidth * pos + (pos + 4) * itemSpacing) * 1.1f
                - (lp.leftMargin == 0 ? itemMargin : lp.leftMargin) * 0.1f);
        lp.topMargin = cardTop;
        return lp;
    }

    /**
     * Builds swipe animators from the last child down to index 1 and plays them in sequence, so
     * the last card moves out first and child 0 stays in place. With 3 children the order is card
     * 2 then card 1, and addLastCard runs when card 2's swipe ends. With 1 child or none no
     * animator is built and the else branch finishes right away.
     */
    private void setScrollStatus(Animator.AnimatorListener listener) {
        updateContainerWidth();
        int count = cardContainer.getChildCount();

        AnimatorSet setupSet = new AnimatorSet();
        List<Animator> animatorList = null;
        for (int pos = count; pos > 0; ) {
            pos--;
            if (pos > 0) {
                Animator animator = previewController.createSwipeSequence(cardContainer.getChildAt(pos), pos, count);
                if (pos == count - 1) {
                    // add last card
                    animator.addListener(new AnimatorCallback() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            addLastCard();
                        }
                    });
                }
                if (animatorList == null) {
                    animatorList = new ArrayList<Animator>();
                }
                animatorList.add(animator);
            } else if (count == 1) {
                addLastCard();
            }
        }
        // add setup animator
        if (animatorList != null) {
            setupSet.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    notifyPosition(getCurrentPostion());
                    lingFuListener.onOpenFinished(true);
                    adapter.bindCard(getCurrentPostion(), getCurrentCentre(), shadowView, 0, true);
                    enableInterception();
                    setCardVisible(false);
                    setCurrentDotPosition(0);
                }
            });
            setupSet.addListener(listener);
            setupSet.playSequentially(animatorList);
            setupSet.start();
        } else {
            // no cards to animate
            notifyPosition(getCurrentPostion());
            lingFuListener.onOpenFinished(true);
            adapter.bindCard(getCurrentPostion(), getCurrentCentre(), shadowView, 0, true);
            enableInterception();
            // With nothing to animate, the caller's listener is called directly with the
            // never-started set, so it runs before setScrollStatus returns; the listener must
            // therefore be non-null.
            listener.onAnimationEnd(setupSet);
            setCardVisible(false);
            setCurrentDotPosition(0);
        }
    }

    private void setCurrentPostion(int position) {
        this.currentPostion = position;
    }

    final int getCurrentPostion() {
        return this.currentPostion;
    }

    private void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Runs on each changed layout, after super.onLayout has laid out the children, and reads their
     * sizes from that pass. scale is frame width / 480, e.g. 1080 px gives 2.25. Every card is put
     * back on the stacked spot, so a layout change during the SCROLL state undoes the spread
     * positions.
     */
    private void setupView(Context context) {
        int frameWidth = getWidth();
        int frameHeight = getHeight();

        scale = frameWidth / 480F;

        headerHeight = topView.getHeight();

        // set box attribute
        FrameLayout.LayoutParams lp = (LayoutParams) boxView.getLayoutParams();
        // At scale 1.5: box 634 x 882, left 42 and top 42 + headerHeight.
        int boxwidth = (int) (BOX_SIZE[0] * scale);
        int boxheight = (int) (BOX_SIZE[1] * scale);
        int boxleft = (int) (BOX_OFFSET[0] * scale);
        int boxtop = (int) (BOX_OFFSET[1] * scale) + headerHeight;
        lp.width = boxwidth;
        lp.height = boxheight;
        lp.leftMargin = boxleft;
        lp.topMargin = boxtop;
        boxView.setLayoutParams(lp);

        lp = (LayoutParams) edgeView.getLayoutParams();
        lp.topMargin = boxtop;
        lp.width = (int) (EDGE_SIZE[0] * scale);
        lp.height = (int) (EDGE_SIZE[1] * scale);
        edgeView.setLayoutParams(lp);

        lp = (LayoutParams) shadowView.getLayoutParams();
        lp.topMargin = boxtop;
        lp.width = (int) frameWidth;
        // The shadow spans the full frame width at the box's top, with BOX_SIZE[2] as its height.
        lp.height = (int) (BOX_SIZE[2] * scale);
        shadowView.setLayoutParams(lp);

        // update card layout
        cardWidth = (int) (CARD_SIZE[0] * scale);
        cardHeight = (int) (CARD_SIZE[1] * scale);
        itemMargin = (int) (ITEM_SIZE[0] * scale);
        itemSpacing = (int) (itemMargin * 0.25f);
        cardTop = (int) (ITEM_SIZE[1] * scale) + headerHeight;

        // The width is updated before the loop below puts each card back on the stacked spot.
        updateContainerWidth();
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            View card = cardContainer.getChildAt(i);
            lp = (LayoutParams) card.getLayoutParams();
            lp = resetCardParams(i, lp);
            card.setLayoutParams(lp);
        }

        // light open position
        lp = (LayoutParams) lightOpenView.getLayoutParams();
        lp.width = (int) (LIGHT_SIZE[0] * scale);
        lp.leftMargin = (int) (LIGHT_OFFSET[0] * scale);
        // The light sits above the cover: its top is the cover top minus its own height plus 20
        // px. The pivot at the bottom-right corner makes the rotationX in createRevealSequence
        // hinge on the bottom edge.
        lp.topMargin = (int) (LIGHT_OFFSET[1] * scale - lightOpenView.getHeight() + 20f);
        lp.topMargin += headerHeight;
        lightOpenView.setLayoutParams(lp);
        ViewHelper.setPivotX(lightOpenView, lightOpenView.getWidth());
        ViewHelper.setPivotY(lightOpenView, lightOpenView.getHeight());

        lp = (LayoutParams) coverView.getLayoutParams(); //cover
        lp.width = (int) (LIGHT_SIZE[0] * scale);
        lp.height = (int) (LIGHT_SIZE[1] * scale);
        lp.leftMargin = (int) (LIGHT_OFFSET[0] * scale);
        lp.topMargin = (int) (LIGHT_OFFSET[1] * scale);
        lp.topMargin += headerHeight;
        coverView.setLayoutParams(lp);

        // The enlarged card size is used because cards are shown at scale 1.1. On a 720 px frame
        // at scale 1.5 the enlarged card is 504 wide, leftMargin centres it at 108, and
        // teShuFuTopMargin is cardTop minus 5% of the card height, 94 + headerHeight.
        int cardActualW = (int) (cardWidth * 1.1f);
        int cardActualH = (int) (cardHeight * 1.1f);
        int leftMargin = (int)((frameWidth - cardActualW) / 2.0f );
        int teShuFuTopMargin = (int)(cardTop - cardHeight*0.05f);

        lp = (LayoutParams) flipHintView.getLayoutParams(); //fan
        // Centred on the enlarged card, with its bottom 10 px above the card's bottom; the tip
        // text below uses the same rule.
        lp.leftMargin = leftMargin + cardActualW/2 - flipHintView.getWidth()/2 ;
        lp.topMargin = teShuFuTopMargin + cardActualH - flipHintView.getHeight() - 10;
        flipHintView.setLayoutParams(lp);

        lp = (LayoutParams) shiXiaoTipView.getLayoutParams(); //gongxiao box effect text
        lp.leftMargin = leftMargin + cardActualW/2 - shiXiaoTipView.getWidth()/2;
        lp.topMargin = teShuFuTopMargin + cardActualH - shiXiaoTipView.getHeight() - 10;
        shiXiaoTipView.setLayoutParams(lp);

        // Integer division before the float store: a 100 px row with 4 dots gives 25. Skipped with
        // no cards, which keeps the value from earlier.
        if(adapter.getCount() > 0){
            sDotMarginLineTo = dotLayout.getWidth() / (adapter.getCount() + 1);
        }

        // New MATCH_PARENT params replace the inflated ones; the left margin centres the row's
        // current width under the enlarged card and the top is itemMargin / 1.8 above its bottom.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int dotLayoutLeftMargin = leftMargin + (cardActualW-dotLayout.getWidth())/2;
        params.leftMargin = dotLayoutLeftMargin;
        int dotLayoutTopMargin = (int)(teShuFuTopMargin + cardActualH - itemMargin/1.8);
        params.topMargin = dotLayoutTopMargin;
        dotLayout.setLayoutParams(params);

        lp = (LayoutParams) gongxiaoView.getLayoutParams(); //descView
        // Placed right of the enlarged card and a sixth of its height below the box top; at scale
        // 1.5 it is 117 x 216.
        lp.topMargin = boxtop + cardActualH/6 ;
        lp.leftMargin = boxleft + cardActualW + itemSpacing/2;
        lp.width = (int)(98*scale/1.25);
        lp.height = (int)(180*scale/1.25);
        gongxiaoView.setLayoutParams(lp);

        lp = (LayoutParams) teShuFuTipView.getLayoutParams(); //teShuFu
        lp.width = cardActualW;
        lp.leftMargin = leftMargin;
        // Vertical spot = box top + itemSpacing + the gap between the centred card and the box
        // (leftMargin - boxleft) + the enlarged card height / 1.95.
        int teShuFuTop = (int) (boxtop + itemSpacing + leftMargin - boxleft + cardActualH/1.95);
        lp.topMargin= teShuFuTop;
        teShuFuTipView.setLayoutParams(lp);

        // The spell, light and highlight layers are all sized and placed to cover the enlarged
        // card, so their effects line up with it.
        lp = (LayoutParams) spellView.getLayoutParams(); //spellView
        lp.width = cardActualW;
        lp.height = cardActualH;
        lp.leftMargin = leftMargin;
        int spellViewTopMargin = teShuFuTopMargin;
        lp.topMargin = spellViewTopMargin;
        spellView.setLayoutParams(lp);

        lp = (LayoutParams) lightView.getLayoutParams(); //lightView
        lp.width = cardActualW;
        lp.height = cardActualH;
        lp.leftMargin = leftMargin;
        lp.topMargin = spellViewTopMargin;
        lightView.setLayoutParams(lp);

        lp = (LayoutParams) highlightView.getLayoutParams(); //highlightView
        lp.width = cardActualW;
        lp.height = cardActualH;
        lp.leftMargin = leftMargin;
        lp.topMargin = spellViewTopMargin;
        highlightView.setLayoutParams(lp);

        if (!noSecondCard) {
            lp = (LayoutParams) addNextCard.getLayoutParams();
            resetCardParams(0, lp);
            addNextCard.setLayoutParams(lp);
        }

        // Kept bottom-centred; its direct children stay unclickable until preview, and the cast
        // needs the adapter's preview view to be a ViewGroup.
        lp = (LayoutParams) ensureLastCard.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ensureLastCard.setLayoutParams(lp);
        setChildrenClickable((ViewGroup) ensureLastCard, false);
    }

    /**
     * Only direct children change; deeper descendants keep their own clickable state.
     */
    private void setChildrenClickable(ViewGroup view, boolean clickable) {
        for(int i = 0; i < view.getChildCount(); i++){
            view.getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setupView runs only when the bounds changed, so repeated layouts at the same size keep
        // the current card positions.
        if (changed) {
            setupView(getContext());
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onTouchEvent(ev);
        }
        // A down on a screen edge is refused, so the rest of that gesture is not delivered here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getEdgeFlags() != 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = downY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                if (status != Status.PREVIEW) {
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    final float xDiff = Math.abs(x - lastX);
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float yDiff = Math.abs(y - lastY);
                    if (DebugConfig.DEBUG) {
                        String message = "Moved x to " + x + "," + y
                                + " diff=" + xDiff + "," + yDiff + ",touchSlop:"+touchSlop;
                    }
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true;
                        requestParentDisallow(true);
                        lastY = y - downY > 0 ? downY + touchSlop
                                : downY - touchSlop;

                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (isDragging) {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    lastY = MotionEventCompat.getY(ev, pointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    activePointerId = -1;
                    resetTouchState();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                            activePointerId);
                    if (DebugConfig.DEBUG) {
                        String message = "initialVelocity --- >" + initialVelocity;
                    }
                    clearEffect(getContext());
                    // The touch state is cleared before fling, because fling may start a sequence
                    // that locks touch.
                    activePointerId = -1;
                    resetTouchState();

                    fling(ev.getX() - lastX, ev.getY() - lastY);

                } else if(!noSecondCard) {
                    long tapInterval = System.currentTimeMillis() - lastTapTime;
                    if (tapInterval <= 500 && (status == Status.PREVIEW || tapPending)) {
                        break;
                    }
                    handleSingleTap(ev);
                    tapPending = true;
                    // The Handler uses the looper of the calling thread, the UI thread that
                    // delivers touch events, and clears tapPending 350 ms later.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tapPending = false;
                        }
                    }, 350);

                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                // onPointerUp may have switched the tracked pointer, so both coordinates are
                // reloaded from the pointer now tracked.
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                lastX = MotionEventCompat.getX(ev, index);
                lastY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
            }
            // The newest finger becomes the tracked pointer and the reference point.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                final float y = MotionEventCompat.getY(ev, index);
                lastX = x;
                lastY = y;
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            isHorizontalScroll = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }

        // For events other than down, an existing drag is stolen only when DEBUG is on, and a
        // gesture already marked as horizontal scroll is always left to the child.
        if(action != MotionEvent.ACTION_DOWN){
            if (isDragging && DebugConfig.DEBUG){
                return true;
            }
            if (isHorizontalScroll) {
                return false;
            }
        }


        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float offset = x - lastX;
                final float xDiff = Math.abs(offset);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float yDiff = Math.abs(y - downY);
                final float yOffset = y - lastY;
                if (DebugConfig.DEBUG) {
                    String message = "Moved x to " + x + "," + y
                            + " diff=" + xDiff + "," + yDiff;
                }

                // a small horizontal move counts as horizontal scrolling
                if (offset != 0 && !isVerticalFast(lastX, offset)) {
                    lastX = x;
                    lastY = y;
                    isHorizontalScroll = true;
                    return false;
                }
                // Vertical drag needs yDiff past the slop and more than twice xDiff: with a slop
                // of 16, moves of y 40 and x 15 qualify (20 > 15).
                if (yDiff > touchSlop && yDiff * 0.5f > xDiff) {
                    isDragging = true;
                    requestParentDisallow(true);
                    lastX = x;
                    lastY = yOffset > 0 ? downY + touchSlop
                            : downY - touchSlop;
                } else if (xDiff > touchSlop) {
                    isHorizontalScroll = true;
                }
                if (isDragging) {
                    lastY = y;
                }
                // no break: continues with the down handling below
            }
            // Because the MOVE case falls through, each move rewrites lastX, lastY, downY and the
            // pointer id with this event's values and clears isHorizontalScroll, so each move is
            // measured from the event before it.
            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember where the motion event started
                 */
                lastX = ev.getX();
                lastY = downY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isHorizontalScroll = false;
                break;
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return isDragging;
    }

    public void showTipText() {
        shiXiaoTipView.setVisibility(VISIBLE);
    }

    /**
     * Starts the reveal at once; the listener is passed on to setScrollStatus only when the
     * adapter has cards, and is never called when it has none.
     */
    public void scrollToCard(Animator.AnimatorListener listener) {
        AnimatorSet seg = previewController.createRevealSequence(listener);
        seg.start();
    }

    /**
     * Ignored while touch is locked. In PREVIEW it closes the preview; otherwise it locks touch
     * and plays the closing sequence, then unlocks and calls onCloseFinished.
     */
    public void performTap() {
        if (touchEnabled) {
            if (status == Status.PREVIEW) {
                previewController.stopPreviewAnimation();
            } else {
                disableInterception();

                AnimatorSet s = previewController.createEnterSequence();
                s.addListener(new AnimatorCallback() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        enableInterception();
                        lingFuListener.onCloseFinished();
                    }
                });
                s.start();
            }
        }
    }

    /**
     * Its only effect is to end the preview when status is PREVIEW; the dot row itself is not
     * touched.
     */
    public void hideDots() {
        if(null != previewController) {
            if (status == Status.PREVIEW) {
                previewController.stopPreviewAnimation();
            }
        }
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void hideFlipHint() {
        flipHintView.setVisibility(INVISIBLE);
    }

    public void hideShiXiaoTip() {
        shiXiaoTipView.setVisibility(INVISIBLE);
    }

    /**
     * disabled both hides the bottom view and makes it unclickable; the shadow is controlled on
     * its own.
     */
    public void setBottomState(boolean disabled, boolean hideShadow) {
        bottomView.setVisibility(disabled ? View.GONE : View.VISIBLE);
        shadowView.setVisibility(hideShadow ? View.GONE : View.VISIBLE);
        bottomView.setClickable(!disabled);
    }

    /**
     * Must run after setAdapter and before the first layout, since setupView reads the views
     * created here.
     */
    public void createViews() {
        initViews(getContext());
    }

    public CardAdapter<?> getAdapter() {
        return this.adapter;
    }

    public String getTeShuFuTipText() {
        return teShuFuTipView.getText().toString();
    }

    public void refreshCurrentCard() {
        adapter.bindCard(getCurrentPostion(), getCurrentCentre(), shadowView, 0, true);
    }

    public void releaseShapeFlow() {
        shapeFlowView.release();
    }

    /**
     * Spell type 1; createSpellSequence locks touch when it builds the chain, and the unlock plus
     * onFuEnterFinished come only after the final scale-down ends.
     */
    public void playFuEnter() {
        previewController.createSpellSequence(new AnimatorCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lingFuListener.onFuEnterFinished(getCurrentPostion());
                LingFuLayout.this.enableInterception();
            }

        }, 1).start();
    }

    /**
     * Same chain as playFuEnter with spell type 0, which also rebinds the card with mode 2 when
     * the shape flow starts.
     */
    public void playFuLeave() {
        previewController.createSpellSequence(new AnimatorCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lingFuListener.onFuLeaveFinished(getCurrentPostion());
                LingFuLayout.this.enableInterception();
            }
        }, 0).start();

    }

    /**
     * Same placement as in setupView, but the row width is taken as sDotMarginLineTo * (count + 1)
     * instead of the measured width, which may be out of date right after refreshDots. With 25 per
     * dot and 4 dots the row counts as 100 wide, so on a 720 px frame its left margin is 108 +
     * (504 - 100) / 2 = 310.
     */
    private void updateDotLayout() {
        int actualCardWidth = (int) (cardWidth * 1.1f);
        int actualCardHeight = (int) (cardHeight * 1.1f);
        int leftMargin = (int)((getWidth() - actualCardWidth) / 2.0f );
        int teShuTipTopMargin = (int)(cardTop - cardHeight*0.05f);

        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int dotLayoutLeftMargin = (int) (leftMargin + (actualCardWidth-(this.sDotMarginLineTo * (adapter.getCount() +1) ))/2.0f );
        params.leftMargin = dotLayoutLeftMargin;
        int dotLayoutTopMargin = (int)(teShuTipTopMargin + actualCardHeight - itemMargin/1.8);
        params.topMargin = dotLayoutTopMargin;
        dotLayout.setLayoutParams(params);
    }

    public void setAdapter(CardAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Source of every view the pack shows. getCardView is always called with a null convertView
     * here, and bindCard is called with modes 0 to 3; delay is false only for the first bind in
     * initViews.
     */
    public abstract static class CardAdapter<T> {
        // return number of cards
        public abstract int getCount();
        // return the top view
        public abstract View getTopView(ViewGroup parent);
        // return the shadow view
        public abstract View getShadowView(ViewGroup parent);
        // return the view added after the last card
        public abstract View getLastCardView();
        // return the view shown while a card is previewed
        public abstract View getPreviewView();
        // return the bottom view of pack
        public abstract View getBottomView();
        // return card list view
        public abstract View getCardView(int position, View v, ViewGroup parent);
        // update a card view and its shadow for the given mode
        public abstract void bindCard(int position, View v, View shadow, int mode, boolean delay);
    }
 
    /**
     * From INIT_HALF it plays the cover setup sequence; in any other status it adds a fresh view
     * at the current index and binds it with mode 1. Either way the dots are shown and brought to
     * count + 1.
     */
    public void startPreview() {
        if (status == Status.INIT_HALF) {
            AnimatorSet s = previewController.createSetupSequence();
            s.start();
            setCardVisible(false);
            refreshDots();
        } else{
            addNextCard();
            setCardVisible(false);
            refreshDots();
            adapter.bindCard(getCurrentPostion(), getCurrentCentre(), shadowView, 1, true);
        }
    }

    /**
     * Locks touch first; in INIT_HALF no sequence is built, so nothing starts.
     */
    public void playFinalAnimation() {
        disableInterception();
        AnimatorSet s = previewController.createNextSequence();
        if(null != s){
            s.start();
        }
    }

    /**
     * Locks touch first; no sequence starts in INIT_HALF or when p is not below the child count.
     */
    public void scrollToPosition(int p) {
        disableInterception();
        AnimatorSet setupSet = previewController.createJumpSequence(p);
        if (setupSet != null) {
            setupSet.start();
        }
    }

    /**
     * Moves the current card's view to the slot after all children and inserts a fresh adapter
     * view for the same position at the current index. With 3 children and current 1, the old view
     * gets the slot-3 margin and becomes child 2, while the new view goes in as child 1 with the
     * slot-1 margin. The position itself is not changed.
     */
    private void addNextCard() {
        final View fontCard = cardContainer.getChildAt(getCurrentPostion());
        final int childCount = cardContainer.getChildCount();

        FrameLayout.LayoutParams fontLp = newCardParams(getContext());
        positionCard(childCount, fontLp);
        fontLp.rightMargin = itemMargin;
        fontCard.setLayoutParams(fontLp);

        FrameLayout.LayoutParams backLp = newCardParams(getContext());
        View backCard = adapter.getCardView(getCurrentPostion(), null, cardContainer);
        int position = getCurrentPostion();
        positionCard(position, backLp);
        cardContainer.addView(backCard, getCurrentPostion(), backLp); //add back view

        updateContainerWidth();

        notifyCardChanged();
        notifyPosition(getCurrentPostion());
    }

    private void ensureLastCard() {
        addLastCard();
    }

    public void setOnLingFuListener(LingFuListener listener) {
        lingFuListener = listener;
    }

    public void setTeShuFuTipStatus(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        teShuFuTipView.setVisibility(visible);
    }

    public void setTeShuFuTipText(String text) {
        teShuFuTipView.setText(text);
    }

    /**
     * Each call sets a new click listener, replacing the previous one.
     */
    public void showFlipHintView() {
        flipHintView.setVisibility(View.VISIBLE);
        flipHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lingFuListener.onFlipHintClick();
            }
        });
    }

    /**
     * Builds the animator sets from the outer layout's fields and shares its status, position and
     * views. The create methods return sets for the caller to start, while startPreviewAnimation
     * and stopPreviewAnimation start their own.
     */
    class PreviewController {

        /**
         * Scales the current card up, then scrolls so the last child is centred; returns null in
         * INIT_HALF. setDuration on the set gives each child animation 1000 ms. At the end the
         * last child becomes current and listeners get position -1 and onLastCardReached.
         */
        public AnimatorSet createNextSequence() {
            if(status != Status.INIT_HALF) {
                final int cardCount = cardContainer.getChildCount();
                final int position = cardCount -1;

                // add final scroll animator
                final ValueAnimator scrollAnimator = ValueAnimator.ofInt(1, 10000);
                scrollAnimator.setDuration(700);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private FloatEvaluator evaluator = new FloatEvaluator();
                    private int targetScroll = 0;

                    // The target is computed on the first frame from the scroll at that time; 0
                    // also means not computed, so a target of exactly 0 is worked out again each
                    // frame.
                    private int computeTargetScroll() {
                        if (targetScroll == 0) {
                            // With cards 459 wide, spacing 32 and 3 steps: 491 * 1.1 * 3 = 1620 px
                            // past the current scroll.
                            int endPos = (int) ((cardWidth + itemSpacing) * 1.1f * position);
                            targetScroll = scrollView.getScrollX() + endPos;
                        }
                        return targetScroll;
                    }

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((int) animation.getAnimatedValue()) / 10000f;
                        scrollView.scrollTo(evaluator.evaluate(progress, scrollView.getScrollX(), computeTargetScroll()).intValue(), 0);
                    }
                });

                scrollAnimator.addListener(new AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // disable interception at first
                        disableInterception();
                        setCardVisible(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // set last cureent
                        setCurrentPostion(position);
                        setCardVisible(false);
                        setCurrentDotPosition(position);
                        notifyPosition(-1);
                        enableInterception();
                        lingFuListener.onLastCardReached();
                    }
                });

                final AnimatorSet setupSet = new AnimatorSet();
                setupSet.playSequentially(createScaleUp(getCurrentCentre()), scrollAnimator);
                setupSet.setDuration(1000);
                return setupSet;
            }
            return null;
        }

        /**
         * Listener on the glow fade-in. When that ends it starts shapeFlowView and hands the rest
         * of the chain to ScrollEndListener, which holds the spell and light fade-ins and the
         * highlight set built in createSpellSequence.
         */
        final class ScrollAnimationListener extends AnimatorCallback {
            final PreviewController previewController;
            final int spellType;
            final ObjectAnimator spellFadeIn;
            final ObjectAnimator lightFadeIn;
            final AnimatorSet spellSet;

            ScrollAnimationListener(PreviewController previewController, int spellType, ObjectAnimator spellFadeIn
                    , ObjectAnimator lightFadeIn, AnimatorSet spellSet){
                this.previewController = previewController;
                this.spellType = spellType;
                this.spellFadeIn = spellFadeIn;
                this.lightFadeIn = lightFadeIn;
                this.spellSet = spellSet;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                previewController.getLayout().shapeFlowView.start();
                ShapeFlowView shapeFlowView = previewController.getLayout().shapeFlowView;
                shapeFlowView.setFlowListener(new ScrollEndListener(this));
            }

            final class ScrollEndListener extends AnimatorCallback{
                final ScrollAnimationListener scrollAnimation;
                ScrollEndListener(ScrollAnimationListener scrollAnimation){
                    this.scrollAnimation = scrollAnimation;
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // For spell type 0 the current card is rebound with mode 2 as soon as the flow
                    // starts; then the spell and light fade-ins begin together.
                    if(scrollAnimation.spellType == 0) {
                        LingFuLayout layout = scrollAnimation.previewController.getLayout();
                        final View currentCard = layout.getCurrentCentre();
                        layout.adapter.bindCard(layout.getCurrentPostion()
                                , currentCard, layout.shadowView, 2, true);
                    }
                    scrollAnimation.spellFadeIn.start();
                    scrollAnimation.lightFadeIn.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The highlight set runs only after the shape flow ends.
                    scrollAnimation.spellSet.start();
                }
            }
        }

        /**
         * Chain order: the returned set scales the card up (250 ms); then the glow fades in (1500
         * ms); then shapeFlowView runs; when it starts, the spell and light fade in; when it ends,
         * the highlight set runs; after that the glow fades out and, 500 ms later, the card scales
         * down. The caller's listener is on that last step, so it fires after the whole chain.
         * Touch is locked as soon as the chain is built.
         */
        public AnimatorSet createSpellSequence(Animator.AnimatorListener listener, final int spellType) {
            disableInterception();
            // Spell types other than 0 and 1 keep whatever background the spell view already has.
            if(spellType == 0) {
                spellView.setBackgroundResource(R.drawable.fy_lingfu_spell_kai);
            }else if(1 == spellType){
                spellView.setBackgroundResource(R.drawable.fy_lingfu_spell_jia);
            }

            // Three evenly spaced values with the last repeated reach the end value halfway and
            // hold it: 0, 1, 1 over 200 ms is fully visible at 100 ms.
            ObjectAnimator pAlpha = ObjectAnimator.ofFloat(highlightView, "alpha", 0, 1, 1);
            pAlpha.setDuration(200);
            // The highlight grows to 4x by 1500 ms and settles at 3x by 3000 ms; the highlight
            // fade-out waits those 3000 ms and then takes 3000 ms more, so the highlight set lasts
            // 6000 ms.
            ObjectAnimator pXScale = ObjectAnimator.ofFloat(highlightView, "scaleX", 1, 4, 3);
            pXScale.setDuration(3000);
            ObjectAnimator pYScale = ObjectAnimator.ofFloat(highlightView, "scaleY", 1, 4, 3);
            pYScale.setDuration(3000);
            ObjectAnimator pHAlpha = ObjectAnimator.ofFloat(highlightView, "alpha", 1, 0, 0).setDuration(3000);
            pHAlpha.setStartDelay(3000);

            ObjectAnimator pSpellAlpha = ObjectAnimator.ofFloat(spellView, "alpha", 1, 0, 0);
            pSpellAlpha.setDuration(1500);

            // The spell reappears after a 1500 ms delay and takes 4000 ms, 4000 of which go to the
            // first half (0 to 1) and second half (hold); the light waits 3500 ms and takes 3000
            // ms.
            ObjectAnimator pSpellShowAlpha = ObjectAnimator.ofFloat(spellView, "alpha", 0.0f, 1.0f, 1f);
            pSpellShowAlpha.setDuration(4000);
            pSpellShowAlpha.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
            pSpellShowAlpha.setStartDelay(1500);

            ObjectAnimator pLightShowAlpha = ObjectAnimator.ofFloat(lightView, "alpha", 0.0f, 1.0f, 1.0f).setDuration(3000);

            ObjectAnimator pVisible = ObjectAnimator.ofFloat(glowBackView, "alpha", 0, 1, 1).setDuration(1500);
            ObjectAnimator pInvisible = ObjectAnimator.ofFloat(glowBackView, "alpha", 1, 0, 0).setDuration(1500);

            pInvisible.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The card scale-down is built from the current card when the glow fade-out
                    // ends, not when the chain is built.
                    AnimatorSet s = createScaleDown(getCurrentCentre());
                    s.addListener(listener);
                    s.setStartDelay(500);
                    s.start();
                }
            });

            final AnimatorSet eset = new AnimatorSet();
            eset.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Started when the highlight set starts: the light fades out after 3000 ms,
                    // and at the same 3000 ms mark the current card is rebound with mode 0 for
                    // spell type 0 and mode 3 otherwise.
                    ObjectAnimator pLightAlpha = ObjectAnimator.ofFloat(lightView, "alpha", 1.0f, 0.0f, 0.0f).setDuration(1500);
                    pLightAlpha.setStartDelay(3000);
                    pLightAlpha.start();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LingFuLayout layout = previewController.getLayout();
                            if (layout != null) {
                                layout.adapter.bindCard(layout.getCurrentPostion()
                                        , getCurrentCentre(), shadowView, spellType == 0 ? 0 : 3, true);
                            }
                        }
                    }, 3000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The spell layer is cleared by swapping in a transparent background, and the
                    // highlight's scale is pulled back from 4x to 1x.
                    if(spellView != null) {
                        spellView.setBackgroundResource(R.drawable.fy_dade_transparent);
                    }
                    AnimatorSet eset1 = new AnimatorSet();
                    ObjectAnimator pXScaleUp = ObjectAnimator.ofFloat(highlightView, "scaleX", 4, 1, 1);
                    ObjectAnimator pYScaleUp = ObjectAnimator.ofFloat(highlightView, "scaleY", 4, 1, 1);
                    eset1.playTogether(pXScaleUp, pYScaleUp);
                    eset1.start();

                    pInvisible.start();
                }
            });
            eset.playTogether(pSpellAlpha, pAlpha, pXScale, pYScale, pHAlpha);

            pLightShowAlpha.addListener(new AnimatorCallback(){
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            pLightShowAlpha.setStartDelay(3500);

            pVisible.addListener(new ScrollAnimationListener(this, spellType, pSpellShowAlpha
                    , pLightShowAlpha, eset));

            // Only the first step is returned; starting it sets the whole chain going through the
            // listeners above.
            final AnimatorSet setupSet = createScaleUp(getCurrentCentre());
            setupSet.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    pVisible.start();
                }
            });

            return setupSet;
        }

        /**
         * Scales the card up, then moves its left margin over 250 ms from where it is to
         * positionCard's slot. At scale 1.5, card 1 starting at 130 ends at (459 + 160) * 1.1 - 13
         * = 667. The last card also gets a right margin of itemMargin so the strip ends with a
         * gap.
         */
        public AnimatorSet createSwipeSequence(final View centre, final int position, final int count) {

            AnimatorSet seg = new AnimatorSet();

            AnimatorSet setupSet = createScaleUp(centre); //scale up

            final int startMargin = ((LayoutParams) centre.getLayoutParams()).leftMargin;
            final int endPos = (int) ((cardWidth * position + (position + 4) * itemSpacing) * 1.1f
                    - startMargin * 0.1f);

            ValueAnimator setupAnimator = ValueAnimator.ofInt(1, 10000);
            setupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator evaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((int) animation.getAnimatedValue()) / 10000f;
                    LayoutParams lp = (LayoutParams) centre.getLayoutParams();
                    lp.leftMargin = evaluator.evaluate(progress, startMargin, endPos).intValue();
                    lp.rightMargin = position == count - 1 ? itemMargin : 0;
                    centre.requestLayout();
                    LingFuLayout.this.invalidate();
                }
            });
            setupAnimator.setDuration(250);

            seg.playSequentially(setupSet, setupAnimator);
            return seg;
        }

        /**
         * Shows the overlay card in place of the hidden current card and, over 250 ms, moves and
         * scales it to fill the frame. On a 1200 px tall frame with cardTop 130 and card height
         * 712 it moves down by 114, and on a 720 px wide frame it scales by 720 / 436.05, about
         * 1.65. When that ends the bottom buttons become unclickable and the dim layer and preview
         * view appear.
         */
        public void startPreviewAnimation() {
            isPreviewing = true;
            adapter.bindCard(getCurrentPostion(), addNextCard, shadowView, 0, true);
            // 1:set preview status
            setStatus(Status.PREVIEW);
            // 2:alpha 1
            ViewHelper.setAlpha(addNextCard, 1f);
            ViewHelper.setAlpha(getCurrentCentre(), 0f);
            adapter.bindCard(getCurrentPostion(), addNextCard, shadowView, 0, true);

            // 3:scale to center
            // translate y , cardtop is top with headerHeight
            float fromTranslateY = -1 * (cardTop - (getHeight() - cardHeight) / 2f);
            float scaleX = getWidth()/(cardWidth*0.95f);
            float scaleY = getHeight()/(cardHeight*0.95f);
            ObjectAnimator pTranslate = ObjectAnimator.ofFloat(addNextCard, "translationY", 0, fromTranslateY, fromTranslateY).setDuration(250);
            ObjectAnimator pXScale = ObjectAnimator.ofFloat(addNextCard, "scaleX", 1f, scaleX, scaleX).setDuration(250);
            ObjectAnimator pYScale = ObjectAnimator.ofFloat(addNextCard, "scaleY", 1f, scaleY, scaleY).setDuration(250);
            AnimatorSet seg = new AnimatorSet();
            seg.playTogether(pTranslate, pXScale, pYScale);
            seg.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Expects child 1 of the bottom view to be a FrameLayout holding at least two
                    // children, the ones switched off while the preview is open.
                    FrameLayout wrapper = (FrameLayout) ((ViewGroup)bottomView).getChildAt(1);
                    View firstChild = wrapper.getChildAt(0);
                    View secondChild = wrapper.getChildAt(1);

                    firstChild.setClickable(false);
                    secondChild.setClickable(false);
                    setChildrenClickable((ViewGroup) ensureLastCard, true);

                    ViewHelper.setAlpha(glowBackView, 1);
                    ViewHelper.setAlpha(ensureLastCard, 1);
                }
            });
            seg.start();
        }

        /**
         * Status becomes SCROLL and the dim layer and preview view vanish at once; the overlay
         * card then shrinks back. Only when that ends do the bottom buttons come back, the current
         * card reappear and isPreviewing clear.
         */
        public void stopPreviewAnimation() {
            setStatus(Status.SCROLL);
            ViewHelper.setAlpha(ensureLastCard, 0);
            ViewHelper.setAlpha(glowBackView, 0);

            // translate y , cardtop is top with headerHeight
            float fromTranslateY = -1 * (cardTop - (getHeight() - cardHeight) / 2f);
            float scaleX = getWidth()/(cardWidth*0.95f);
            float scaleY = getHeight()/(cardHeight*0.95f);
            ObjectAnimator pTranslateUp = ObjectAnimator.ofFloat(addNextCard, "translationY", fromTranslateY, 0, 0).setDuration(250);
            ObjectAnimator pXScaleDown = ObjectAnimator.ofFloat(addNextCard, "scaleX", scaleX, 1f, 1f).setDuration(250);
            ObjectAnimator pYScaleDown = ObjectAnimator.ofFloat(addNextCard, "scaleY", scaleY, 1f, 1f).setDuration(250);

            AnimatorSet seg = new AnimatorSet();
            seg.playTogether(pTranslateUp, pXScaleDown, pYScaleDown);
            seg.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FrameLayout wrapper = (FrameLayout) ((ViewGroup)bottomView).getChildAt(1);
                    View firstChild = wrapper.getChildAt(0);
                    View secondChild = wrapper.getChildAt(1);

                    firstChild.setClickable(true);
                    secondChild.setClickable(true);
                    setChildrenClickable((ViewGroup) ensureLastCard, false);

                    ViewHelper.setAlpha(getCurrentCentre(), 1);
                    ViewHelper.setAlpha(addNextCard, 0);
                    isPreviewing = false;
                }
            });
            seg.start();
        }

        // scale up
        public AnimatorSet createScaleUp(View v) {
            AnimatorSet setupSet = new AnimatorSet();

            ObjectAnimator pXScale = ObjectAnimator.ofFloat(v, "scaleX", 1, 1.1f, 1.1f);
            pXScale.setDuration(250);
            ObjectAnimator pYScale = ObjectAnimator.ofFloat(v, "scaleY", 1, 1.1f, 1.1f);
            pYScale.setDuration(250);
            setupSet.setDuration(250);
            setupSet.playTogether(pXScale, pYScale);
            return setupSet;
        }

        // scale down
        public AnimatorSet createScaleDown(View v) {
            AnimatorSet setupSet = new AnimatorSet();
            ObjectAnimator pXScale = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1f, 1f);
            pXScale.setDuration(250);
            ObjectAnimator pYScale = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f, 1f);
            pYScale.setDuration(250);
            setupSet.setDuration(250);
            setupSet.playTogether(pXScale, pYScale);
            return setupSet;
        }

        // scrolls by one card, pos < 0 means scroll to next
        public ValueAnimator createScrollAnimator(final int pos) {
            final ValueAnimator setupAnimator = ValueAnimator.ofInt(1, 10000);
            setupAnimator.setDuration(700);
            setupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator evaluator = new FloatEvaluator();
                private int targetScroll = 0;

                private int computeTargetScroll() {
                    if (targetScroll == 0) {
                        int actualCardWidth = (int) ((cardWidth + itemSpacing) * 1.1f);
                        targetScroll = scrollView.getScrollX() + (pos >= 0 ? -actualCardWidth : actualCardWidth);
                    }

                    return targetScroll;
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((int) animation.getAnimatedValue()) / 10000f;
                    scrollView.scrollTo(evaluator.evaluate(progress,
                            scrollView.getScrollX(), computeTargetScroll()).intValue(), 0);
                }
            });
            setupAnimator.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    int currentPos = getCurrentPostion();
                    int newPos = currentPos + (pos < 0 ? 1 : -1);

                    if (newPos < cardContainer.getChildCount() && newPos >= 0) {
                        setCurrentPostion(newPos);
                    }
                    // do not reset current to front card
                    if (getCurrentPostion() != cardContainer.getChildCount() - 1) {
                        adapter.bindCard(getCurrentPostion(),
                                cardContainer.getChildAt(getCurrentPostion()), shadowView, 0, true);
                    }
                }
            });
            return setupAnimator;
        }

        /**
         * Refuses INIT_HALF and any pos at or past the child count. The scroll target is the
         * scroll at the first frame plus pos steps, e.g. pos 2 gives 1080 px at scale 1.5. Each of
         * the three steps, scale-up, scroll and the target card's scale-down, gets 1000 ms from
         * the set.
         */
        public AnimatorSet createJumpSequence(final int pos) {
            if (status != Status.INIT_HALF) {
                int count = cardContainer.getChildCount();
                if (pos >= count) {
                    return null;
                }
                // add final scroll animator
                final ValueAnimator scrollAnimator = ValueAnimator.ofInt(1, 10000);
                scrollAnimator.setDuration(700);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private FloatEvaluator evaluator = new FloatEvaluator();
                    private int targetScroll = 0;

                    private int computeTargetScroll() {
                        if (targetScroll == 0) {
                            int endPos = (int) ((cardWidth + itemSpacing) * 1.1f * pos);
                            targetScroll = scrollView.getScrollX() + endPos;
                        }

                        return targetScroll;
                    }

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((int) animation.getAnimatedValue()) / 10000f;
                        scrollView.scrollTo(evaluator.evaluate(progress,
                                scrollView.getScrollX(), computeTargetScroll()).intValue(), 0);
                    }
                });

                scrollAnimator.addListener(new AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // disable interception at first
                        disableInterception();
                        setCardVisible(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setCurrentPostion(pos);
                        notifyPosition(pos);
                        enableInterception();
                        adapter.bindCard(pos, cardContainer.getChildAt(pos), shadowView, 0, true);
                        setCardVisible(false);
                        setCurrentDotPosition(pos);
                        lingFuListener.onJumpFinished();
                    }
                });

                final AnimatorSet setupSet = new AnimatorSet();
                setupSet.playSequentially(createScaleUp(getCurrentCentre()), scrollAnimator, createScaleDown(cardContainer.getChildAt(pos)));
                setupSet.setDuration(1000);
                return setupSet;
            }
            return null;
        }

        // pos < 0 means scroll to next
        public AnimatorSet createMoveSequence(View centre, final int pos) {

            if (status == Status.INIT_HALF) {
                return null;
            }
            int count = cardContainer.getChildCount();
            final int last = count - 1;
            int current = getCurrentPostion();

            String message = "[scroll to next] current= " + current + ", last= " + last;

            AnimatorSet setupSet = new AnimatorSet();

            List<Animator> list = new ArrayList<Animator>();
            if (current != last) { // not last position
                list.add(createScaleUp(centre)); // scale currrent view to 1.1
            }
            if (!((current == 0 && pos > 0) || (current == last && pos < 0))) {
                list.add(createScrollAnimator(pos)); // scroll
            }

            boolean refreshCard = false;
            int nextPos = current + 1;
            if (nextPos < last || (current == last && pos > 0) || (nextPos == last && pos > 0)) {
                refreshCard = true;
            }

            boolean skipCard = (current == 0 && pos > 0) || (current == last && pos < 0);

            if (refreshCard) {
                int aheadPos = current;
                if (!skipCard) {
                    aheadPos += (pos > 0 ? -1 : 1);
                }
                list.add(createScaleDown(cardContainer.getChildAt(aheadPos)));
            }

            setupSet.playSequentially(list);

            final boolean shouldRefresh = refreshCard; // for innner class
            setupSet.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    disableInterception();
                    setCardVisible(false);
                    // The dot moves at the start, before the scroll changes the position; an index
                    // outside 0 to count, such as -1, is ignored.
                    int newDotPosition = pos > 0 ? (getCurrentPostion() -1) : (getCurrentPostion()+1);
                    setCurrentDotPosition(newDotPosition);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    notifyPosition(shouldRefresh ? getCurrentPostion() : -1);
                    enableInterception();
                    if (!shouldRefresh && getCurrentPostion() == last) {
                        lingFuListener.onLastCardReached();
                    } else {
                        lingFuListener.onMoveFinished();
                    }
                }
            });
            return setupSet;
        }

        /**
         * Closes the pack. In SCROLL or INIT_FULL it removes the last child, at once when already
         * on card 0 and otherwise after scrolling back to 0; then each card from index 1 slides
         * its margin back to itemMargin and shrinks to the stacked spot. Last, the cover slides up
         * from 95% of its height, or from half in the other statuses.
         */
        public AnimatorSet createEnterSequence() {
            int current = getCurrentPostion();
            int last = cardContainer.getChildCount() - 1;
            final AnimatorSet setupSet = new AnimatorSet();
            List<Animator> list = new ArrayList<Animator>();
            if (status == Status.INIT_FULL || status == Status.SCROLL) {
                if (current == 0) {
                    // remove last card
                    cardContainer.removeViewAt(last);
                } else {
                    if (current != last) {
                        list.add(createScaleUp(getCurrentCentre()));
                    }

                    // add final scroll animator
                    final ValueAnimator scrollAnimator = ValueAnimator.ofInt(1, 10000);
                    scrollAnimator.setDuration(700);
                    scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private FloatEvaluator evaluator = new FloatEvaluator();

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = ((int) animation.getAnimatedValue()) / 10000f;
                            scrollView.scrollTo(evaluator.evaluate(progress,
                                    scrollView.getScrollX(), 0).intValue(), 0);
                        }
                    });

                    scrollAnimator.addListener(new AnimatorCallback() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setCurrentPostion(0);
                        }
                    });

                    list.add(scrollAnimator);
                    // remove card
                    final Animator removeAnimator = createScaleDown(cardContainer.getChildAt(0));
                    removeAnimator.addListener(new AnimatorCallback() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            cardContainer.removeViewAt(last);
                        }
                    });
                    list.add(removeAnimator);
                }
                // update margin
                setCardVisible(true);
                // In the current-is-0 branch this count is taken after the removal; in the other
                // branch the removal waits for the scale-down to end, so the count still includes
                // the last child.
                final int lastCount = cardContainer.getChildCount();
                for (int i = 1; i < lastCount; i++) {
                    final View card = cardContainer.getChildAt(i);
                    final int startMargin = ((LayoutParams) card.getLayoutParams()).leftMargin;
                    final int endMargin = itemMargin;
                    final int index = i;

                    final ValueAnimator marginAnimator = ValueAnimator.ofInt(1, 10000);
                    marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        private FloatEvaluator evaluator = new FloatEvaluator();

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = ((int) animation.getAnimatedValue()) / 10000f;

                            FrameLayout.LayoutParams lp = (LayoutParams) card.getLayoutParams();
                            lp.leftMargin =  evaluator.evaluate(progress,startMargin,endMargin).intValue();
                            lp.rightMargin = index == lastCount-1? itemMargin : 0;
                            card.requestLayout();
                            LingFuLayout.this.invalidate();
                        }
                    });
                    marginAnimator.setDuration(250);
                    list.add(marginAnimator);
                    list.add(createScaleDown(card));
                }
            }
            // slide the cover back up
            list.add((status == Status.INIT_FULL || status == Status.SCROLL) ? createSlideUpAnimator()
                    : createSlideUpSmall());

            setTeShuFuTipStatus(false);
            setupSet.playSequentially(list);
            return setupSet;
        }

        /**
         * Moves the cover from half its height up to 0, then down to 95% of its height, 1000 ms
         * each. At the end status becomes SCROLL, the last-card view is appended and listeners are
         * told; the mode 1 bind is posted to the main looper so it runs after the current
         * callbacks.
         */
        public AnimatorSet createSetupSequence() {
            setTeShuFuTipStatus(false);
            // translate animator
            final AnimatorSet setupSet = new AnimatorSet();
            float actualCoverShowHeight = coverView.getHeight() * 0.95f;
            float actualCoverHalfHeight = coverView.getHeight() * 0.5f;

            ObjectAnimator pTranslateUp = ObjectAnimator.ofFloat(coverView, "translationY", actualCoverHalfHeight, 0, 0).setDuration(1000);
            ObjectAnimator pTranslateInvisible = ObjectAnimator.ofFloat(coverView, "translationY"
                    , 0, actualCoverShowHeight, actualCoverShowHeight).setDuration(1000);

            setupSet.playSequentially(pTranslateUp, pTranslateInvisible);
            setupSet.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setStatus(Status.SCROLL);
                    // add last card
                    ensureLastCard();
                    notifyCardChanged();
                    notifyPosition(getCurrentPostion());
                    lingFuListener.onOpenFinished(true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            adapter.bindCard(getCurrentPostion(), getCurrentCentre(), shadowView, 1, true);
                        }
                    });
                }
            });
            return setupSet;
        }

        /**
         * The slide helpers read the cover's height when they are built: half height for the small
         * moves, 95% for the full ones.
         */
        public ObjectAnimator createSlideUpSmall() {
            float actualCoverHalfHeight = coverView.getHeight() * 0.5f;
            final ObjectAnimator pTranslateUpSmall = ObjectAnimator.ofFloat(coverView, "translationY", actualCoverHalfHeight, 0, 0);
            pTranslateUpSmall.setDuration(1000);
            return pTranslateUpSmall;
        }

        public ObjectAnimator createSlideDownSmall() {
            float actualCoverHalfHeight = coverView.getHeight() * 0.5f;
            final ObjectAnimator pTranslateDownSmall = ObjectAnimator.ofFloat(coverView, "translationY", 0, actualCoverHalfHeight, actualCoverHalfHeight);
            pTranslateDownSmall.setDuration(1000);
            return pTranslateDownSmall;
        }

        public ObjectAnimator createLightFadeOut() {
            float actualCoverShowHeight = coverView.getHeight() * 0.95f;
            ObjectAnimator pLight = ObjectAnimator.ofFloat(lightOpenView, "translationY", 0, actualCoverShowHeight, actualCoverShowHeight);
            pLight.setDuration(1000);
            return pLight;
        }

        public ObjectAnimator createLightSlideDown() {
            float actualLightShowHeight = coverView.getHeight() * 0.5f;
            ObjectAnimator pLight = ObjectAnimator.ofFloat(lightOpenView, "translationY", 0, actualLightShowHeight, actualLightShowHeight);
            pLight.setDuration(1000);
            return pLight;
        }

        public ObjectAnimator createSlideUpAnimator() {
            float actualCoverShowHeight = coverView.getHeight() * 0.95f;
            final ObjectAnimator pTranslateUp = ObjectAnimator.ofFloat(coverView, "translationY", actualCoverShowHeight, 0, 0);
            pTranslateUp.setDuration(1000);
            return pTranslateUp;
        }

        public ObjectAnimator createSlideDownAnimator() {
            float actualCoverShowHeight = coverView.getHeight() * 0.95f;
            final ObjectAnimator pTranslateDown = ObjectAnimator.ofFloat(coverView, "translationY", 0, actualCoverShowHeight, actualCoverShowHeight);
            pTranslateDown.setDuration(1000);
            return pTranslateDown;
        }

        /**
         * Runs the cover slide, the light's rotation to -60 around its bottom edge, its alpha 0.2
         * to 1 to 0 and its slide together for 1000 ms. With cards the cover and light travel 95%
         * of the cover height, then setScrollStatus spreads the cards; with none they travel half,
         * status goes back to INIT_HALF, the tip shows and touch is unlocked.
         */
        public AnimatorSet createRevealSequence(final Animator.AnimatorListener listener) {
            // translate animator
            disableInterception();
            final AnimatorSet setupSet = new AnimatorSet();
            final int adapterCount = adapter.getCount();
            ObjectAnimator preSet = null;
            ObjectAnimator afterSet = null;
            if(adapterCount != 0) {
                preSet = createSlideDownAnimator();
                afterSet = createLightFadeOut();
            }else{
                preSet = createSlideDownSmall();
                afterSet = createLightSlideDown();
            }

            preSet.setDuration(1000);

            ObjectAnimator rotationSeX = ObjectAnimator.ofFloat(lightOpenView, "rotationX", 0, -60, -60);
            rotationSeX.setDuration(1000);

            ObjectAnimator alphaSet = ObjectAnimator.ofFloat(lightOpenView, "alpha", 0.2f, 1.0f, 0).setDuration(1000);

            setupSet.playTogether(preSet, rotationSeX, alphaSet, afterSet);
            setupSet.addListener(new AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setCardVisible(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(adapterCount != 0) {
                        setStatus(Status.INIT_FULL);
                        setStatus(Status.SCROLL);

                        setScrollStatus(listener);

                        setTeShuFuTipStatus(false);
                    }
                    else{
                        setStatus(Status.INIT_HALF);
                        // 显示
                        notifyPosition(-1);
                        lingFuListener.onOpenFinished(false);
                        setTeShuFuTipStatus(true);
                        enableInterception();
                    }
                }
            });
            return setupSet;
        }

        /**
         * Gives nested listeners the enclosing layout so they can reach its fields.
         */
        final LingFuLayout getLayout() {
            return LingFuLayout.this;
        }
    }
}
