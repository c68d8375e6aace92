/*
 * Throttles repeated taps across the app by hooking each created activity's decor view, so that on
 * every global layout the visible view tree is walked and each view's stored click listener is
 * swapped, through reflection, for a wrapper that drops clicks within 500 ms of its last accepted
 * one. Listeners that are already wrappers are left alone, so repeated layout passes do not stack
 * wrappers. The resumed activity is also remembered through a weak reference. The hooks act only
 * once the callbacks object is registered with the Application.
 */
package com.obvomex.tribit.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityLifecycleCallbackManager {
    /**
     * Eagerly created shared instance; getInstance returns this same object.
     */
    public static ActivityLifecycleCallbackManager instance = new ActivityLifecycleCallbackManager();
    /**
     * Weak so that keeping it does not hold a finished activity in memory; it is replaced on each
     * resume.
     */
    public WeakReference sCurrentActivityWeakRef;

    public static ActivityLifecycleCallbackManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.sCurrentActivityWeakRef = new WeakReference(activity);
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * Only create and resume do any work; the other callbacks are empty.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            fixViewMutiClickInShortTime(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public final void fixViewMutiClickInShortTime(final Activity activity){
        View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // The listener is never removed, so the tree is walked again on every layout pass; this
        // also catches views and listeners added after the first pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 拦截主窗口的view点击事件
                View rootView = activity.getWindow().getDecorView();
                proxyOnlick(rootView, 5);
            }
        });
    }

    /**
     * Only visible views are walked, so an invisible or gone subtree keeps its original listeners
     * until a later pass finds it visible.
     */
    public final void proxyOnlick(View view, int depth){

        if(view.getVisibility() == View.VISIBLE){
            if(view instanceof ViewGroup){
                boolean isList = false;
                // A group is treated as a list to leave unwrapped only when depth is zero or
                // below; then its own listener is kept and its children get depth 1.
                if(depth > 0){
                    isList = true;
                }
                ViewGroup group = (ViewGroup)view;
                if( (group instanceof AbsListView ||
                        group instanceof ListView) && !(isList)){
                    depth = 1;
                } else {
                    getClickListenerForView(view);
                    if(isList){

                        // A positive depth grows by one per group level, so starting from 5 it
                        // stays positive down the tree.
                        depth += 1;
                    }
                }

                for(int i = 0; i < group.getChildCount(); i++){
                    proxyOnlick(group.getChildAt(i), depth);
                }
            }
            else{
                getClickListenerForView(view);
            }
        }

    }



    public static void getClickListenerForView(View view){
        try {
            Class viewClass = Class.forName("android.view.View");
            Method listenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
            if(!listenerInfoMethod.isAccessible()){
                listenerInfoMethod.setAccessible(true);
            }
            // When the view has no listener info yet, listenerInfo is null and reading the
            // instance field throws, which the catch below logs.
            Object listenerInfo = listenerInfoMethod.invoke(view);
            Class listenInfoClass = Class.forName("android.view.View$ListenerInfo");
            // ListenerInfo类中定义了各种事件，如onClick/onTouch/setOnTouch事件等
            Field mOnClickListenerField = listenInfoClass.getDeclaredField("mOnClickListener");
            if(mOnClickListenerField != null){

                if( !mOnClickListenerField.isAccessible() ) {
                    mOnClickListenerField.setAccessible(true);
                }

                View.OnClickListener onClickListener
                        = (View.OnClickListener)mOnClickListenerField.get(listenerInfo);

                // A null listener is wrapped too; the wrapper then swallows clicks through its own
                // null check.
                if(!(onClickListener instanceof ProxyOnclickListener)){
                    mOnClickListenerField.set(listenerInfo, new ProxyOnclickListener(onClickListener));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static class ProxyOnclickListener implements View.OnClickListener {

        public View.OnClickListener onclick;
        public int MIN_CLICK_DELAY_TIME = 500;
        public long lastClickTime = 0;

        public ProxyOnclickListener(View.OnClickListener onclick){
            this.onclick = onclick;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // With lastClickTime starting at 0 the first click always passes; taps at 1000, 1300
            // and 1501 ms run, drop (300 is not over 500) and run (501). Dropped taps do not move
            // the timer, and each wrapper keeps its own timer.
            if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                lastClickTime = currentTime;
                if(onclick != null){
                    onclick.onClick(v);
                }
            }
        }
    }


}
