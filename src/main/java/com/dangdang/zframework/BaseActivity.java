/*
 * Base activity that hosts one swappable fragment and gives subclasses tagged network requests and
 * a full-size loading overlay per ViewGroup. onCreate takes the RequestManager from the
 * BaseApplication before calling init(), so subclasses can send requests from init. The
 * one-argument sendRequest tags requests with the class name that onDestroy later cancels.
 * Overlays live in a map keyed by parent group, holding at most one per group. onPause and
 * onResume pause and resume them for the GIF style, and onDestroy removes them all before calling
 * onRelease().
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.view.GifLoadingView;
import com.dangdang.zframework.view.LoadingView;
import com.dangdang.zframework.view.MonkeyLoadingView;
import com.dangdang.zframework.view.ProgressLoadingView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity
{

    /**
     * Each key has exactly one overlay added to it; isLoadingShowing and onDestroy read only this
     * map.
     */
    private HashMap<ViewGroup, LoadingView> loadingViews = new HashMap<ViewGroup, LoadingView>();
    private LoadingStyle loadingStyle = LoadingStyle.DDMonkey;

    /**
     * 初始化
     */
    protected abstract void init();
    
    /**
     * 释放资源
     */
    protected abstract void onRelease();
    
    /**
     * 替换Fragment
     */
    public final void replaceFragment(Fragment fragment)
    {
    	FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // Replaces whatever sits in the R$id.container view, so the subclass layout needs a view
        // with that id; allowing state loss lets the commit run after state is saved, though the
        // change may then be lost on restore.
        transaction.replace(R$id.container, fragment);
        transaction.commitAllowingStateLoss();
    }
    

    public final void hideLoading(ViewGroup group) {
        if (group == null) {
            Logger.error("hidGifLoading view==null");
        }
        try {
            // Dropping the entry before dismissing means a later showLoading on this group builds
            // a new overlay.
            LoadingView view = loadingViews.get(group);
            if (view != null) {
                loadingViews.remove(group);
                view.dismiss();
                group.removeView(view.getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Loading样式
     */
    protected final void setLoadingStyle(LoadingStyle loadingStyle) {
        this.loadingStyle = loadingStyle;
    }

    public final void sendRequest(Request<?> req) {
        // The class-name tag is the one onDestroy cancels.
        sendRequest(req, getClass().getName());
    }
    
    protected final void sendRequest(Request<?> req , Object tag) {
        requestManager.send(req, tag);
    }
    
    protected void cancelRequests(Object tag) {
        requestManager.cancel(tag);
    }
    

    public void showLoading(ViewGroup group, int type) {
        if (group == null) {
            Logger.error("showLoading view==null");
        }
        try {
            LoadingView loadingView = loadingViews.get(group);
            // An existing overlay is reused: showLoading(g, 1) then showLoading(g, 2) keeps one
            // view and only switches its type.
            if (loadingView != null) {
                if (type != loadingView.getType()) {
                    loadingView.setType(type);
                }
            } else {
                if (loadingStyle == LoadingStyle.GIF) {
                    GifLoadingView view = new GifLoadingView(this);
                    loadingView = view;
                    loadingView.setType(type);
                    view.setGifResource(R$drawable.common_loading_gif);
                }else if (loadingStyle == LoadingStyle.DDMonkey) {
                    loadingView = new MonkeyLoadingView(this);
                    loadingView.setType(type);
                } else if (loadingStyle == LoadingStyle.ProgressBar) {
                    loadingView = new ProgressLoadingView(this);
                    loadingView.setType(type);
                } else {
                    // Any other style shows nothing and records nothing.
                    return;
                }
                loadingViews.put(group, loadingView);
                group.addView(loadingView.getView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final boolean isLoadingShowing(ViewGroup group) {
        return loadingViews == null ? false : loadingViews.containsKey(group);
    }

    protected RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Application must be a BaseApplication; in a process where it skipped
        // initRequestManager this is null.
        requestManager = ((BaseApplication) getApplication())
                .getRequestManager();
        init();
    }


    @Override
    protected void onDestroy()
    {
        try {
            super.onDestroy();
            // Cancels only requests tagged with this class name; BaseFragment tags and cancels its
            // own with the fragment's class name.
            this.cancelRequests(this.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Every overlay is dismissed and detached, then the map is cleared; onRelease sits in
            // its own try so a failure here still lets it run.
            for (Map.Entry<ViewGroup, LoadingView> entry : loadingViews.entrySet()) {
                ViewGroup group = entry.getKey();
                LoadingView view = entry.getValue();
                view.dismiss();
                group.removeView(view.getView());
            }
            loadingViews.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // In the GIF style showLoading builds only GifLoadingView overlays, which is what the cast
        // relies on.
        if (loadingStyle == LoadingStyle.GIF) {
            try {
                for (LoadingView loadingView : loadingViews.values()) {
                    ((GifLoadingView) loadingView).pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the GIF overlays paused in onPause.
        if (loadingStyle == LoadingStyle.GIF) {
            try {
                for (LoadingView loadingView : loadingViews.values()) {
                    ((GifLoadingView) loadingView).resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }
        }
    }
}
