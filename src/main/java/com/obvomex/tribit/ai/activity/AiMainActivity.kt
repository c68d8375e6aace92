/*
 * Runs a live speech-translation screen. It reads the server URL, API key, language pair, ASR mode
 * and TTS switch, opens a DualEarTranslateClient session, streams the microphone into it, and logs
 * each server event with a timestamp. Start and stop run as tasks on one single-thread executor,
 * so they execute in the order they are queued. Incoming TTS audio goes to
 * StreamingPcmAudioPlayer, which is configured from the ready event. The audio mode is switched to
 * communication while a session runs and restored on stop or failure.
 */
package com.obvomex.tribit.ai.activity

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.ai.StreamingPcmAudioPlayer
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityAiMainBinding
import com.ws.sdk.translate.AsrResult
import com.ws.sdk.translate.AsrType
import com.ws.sdk.translate.DualEarTranslateClient
import com.ws.sdk.translate.DualEarTranslateListener
import com.ws.sdk.translate.ErrorEvent
import com.ws.sdk.translate.MicrophonePcmStreamer
import com.ws.sdk.translate.ReadyEvent
import com.ws.sdk.translate.ServerEvent
import com.ws.sdk.translate.SessionConfig
import com.ws.sdk.translate.TranslationDelta
import com.ws.sdk.translate.TranslationEnd
import com.ws.sdk.translate.TtsAudio
import com.ws.sdk.translate.TtsAudioEnd
import com.ws.sdk.translate.TtsStateEvent
import com.ws.sdk.translate.UnknownEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

fun SessionConfig.toInitLog(): String =
    "[init] asrType=${asrType.wireValue()} languages=${languages.joinToString("->")} enableTts=$enableTts apiKeySet=${apiKey.isNotBlank()}"

fun ReadyEvent.toLogLine(): String =
    "[ready] session=$sessionId sampleRate=$sampleRate audioFormat=$audioFormat ttsFormat=$ttsAudioFormat ttsSampleRate=$ttsSampleRate"

fun AsrResult.toLogLine(): String =
    "[asr_result] seq=$seq final=$isFinal language=$language text=$text"

fun TranslationDelta.toLogLine(): String =
    "[translation_delta] seq=$seq text=$text"

fun TranslationEnd.toLogLine(): String =
    "[translation_end] seq=$seq text=$text"

fun TtsAudio.toLogLine(): String =
    "[tts_audio] seq=$seq chunkBytes=${audio.size}"

fun TtsAudioEnd.toLogLine(): String =
    "[tts_audio_end] seq=$seq turnId=$turnId"

fun TtsStateEvent.toLogLine(): String =
    "[tts_state] enableTts=$enableTts"

fun ErrorEvent.toLogLine(): String =
    "[error] source=$source message=$message"

fun UnknownEvent.toLogLine(): String =
    "[unknown] type=$type payload=$payload"

class AiMainActivity : BaseActivity() {

    private lateinit var binding: ActivityAiMainBinding
    /**
     * Runs start, stop and TTS-state calls one at a time; connect returns the ready event, so any
     * wait for it happens here and not on the UI thread.
     */
    private val sessionExecutor = Executors.newSingleThreadExecutor()
    private val timeFormatter = SimpleDateFormat("HH:mm:ss", Locale.US)
    /**
     * Player errors are only logged; the session keeps running.
     */
    private val ttsPlayer = StreamingPcmAudioPlayer { throwable ->
        appendLog("[tts_player] ${throwable.message ?: throwable::class.java.simpleName}")
    }

    /**
     * Assigned only after connect and streamer creation both succeed, so a non-null value means a
     * connected session.
     */
    @Volatile
    private var client: DualEarTranslateClient? = null

    /**
     * Serves as the "session running" marker checked by ensurePermissionAndStart.
     */
    @Volatile
    private var microphoneStreamer: MicrophonePcmStreamer? = null
    private val audioManager: AudioManager? by lazy {
        getSystemService(AudioManager::class.java)
    }
    /**
     * Mode in effect before the first switch to communication mode; null means there is nothing to
     * restore.
     */
    private var previousAudioMode: Int? = null

