/*
 * Replaces the release default with a test host; tribit.server still takes precedence.
 */
package com.obvomex.tribit.http.server

class TestServer : ReleaseServer() {

    /**
     * 测试服
     */
    override fun getHost(): String {
        return System.getProperty("tribit.server") ?: "https://api.test-server.example/"
    }
}
