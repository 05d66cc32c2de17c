/*
 * Converts between birthday strings in the yyyyMMddHHmmss pattern, epoch milliseconds and gender
 * labels. The birthday helpers drop minutes, seconds and milliseconds so that values keyed by hour
 * line up. Input that cannot be parsed falls back to the current time.
 */
package oms.mmc.fortunetelling.independent.ziwei.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.baziContactBirthdayFormat(): String {
    val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    // A string ending in 083045 comes back ending in 080000. Text the format cannot parse yields
    // the current time, truncated to the hour.
    val date = try {
        inputFormat.parse(this)
    } catch (e: Exception) {
        Date()
    }
    val cal = Calendar.getInstance().apply { timeInMillis = date.time }
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MINUTE, 0)
    return inputFormat.format(cal.timeInMillis)
}

fun formatTimeKey(timeMillis: Long): String {
    val cal = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MINUTE, 0)
    val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    return inputFormat.format(cal.timeInMillis)
}

fun Long.formatDateTime(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this)
}

fun genderName(gender: Int): String {
    return when (gender) {
        0 -> "female"
        1 -> "male"
        else -> "unknow"
    }
}

/**
 * Anything other than exactly "female", including "unknow", maps to 1, so this does not undo
 * genderName for values outside 0 and 1.
 */
fun String.getGenderIndex(): Int {
    return if (this == "female") 0 else 1
}

fun String.parseBirthday(): Long {
    val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val date = try {
        inputFormat.parse(this)
    } catch (e: Exception) {
        Date()
    }
    val cal = Calendar.getInstance().apply { timeInMillis = date.time }
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MINUTE, 0)
    return cal.timeInMillis
}
