package com.obvomex.tribit.http.server

class TestServer : ReleaseServer() {

    /**
     * 测试服
     */
    override fun getHost(): String {
        // Only the host differs; everything else is inherited from ReleaseServer.
        return "https://api.test-server.example/"
    }
}
