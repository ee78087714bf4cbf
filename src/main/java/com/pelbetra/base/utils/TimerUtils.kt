/*
 * Formats a duration of any TimeUnit as a clock string, after truncating it to whole seconds.
 */
package com.pelbetra.base.utils

import java.util.concurrent.TimeUnit

class TimerUtils {
    companion object {
        fun formatTimerStringFromSeconds(period: Long, timeUnit: TimeUnit = TimeUnit.SECONDS): String {
            val secondsElapsed = timeUnit.toSeconds(period)
            val hours = secondsElapsed / 3600
            val minutes = (secondsElapsed / 60) % 60
            val seconds = (secondsElapsed) % 60

            // Hours appear only when nonzero and are not padded; minutes and seconds are padded to
            // two digits, so 3725 seconds gives "1:02:05" and 65 gives "01:05".
            var output = ""
            if (hours > 0) { output = "$hours" + ":" }

            output += when {
                minutes > 9 -> "$minutes:"
                else -> "0$minutes:"
            }

            output += when {
                seconds > 9 -> "$seconds"
                else -> "0$seconds"
            }

            return output
        }
    }
}
