/*
 * Maps the resource's data to an AudioGuidanceEvent and acts on it. data is cast as nullable, so a
 * null or an unmatched event does nothing, while data of another type throws.
 */
package app.audiodownload

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.quiz.Resource
import java.io.Serializable
import jp.co.valnerio.lanbelix.domain.entity.display.AudioGuidanceEvent
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ガイダンス完了時は画面の初期化を開始し、未完了のガイダンスがあれば [GuidanceActivity] を開く。
 */
class GuidanceEventHandler(private val fragment: ListenFragment) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        val event = resource.data as AudioGuidanceEvent?
        if (event == AudioGuidanceEvent.DoneGuidance) {
            fragment.lifecycleScope.launch(Dispatchers.IO, block = { runListenInit(fragment) })
        } else if (event is AudioGuidanceEvent.NeedGuidance) {
            val intent = Intent(fragment.requireActivity(), GuidanceActivity::class.java)
            // toTypedArray gives an Array, which is Serializable on the JVM, so the cast succeeds
            // and putExtra takes the Serializable overload.
            intent.putExtra("types", event.guidances.toTypedArray() as Serializable)
            fragment.startActivity(intent)
        }
    }
}