    private val commonLanguages = listOf(
        "zh-CN",
        "en-US",
        "ja-JP",
        "ko-KR",
        "fr-FR",
        "de-DE",
        "es-ES",
        "it-IT",
        "pt-BR",
        "ru-RU"
    )

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts; a grant starts the session straight away.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            startSession()
        } else {
            ToastUtils.show("录音权限被拒绝")
            appendLog("[permission] RECORD_AUDIO denied")
        }
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        binding = DataBindingUtil.setContentView<ActivityAiMainBinding>(
            this,
            R.layout.activity_ai_main
        )
        return binding
    }

    override fun afterCreate(bundle: Bundle?) {
        titleBar.title = "AI翻译"
        binding.apiKeyInput.setText("YOUR_API_KEY")
        setupLanguageSpinners()

        binding.startButton.setOnClickListener {
            ensurePermissionAndStart()
        }

        binding.stopButton.setOnClickListener {
            stopSession()
        }

        binding.ttsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                ttsPlayer.stopAndFlush()
            }
            if (client != null) {
                sessionExecutor.execute {
                    runCatching {
                        // The client is read again here because a stop queued earlier may have
                        // cleared it.
                        client?.updateTtsState(isChecked)
                    }.onFailure { throwable ->
                        appendLog("[tts_state] ${throwable.message ?: throwable::class.java.simpleName}")
                    }
                }
            }
        }

        renderIdleUi()
    }

    override fun onDestroy() {
        // The stop is queued before shutdown, so it still runs; ttsPlayer.close may block for up
        // to two seconds.
        stopSession()
        sessionExecutor.shutdown()
        ttsPlayer.close()
        super.onDestroy()
    }

    private fun setupLanguageSpinners() {
        val sourceAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, commonLanguages)
        val targetAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, commonLanguages)
        binding.sourceLanguageInput.setAdapter(sourceAdapter)
        // getPosition returns -1 for values not in the list; both defaults appear in
        // commonLanguages.
        binding.sourceLanguageInput.setSelection(sourceAdapter.getPosition("zh-CN"))
        binding.targetLanguageInput.setAdapter(targetAdapter)
        binding.targetLanguageInput.setSelection(targetAdapter.getPosition("en-US"))
    }

    private fun ensurePermissionAndStart() {
        // Only a started streamer counts; while connecting the streamer is still null, but
        // renderConnectingUi has disabled the start button.
        if (microphoneStreamer != null) {
            appendLog("[session] already running")
            return
        }
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (granted) {
            startSession()
        } else {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun startSession() {
        renderConnectingUi()

        // All inputs are read on the UI thread before the work moves to the session thread.
        val url = binding.urlInput.text?.toString()?.trim().orEmpty()
        val apiKey = binding.apiKeyInput.text?.toString()?.trim().orEmpty()
        val sourceLanguage = binding.sourceLanguageInput.selectedItem.toString().trim()
        val targetLanguage = binding.targetLanguageInput.selectedItem.toString().trim()
        val ttsEnabled = binding.ttsSwitch.isChecked
        val asrType = if (binding.singleAsrRadio.isChecked) AsrType.SINGLE else AsrType.DOUBLE

        // Invalid input returns before the audio mode or the executor is touched.
        if (url.isBlank() || apiKey.isBlank() || sourceLanguage.isBlank() || targetLanguage.isBlank()) {
            appendLog("[input] url/apiKey/source/target 不能为空")
            renderIdleUi()
            return
        }

        sessionExecutor.execute {
            runCatching {
                // If any later step throws, the onFailure branch calls cleanupSession, which
                // restores the audio mode.
                enableCommunicationAudioMode()
                val newClient = DualEarTranslateClient(
                    url = url,
                    listener = createEventListener()
                )
                // The new client is not yet stored in client, so cleanupSession cannot reach it;
                // it is closed here on connect failure and the original error is rethrown.
                val readyEvent = runCatching { newClient.connect(
                    SessionConfig(
                        apiKey = apiKey,
                        asrType = asrType,
                        languages = listOf(sourceLanguage, targetLanguage),
                        enableTts = ttsEnabled,
                    )
                ) }.onFailure { runCatching { newClient.close() } }.getOrThrow()
                val streamer = MicrophonePcmStreamer(
                    client = newClient,
                    onStopped = { throwable ->
                        appendLog("[mic] ${throwable.message ?: throwable::class.java.simpleName}")
                        stopSession()
                    }
                )
                // Fields are set before streaming starts, so callbacks that call stopSession can
                // find them.
                client = newClient
                microphoneStreamer = streamer
                streamer.start()
                renderConnectedUi(readyEvent)
                appendLog("[mic] recording started")
            }.onFailure { throwable ->
                appendLog("[failure] ${throwable.message ?: throwable::class.java.simpleName}")
                cleanupSession()
                renderIdleUi()
            }
        }
    }

    private fun stopSession() {
        sessionExecutor.execute {
            // Each field is cleared before closing, so a second queued stop finds nulls and only
            // logs and re-renders; every close is wrapped so one failure does not skip the rest.
            val streamer = microphoneStreamer
            microphoneStreamer = null
            runCatching { streamer?.close() }
            val currentClient = client
            client = null
            runCatching { currentClient?.endSession() }
            runCatching { currentClient?.close() }
            ttsPlayer.stopAndFlush()
            restoreAudioMode()
            appendLog("[session] stopped")
            renderIdleUi()
        }
    }

    /**
     * Runs on the session thread after a failed start; unlike stopSession it does not call
     * endSession.
     */
    private fun cleanupSession() {
        runCatching { microphoneStreamer?.close() }
        runCatching { client?.close() }
        ttsPlayer.stopAndFlush()
        restoreAudioMode()
        microphoneStreamer = null
        client = null
    }

    private fun createEventListener(): DualEarTranslateListener {
        return object : DualEarTranslateListener {
            override fun onInitialized(config: SessionConfig) {
                appendLog(config.toInitLog())
            }

            override fun onEvent(event: ServerEvent) {
                handleServerEvent(event)
            }

            override fun onClosed(code: Int, reason: String) {
                appendLog("[closed] code=$code reason=$reason")
                // A server close also queues a stop, even if one is already queued.
                stopSession()
            }

            override fun onFailure(error: Throwable) {
                // Transport failures are only logged; teardown relies on onClosed or the
                // microphone stopping.
                appendLog("[ws_failure] ${error.message ?: error::class.java.simpleName}")
            }
        }
    }

    private fun handleServerEvent(event: ServerEvent) {
        when (event) {
            is ReadyEvent -> handleReadyEvent(event)
            is AsrResult -> appendLog(event.toLogLine())
            is TranslationDelta -> appendLog(event.toLogLine())
            is TranslationEnd -> appendLog(event.toLogLine())
            is TtsAudio -> handleTtsAudioEvent(event)
            is TtsAudioEnd -> appendLog(event.toLogLine())
            is TtsStateEvent -> handleTtsStateEvent(event)
            is ErrorEvent -> appendLog(event.toLogLine())
            is UnknownEvent -> appendLog(event.toLogLine())
        }
    }

    private fun handleReadyEvent(event: ReadyEvent) {
        ttsPlayer.configure(
            sampleRate = event.ttsSampleRate ?: 16_000,
            format = event.ttsAudioFormat
        )
        appendLog(event.toLogLine())
    }

    private fun handleTtsAudioEvent(event: TtsAudio) {
        ttsPlayer.play(event.audio)
        appendLog(event.toLogLine())
    }

    private fun handleTtsStateEvent(event: TtsStateEvent) {
        if (!event.enableTts) {
            ttsPlayer.stopAndFlush()
        }
        appendLog(event.toLogLine())
    }

    private fun appendLog(message: String) {
        // Callbacks arrive on other threads, so view updates are posted to the UI thread; the
        // scroll is posted again so it runs after the appended text is laid out.
        runOnUiThread {
            binding.logText.append("${timeFormatter.format(Date())}  $message\n")
            binding.logScroll.post {
                binding.logScroll.fullScroll(android.view.View.FOCUS_DOWN)
            }
        }
    }

    private fun enableCommunicationAudioMode() {
        val manager = audioManager ?: return
        // Only the first call saves the mode, so repeated starts keep the original one.
        if (previousAudioMode == null) {
            previousAudioMode = manager.mode
        }
        manager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    private fun restoreAudioMode() {
        val manager = audioManager ?: return
        previousAudioMode?.let { manager.mode = it }
        previousAudioMode = null
    }

    private fun renderIdleUi() {
        runOnUiThread {
            binding.statusValue.text = getString(R.string.ai_status_idle)
            binding.startButton.isEnabled = true
            binding.stopButton.isEnabled = false
        }
    }

    private fun renderConnectingUi() {
        runOnUiThread {
            binding.statusValue.text = getString(R.string.ai_status_connecting)
            binding.startButton.isEnabled = false
            binding.stopButton.isEnabled = false
        }
    }

    private fun renderConnectedUi(readyEvent: ReadyEvent) {
        runOnUiThread {
            // A missing session id is shown as "-".
            binding.statusValue.text = getString(R.string.ai_status_connected, readyEvent.sessionId ?: "-")
            binding.startButton.isEnabled = false
            binding.stopButton.isEnabled = true
        }
    }
}
