/*
 * Contract for a view that reports refresh and load-more requests through one listener.
 */
package com.obvomex.widget.refreshloadview;

public interface RefreshLoadViewInterface {
    interface OnRefreshLoadListener {
        void onRefresh();

        void onLoadmore();
    }

    void setOnRefreshLoadListener(OnRefreshLoadListener listener);
}
