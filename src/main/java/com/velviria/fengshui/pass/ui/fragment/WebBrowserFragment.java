/*
 * newInstance stores the WebIntentParams in the arguments under a fixed key. onCreateView builds a
 * WebView with JavaScript on and a default WebViewClient, then loads the address taken from those
 * params.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import oms.mmc.web.WebIntentParams;

/**
 * The web page of a {@link WebIntentParams}: its address loaded in a WebView that keeps links inside.
 */
public class WebBrowserFragment extends Fragment {
    private static final String PARAMS = "com_velviria_web_intent_params";

    public static WebBrowserFragment newInstance(WebIntentParams params) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The params must already be in the arguments, so the fragment has to be created through
        // newInstance.
        WebIntentParams params = (WebIntentParams) requireArguments().getSerializable(PARAMS);
        webView.loadUrl(params.getUrl());
        return webView;
    }
}
