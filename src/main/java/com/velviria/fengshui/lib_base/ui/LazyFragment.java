/*
 * Delays a subclass's data loading until its view exists and it is visible. View creation comes
 * from createRootView, and visibility comes from onHiddenChanged and setUserVisibleHint. Each of
 * these calls tryLazyLoad, which runs onLazyLoad once per created view. The root view is built
 * once by createContentView and reused when the view is recreated.
 */
package com.velviria.fengshui.lib_base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class LazyFragment extends BaseFragment {

    private View rootView;

    /**
     * True until onLazyLoad runs, and set back to true by every createRootView.
     */
    private boolean loadPending = true;

    private boolean viewCreated;

    private boolean visible;

    private boolean forceLoad = false;


    public void parseArguments(Bundle arguments) {
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected void onInvisible() {
        visible = false;
    }

    protected void onVisible() {
        visible = true;
        tryLazyLoad();
    }

    @Nullable
    @Override
    public View createRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = createContentView(inflater, container, savedInstanceState);
            onContentViewCreated(rootView);
        }
        // Resetting here makes a recreated view load again the next time it is visible.
        loadPending = true;
        viewCreated = true;
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lazy fragment hides the top bar.
        requestTopView(false);
        Bundle bd = getArguments();
        // parseArguments runs only for a non-null bundle that has at least one entry.
        if (bd != null && bd.size() > 0) {
            parseArguments(bd);
        }
    }

    public boolean isLoadPending() {
        return loadPending;
    }

    public boolean isVisibleToUser() {
        return visible;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of the parameter.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }


    /**
     * Example: onVisible before the view exists does nothing. createRootView then sets viewCreated
     * and loads once. A later onVisible does not reload, because loadPending is false until the
     * next createRootView.
     */
    protected void tryLazyLoad() {
        if (isViewCreated()) {
            if (isVisibleToUser()) {
                if (forceLoad || isLoadPending()) {
                    forceLoad = false;
                    loadPending = false;
                    onLazyLoad();
                }
            }
        }
    }
}
