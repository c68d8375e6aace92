/*
 * Walks an activity's content view tree and adds accessibility hints to every descendant view.
 * setupActivityAccessibility finds the content frame and passes it to setupViewGroupAccessibility.
 * That method visits children depth-first, handing each one to setupViewAccessibility and then
 * recursing into it if it is a group. setupViewAccessibility adds a fallback description or
 * tooltip based on the view type, then uses isDecorativeView to decide whether to mark the view as
 * important for accessibility.
 */
package com.obvomex.tribit.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

/**
 * 可访问性辅助工具类
 * 为应用中的UI元素提供可访问性支持
 */
object AccessibilityHelper {
    
    /**
     * 为活动中的所有视图添加可访问性描述
     */
    fun setupActivityAccessibility(activity: Activity) {
        // The lookup can return null, in which case the null-tolerant group walk does nothing.
        val rootView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        setupViewGroupAccessibility(rootView)
    }
    
    /**
     * 为视图组中的所有子视图添加可访问性描述
     */
    fun setupViewGroupAccessibility(viewGroup: ViewGroup?) {
        // Only the children are processed, never the group passed in, so the content frame itself
        // keeps its settings.
        viewGroup?.let { group ->
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                setupViewAccessibility(child)
                
                if (child is ViewGroup) {
                    setupViewGroupAccessibility(child)
                }
            }
        }
    }
    
    /**
     * 为单个视图设置可访问性描述
     */
    fun setupViewAccessibility(view: View) {
        // Branches are tried in order and only the first matching type runs, so a Button takes its
        // own branch rather than the TextView one.
        when (view) {
            is ImageView -> {
                // 如果是图片，设置图片描述
                if (view.contentDescription == null) {
                    view.contentDescription = "Image"
                }
            }
            
            is Button -> {
                // 如果是按钮，用按钮文字作为提示文本
                if (view.contentDescription == null && view.text != null) {
                    // Only a tooltip is set here, and the content description stays null.
                    ViewCompat.setTooltipText(view, view.text)
                }
            }
            
            is ImageButton -> {
                // 如果是图片按钮，设置描述
                if (view.contentDescription == null) {
                    view.contentDescription = "Button"
                }
            }
            
            is TextView -> {
                // 如果是文本视图，用文本内容作为提示文本
                if (view.contentDescription == null && view.text != null) {
                    ViewCompat.setTooltipText(view, view.text)
                }
            }
            
            is EditText -> {
                // 如果是编辑文本，设置提示描述
                if (view.hint != null && view.contentDescription == null) {
                    view.contentDescription = view.hint
                }
            }
        }
        
        // 确保视图对可访问性服务可见
        if (!isDecorativeView(view)) {
            // Decorative views keep whatever importance they already had.
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
    }
    
    /**
     * 判断是否为装饰性视图（不需要可访问性描述）
     */
    fun isDecorativeView(view: View?): Boolean {
        // A divider with a background that is neither clickable nor focusable returns true, while
        // a null view returns false.
        return view?.let {
            // 装饰性视图通常是背景、分割线等
            it.background != null && it.contentDescription == null && 
            !it.isClickable && !it.isFocusable
        } ?: false
    }
}
