/*
 * A Serializable set of web view values: page title, URL, inline data with its base URL, and
 * padding for each side.
 */
package com.obvomex.tribit.modulecommon.webview

import java.io.Serializable

class WebViewArgument :Serializable{
    var title = ""
    var url = ""
    var data = ""
    var baseUrl = ""
    var paddingLeft : Int = 0
    var paddingRight : Int = 0
    var paddingTop : Int = 0
    var paddingBottom : Int = 0

    /**
     * Gives all four sides one value and returns this for chaining.
     */
    fun setPadding (padding : Int) : WebViewArgument{
        paddingLeft = padding
        paddingRight = padding
        paddingTop = padding
        paddingBottom = padding
        return this
    }
}
