package app.speech

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanvatia.aiengine4.AgnException
import com.lanvatia.aiengine4.AudioSource
import com.lanvatia.aiengine4.Engine
import com.lanvatia.aiengine4.ErrId
import com.lanvatia.aiengine4.Eval
import com.lanvatia.aiengine4.EvalCallback
import org.json.JSONObject
import timber.log.Timber
import java.io.File

/**
 * The app's speech-scoring facade over the vendor engine (com.lanvatia.aiengine4): one shared
 * evaluator creates the shared [engine] once from the app's provision, records a take with the
 * engine's own recorder into [recordFilePath], and hands the events and the score
 * ([overallScore], [resultJson]) to its [listener]. When the engine can't be created (the licence is refused) every take ends in
 * [ScoreListener.onRecordError] with the engine's error code.
 */
class SpeechEvaluator {

    var listener: ScoreListener? = null
    var coreType: String = "en.sent.score"
    var refText: String = ""
    var userId: String = ""
    var lastResult: String = ""
    var isVadEnabled: Boolean = false
    var recording: Boolean = false
    var recordFilePath: String = ""

    @JvmField
    var overallScore: Int = 0

    @JvmField
    var resultJson: String = ""

    private var eval: Eval? = null
    private var engineError: Int = ErrId.INTERFACE_CALL_ORDER_ERROR
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The engine settings: the app key, and the provision file and VAD resource shipped in the app's files. */
    fun buildConfig(context: Context): JSONObject = JSONObject()
        .put("appKey", context.packageName)
        .put("provision", File(context.filesDir, PROVISION_FILE).path)
        .put("native", JSONObject().put("enable", 1))
        .put("vad", JSONObject().put("enable", if (isVadEnabled) 1 else 0).put("res", File(context.filesDir, VAD_RES_FILE).path))
        .put("cloud", JSONObject().put("enable", 0))

    /** Creates the shared engine; a failure (for example a refused licence) goes to the listener. */
    fun initEngine(context: Context, config: JSONObject) {
        val appContext = context.applicationContext
        Engine.setAndroidContextProvider { appContext }
        Engine.create(config) { exception, created ->
            if (exception != null) {
                Timber.w("speech engine not created (%d): %s", exception.code, exception.message)
                engineError = exception.code
                notify { it.onRecordError(exception.code) }
            } else {
                engine = created
            }
        }
    }

    /** Starts a take of [refText] scored by [coreType]; without an engine the listener gets the engine's error. */
    fun startRecording(context: Context) {
        val current = engine
        if (current == null) {
            notify { it.onRecordError(engineError) }
            return
        }
        val file = File(context.filesDir, RECORD_FILE)
        recordFilePath = file.path
        val take = Eval.Builder(current).setAudioSource(AudioSource.InnerRecorder).setRecordSave(file).build()
        take.callback.onRecorderStart = EvalCallback.RecorderStart {
            recording = true
            notify { it.onRecordStart() }
            notify { it.onEvaluationStart() }
        }
        take.callback.onRecorderStop = EvalCallback.RecorderStop { _, _, _ ->
            recording = false
        }
        take.callback.onVadStatus = EvalCallback.VadStatus { _, _ -> notify { it.onInputVoice() } }
        take.callback.onEvalResult = EvalCallback.EvalResult { _, json ->
            resultJson = json.toString()
            lastResult = resultJson
            overallScore = json.optJSONObject("result")?.optInt("overall", 0) ?: 0
            // The engine scores the take after its recorder stops: the take ends for the listener once its score is stored.
            notify { it.onRecordEnd() }
        }
        take.callback.onError = EvalCallback.Error { _, json ->
            recording = false
            notify { it.onRecordError(json.optInt("errId", ErrId.UNDEFINED_ERR)) }
        }
        val request = JSONObject().put("coreType", coreType).put("refText", refText)
        val param = JSONObject()
            .put("app", JSONObject().put("userId", userId))
            .put("audio", JSONObject().put("audioType", "wav").put("sampleRate", 16000).put("channel", 1).put("sampleBytes", 2))
            .put("vad", JSONObject().put("vadEnable", if (isVadEnabled) 1 else 0))
            .put("request", request)
        try {
            take.start(param)
            eval = take
        } catch (e: AgnException) {
            notify { it.onRecordError(e.code) }
        }
    }

    /** Ends the take and lets the engine score it. */
    fun stop() {
        eval?.stop()
        recording = false
    }

    /** Drops the take without a score. */
    fun cancel() {
        eval?.cancel()
        eval = null
        recording = false
    }

    private fun notify(event: (ScoreListener) -> Unit) {
        mainHandler.post { listener?.let(event) }
    }

    companion object {
        private const val PROVISION_FILE = "aiengine.provision"
        private const val VAD_RES_FILE = "aiengine.vad.res"
        private const val RECORD_FILE = "speech_record.wav"

        @Volatile
        var instance: SpeechEvaluator? = null

        /** The engine shared by every take; the quiz screen closes it when it is destroyed. */
        @Volatile
        var engine: Engine? = null

        @JvmName("shared")
        fun getInstance(): SpeechEvaluator = instance ?: SpeechEvaluator().also { instance = it }
    }
}
