/*
 * An empty ViewModel subclass with no state of its own.
 */
package com.obvomex.tribit.modulecommon.webview

import androidx.lifecycle.ViewModel

class ViewModelWebview :ViewModel() {
}
