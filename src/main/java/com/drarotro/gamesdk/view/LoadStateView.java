/*
 * Puts a root layout into an activity, places a content layout inside its need_load_layout
 * container and shows fail_load_layout instead when there is no network. load must run before
 * showContent or showFailure, since it sets the content view and looks up both containers those
 * methods use. Tapping the failure layout lets ReloadClickListener check the network again, and
 * its img_back child finishes the activity. A reload listener must be set before load to hear
 * about a first load that finds a connection.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * <p>加载数据显示失败或加载成功的布局</p>
 */
public class LoadStateView {
    private View rootView;
    private View contentView;
    Activity activity;
    private ViewGroup needLoadLayout;
    private ViewGroup failLoadLayout;


    /**
     * Both layouts are inflated without a parent; the content view gets MATCH_PARENT
     * RelativeLayout params later, when load adds it.
     */
    public LoadStateView(Activity activity, @LayoutRes int rootLayout, @LayoutRes int contentLayout) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(rootLayout, null);
        this.contentView = LayoutInflater.from(activity).inflate(contentLayout, null);
    }


    OnReloadListener reloadListener;

    /**
     * A null listener is ignored and keeps the previous one, so a set listener cannot be cleared.
     */
    public void setOnReloadListener(OnReloadListener listener) {
        if (listener != null) {
            this.reloadListener = listener;
        }
    }

    final void showContent() {
        failLoadLayout.setVisibility(View.GONE);
        needLoadLayout.setVisibility(View.VISIBLE);
    }


    private void showFailure() {
        failLoadLayout.setVisibility(View.VISIBLE);
        needLoadLayout.setVisibility(View.GONE);
    }

    public void load() {
        activity.setContentView(rootView);

        needLoadLayout = (ViewGroup) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "need_load_layout"));
        needLoadLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        failLoadLayout = (ViewGroup) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fail_load_layout"));
        failLoadLayout.setOnClickListener(new ReloadClickListener(this));
        failLoadLayout.findViewById(SdkUtils.getResourceId(activity, "id", "img_back")).setOnClickListener(new BackClickListener(this));
        if (!HttpUtils.isNetworkConnected(activity)) {
            ShowMessageUtils.show(activity, "网络连接失败,请检查网络");
            showFailure();
        } else {
            // Content is shown before the listener is told, the reverse of the order
            // ReloadClickListener uses.
            showContent();
            if (reloadListener != null) {
                reloadListener.onReloadSuccess();
            }
        }

    }

    public interface OnReloadListener {
        void onReloadSuccess();
    }
}
