package app.util

import app.billing.query.FocusChangeListenerHolder
import app.brush.BrushDefaults
import app.builders.ComponentBuilder
import app.composer.Composer2
import app.logging.MessageLog
import app.scaffold.ScaffoldHelper

// The library helpers that R8 merged into ValueChecks (Compose text-link state, Compose scaffold
// checks, a date formatter, a log writer and a timer). Moved here unchanged; this file stays out of
// the build: the app uses the published libraries.
object ValueChecks {
    fun buildFromSource(source: Composer2): FocusChangeListenerHolder {
        return FocusChangeListenerHolder().also {
            source.populate(it)
        }
    }

    fun validateFive(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        ScaffoldHelper.validate(first)
        ScaffoldHelper.validate(second)
        ScaffoldHelper.validate(third)
        ScaffoldHelper.validate(fourth)
        ScaffoldHelper.validate(fifth)
    }

    fun appendTimestamp(timestamp: Long, suffix: String, builder: StringBuilder) {
        builder.append(
            BrushDefaults.format(
                timestamp
            )
        )
        builder.append(suffix)
    }

    fun writeText(prefix: String, text: String, target: String) {
        MessageLog.write(
            target,
            StringBuilder(
                prefix
            ).apply {
                append(text)
            }.toString()
        )
    }

    fun resetTimer(target: ComponentBuilder, value: Long) {
        target.current().reset()
        target.update(value)
    }
}
