/*
 * Formats a duration stored in second as mm:ss or h:mm:ss text, and the split methods read the
 * stored value as milliseconds.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class TimeEntity(
    var second:Double = 0.0
): Serializable {
    fun getHourMinutesSecondsText():String{
        val hourMinSecond = getHoursMinutesSeconds()
        return String.format("%01d:%02d:%02d", hourMinSecond.first,hourMinSecond.second,hourMinSecond.third)
    }

    fun getHoursMinutesSeconds():Triple<Int, Int, Int>{
        val minSecond = getMinutesSeconds()
        val hour =  (minSecond.first / 60.0).toInt()
        val minute = minSecond.first - (hour * 60)
        return Triple(hour,minute, minSecond.second)
    }

    fun getMinutesSeconds():Pair<Int, Int>{
        // For 3725000.0 this gives 62 minutes, then (3725000 - 3720000) / 1000 = 5 seconds;
        // getHoursMinutesSeconds turns 62 into 1 hour 2 minutes, so the text is 1:02:05.
        val minute = (second / 60000.0).toInt()
        val seconds = ((this.second - minute * 60.0 * 1000.0) / 1000.0).toInt()
        return Pair(minute, seconds)
    }

    fun getMinutesSecondsText():String{
        val minSec = getMinutesSeconds()
        return String.format("%02d:%02d", minSec.first, minSec.second)
    }

    // Convert milliseconds to seconds when the value is a whole number
    fun mightConvertMillisToSeconds(){
        // Whole values such as 5000.0 become 5.0, and fractional values such as 5.5 stay
        // unchanged.
        if (second % 1 == 0.0) {
            second /= 1000
        }
    }
}
