// Stand-in for SmartSwipe (com.billy.android.swipe): consumers of which at most one is open; opening one closes the others.
package com.billy.android.swipe;

import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeConsumerExclusiveGroup {
    private final List<SwipeConsumer> list = new ArrayList<>();
    private final boolean smooth;

    /** @param smooth whether the others close with an animation */
    public SwipeConsumerExclusiveGroup(boolean smooth) {
        this.smooth = smooth;
    }

    public List<SwipeConsumer> getList() {
        return list;
    }

    public void add(SwipeConsumer consumer) {
        if (list.contains(consumer)) return;
        list.add(consumer);
        consumer.addListener(new SimpleSwipeListener() {
            @Override
            public void onSwipeStart(SmartSwipeWrapper wrapper, SwipeConsumer c, int direction) {
                closeOthers(c);
            }

            @Override
            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer c, int direction) {
                closeOthers(c);
            }
        });
    }

    private void closeOthers(SwipeConsumer keep) {
        for (SwipeConsumer consumer : new ArrayList<>(list)) {
            if (consumer != keep) consumer.close(smooth);
        }
    }
}
