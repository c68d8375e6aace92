/*
 * Supplies the release host; the tribit.server system property overrides it when set.
 */
package com.obvomex.tribit.http.server

import com.hjq.http.config.IRequestServer

open class ReleaseServer : IRequestServer {


    /**
     * 正式服
     */
    override fun getHost(): String {
        return System.getProperty("tribit.server") ?: "https://api.release-server.example/"
    }
}
