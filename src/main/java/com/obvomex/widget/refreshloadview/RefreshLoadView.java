/*
 * A SmartRefreshLayout that installs the classic header and footer and routes its pull-to-refresh
 * and load-more callbacks into one OnRefreshLoadListener. Each callback reads the listener field
 * when it fires, so the listener may be set or swapped at any time. With no listener set, the
 * gestures still run but nothing is notified. The remaining setters pass straight through to the
 * base layout.
 */
package com.obvomex.widget.refreshloadview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RefreshLoadView extends SmartRefreshLayout implements RefreshLoadViewInterface {

    public RefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshLoadView(Context context) {
        super(context);
        init();
    }


    /**
     * Both constructors end here, so every instance starts with classic indicators and the
     * forwarding listeners.
     */
    private void init() {
        //设置样式
        setRefreshHeader(new ClassicsHeader(getContext()));
        setRefreshFooter(new ClassicsFooter(getContext()));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (null != onRefreshLoadListener) {
                    onRefreshLoadListener.onRefresh();
                }
                // Cleared after the listener runs, so a listener that reads isFirstRefresh during
                // the first refresh still sees true.
                isFirstRefresh = false;
            }
        });

        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (null != onRefreshLoadListener) {
                    onRefreshLoadListener.onLoadmore();
                }
            }
        });
    }


    public OnRefreshLoadListener onRefreshLoadListener;

    public boolean isFirstRefresh = true;


    public void setPureScrollModeOn(boolean enabled) {
        setEnablePureScrollMode(enabled);
    }

    /**
     * The argument is cast to RefreshHeader, so any other type throws ClassCastException; the
     * footer setter below does the same with RefreshFooter.
     */
    public void setRefreshHeaderView(Object header) {
        super.setRefreshHeader((RefreshHeader) header);
    }

    public void setLoadmoreFooterView(Object footer) {
        super.setRefreshFooter((RefreshFooter) footer);
    }


    public void setRefreshEnabled(boolean enabled) {
        super.setEnableRefresh(enabled);
    }

    public void setLoadmoreEnabled(boolean enabled) {
        super.setEnableLoadMore(enabled);
    }


    /**
     * 自定义的监听
     */
    @Override
    public void setOnRefreshLoadListener(OnRefreshLoadListener onRefreshLoadListener) {
        this.onRefreshLoadListener = onRefreshLoadListener;
    }
}
