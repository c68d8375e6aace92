/*
 * Runs one streaming session at a time over an OkHttp WebSocket. connect opens the socket and
 * blocks until the server's ready event arrives, or until a failure, close or timeout. It then
 * checks that ready against the default PCM format and sends the init message. After that, audio
 * goes out as binary frames and control messages as text frames, with all sends serialized by one
 * lock. Socket callbacks pass every parsed event to the listener, and they change shared fields
 * only while their own latch is still the current readyLatch.
 */
package com.ws.sdk.translate

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

class DualEarTranslateClient(
    private val url: String,
    private val listener: DualEarTranslateListener,
) : AutoCloseable {
    // No read timeout: the socket stays open for the whole session.
    private val httpClient by lazy {
        OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Serializes sends from any thread, such as a capture thread sending audio while the caller
     * sends control messages.
     */
    private val sendLock = Any()

    /**
     * Null means no session. connect sets it, and close, a failed connect or the current session's
     * onClosed/onFailure clear it.
     */
    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Set only after the init message was sent; sendPcmFrame and updateTtsState refuse to run
     * until then.
     */
    @Volatile
    private var initSent = false

    /**
     * Keeps the first error from the current session's callbacks; connect rethrows it once the
     * latch opens.
     */
    @Volatile
    private var connectFailure: Throwable? = null

    @Volatile
    private var readyEvent: ReadyEvent? = null

    /**
     * Marks the current attempt, so callbacks from an older socket whose latch no longer matches
     * leave shared fields alone.
     */
    @Volatile
    private var readyLatch: CountDownLatch? = null

    fun connect(config: SessionConfig): ReadyEvent {
        // Reconnecting is allowed only after close(), a failed connect, or a closed or failure
        // callback of the current session has cleared webSocket.
        check(webSocket == null) { "This client instance is already connected" }

        // Clear leftovers from any previous session before the new socket can deliver callbacks.
        readyEvent = null
        connectFailure = null
        initSent = false
        val latch = CountDownLatch(1)
        readyLatch = latch

        val request = Request.Builder()
            .url(url)
            .apply {
                config.headers.forEach { (key, value) -> addHeader(key, value) }
            }
            .build()
        // Returns at once; the handshake and messages arrive on OkHttp threads through
        // SocketListener.
        val socket = httpClient.newWebSocket(request, SocketListener(latch))
        webSocket = socket

        // The latch opens on ready, a message-handling error, close or failure; on timeout the
        // socket is cancelled instead.
        if (!latch.await(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)) {
            socket.cancel()
            throw TimeoutException("Timed out waiting for ready from $url")
        }

        // Checks in order: a recorded failure, then no ready (the latch was opened by a close),
        // then format validation. Any of these closes the socket and rethrows.
        val ready = runCatching {
            connectFailure?.let { throw it }
            val received = readyEvent ?: throw IllegalStateException("Connection closed before receiving ready")

            validateServerReady(received)
            received
        }.getOrElse { error ->
            if (webSocket === socket) webSocket = null
            // The same normal-closure frame as close().
            socket.close(1000, "client close")
            throw error
        }
        // Init goes out only after validation, and initSent flips after it, so audio sent earlier
        // is rejected.
        sendText(ProtocolMapper.initMessage(config))
        initSent = true
        listener.onInitialized(config)
        return ready
    }

    /**
     * Empty frames and non-default formats are rejected before the init check; each frame becomes
     * one binary message.
     */
    fun sendPcmFrame(frame: ByteArray, format: PcmFormat) {
        require(frame.isNotEmpty()) { "frame must not be empty" }
        require(format.matchesServerDefault()) {
            "dual_ear_translate only supports ${describeFormat(PcmFormat.DEFAULT)}"
        }
        ensureInitialized()
        sendBinary(frame)
    }

    fun updateTtsState(enabled: Boolean) {
        ensureInitialized()
        sendText(ProtocolMapper.ttsStateMessage(enabled))
    }

    /**
     * Needs only an open socket, not initSent, and does not close the socket itself.
     */
    fun endSession() {
        if (webSocket != null) {
            sendText(ProtocolMapper.endMessage())
        }
    }

    /**
     * Clearing the field first makes later sends fail at once, even before the close handshake
     * finishes.
     */
    override fun close() {
        val socket = webSocket ?: return
        this.webSocket = null
        socket.close(1000, "client close")
    }

    /**
     * Both checks throw IllegalArgumentException, not IllegalStateException.
     */
    private fun ensureInitialized() {
        require(webSocket != null) { "WebSocket is not connected" }
        require(initSent) { "Session is not initialized, call connect(config) first" }
    }

    /**
     * OkHttp's send returns false when the socket is closing or closed or its outgoing queue is
     * full; that surfaces here as IllegalStateException.
     */
    private fun sendText(message: String) {
        val socket = webSocket ?: throw IllegalStateException("WebSocket is not connected")
        synchronized(sendLock) {
            check(socket.send(message)) { "Failed to send text frame" }
        }
    }

    private fun sendBinary(message: ByteArray) {
        val socket = webSocket ?: throw IllegalStateException("WebSocket is not connected")
        synchronized(sendLock) {
            check(socket.send(message.toByteString())) { "Failed to send binary frame" }
        }
    }

    /**
     * A parse error propagates to onMessage's runCatching. Ready is stored for connect and is also
     * forwarded like any other event.
     */
    private fun handleServerMessage(message: String) {
        val event = ProtocolMapper.parseServerEvent(message)
        if (event is ReadyEvent) {
            readyEvent = event
            readyLatch?.countDown()
        }
        listener.onEvent(event)
    }

    /**
     * The audio format match ignores case; the sample rate must equal the default exactly.
     */
    private fun validateServerReady(event: ReadyEvent) {
        require(event.audioFormat.equals("pcm", ignoreCase = true)) {
            "Server requested unsupported audio format '${event.audioFormat}'"
        }
        require(event.sampleRate == PcmFormat.DEFAULT.sampleRate) {
            "Server sample rate ${event.sampleRate} does not match ${PcmFormat.DEFAULT.sampleRate}"
        }
    }

    companion object

    /**
     * Each connect gets its own listener bound to its latch; counting down a latch that is already
     * open does nothing.
     */
    private inner class SocketListener(private val latch: CountDownLatch) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            // Errors from parsing or from listener.onEvent both land here. Before ready they fail
            // connect; afterwards they are only reported.
            runCatching {
                handleServerMessage(text)
            }.onFailure { error ->
                if (readyLatch === latch) connectFailure = connectFailure ?: error
                latch.countDown()
                listener.onFailure(error)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Echoes the peer's code and reason to complete the closing handshake.
            webSocket.close(code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // A close before ready leaves readyEvent null, so connect reports "closed before
            // receiving ready".
            if (readyLatch === latch) this@DualEarTranslateClient.webSocket = null
            latch.countDown()
            listener.onClosed(code, reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (readyLatch === latch) {
                this@DualEarTranslateClient.webSocket = null
                connectFailure = connectFailure ?: t
            }
            latch.countDown()
            listener.onFailure(t)
        }
    }
}
