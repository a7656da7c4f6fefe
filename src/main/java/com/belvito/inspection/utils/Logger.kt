/*
 * Bundles app-wide helpers: permission checks and requests through EasyPermissions, keyboard
 * hiding, date and time conversion and formatting, HashMap-to-JSONObject conversion, and debug
 * logging through Timber. The top-level functions do the work, and the Logger object only forwards
 * to them under the names callers use. For picked date values, buildUtcTimestamp feeds
 * normalizeCaseDate, which reads the time as device-local and prints it as UTC. No state is kept
 * between calls, and each call builds its own parsers and formatters.
 */
package com.belvito.inspection.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

// =========================================================================
// Permissions
// =========================================================================

fun hasPermission(permission: String, context: Context): Boolean =
    EasyPermissions.hasPermissions(context, permission)

/**
 * Asks for the permission from this fragment, with rational as the explanation text; the result
 * comes back under requestCode.
 */
fun Fragment.requestPermission(rational: String, requestCode: Int,
                               permission: String) {
    EasyPermissions.requestPermissions(this, rational, requestCode, permission)
}

// =========================================================================
// UI helpers
// =========================================================================

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view, a fresh View is made so there is always a view to take a window token
    // from.
    val view = activity.currentFocus ?: View(activity)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun normalizeCaseDate(caseDate: String): String {
    // The 'Z' here is a quoted literal, not an offset, so the input is read as wall-clock time in
    // the device zone and then printed in UTC. On a device at UTC+2, a value ending T10:30:01Z
    // comes back ending T08:30:01Z. Input without seconds does not match and parse throws
    // ParseException.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    parser.timeZone = TimeZone.getDefault()
    val date: Date = parser.parse(caseDate)

    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    formatter.timeZone = TimeZone.getTimeZone("UTC")

    val formatted = formatter.format(date)
    Timber.d("SDF Parser >> $date")
    Timber.d("SDF Formatter >> $formatted")
    return formatted
}

/** Epoch millis of this date-time string. */
fun String.toDateMillis(): Long {
    // A string with no offset of its own is read in the device's default zone; the result is
    // milliseconds since the epoch.
    val local = ZonedDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()))
    return local.toInstant().toEpochMilli()
}

fun String.setTimberTag() {
    // Logs the receiver at debug level.
    Timber.d(this)
}

// =========================================================================
// Date/time helpers
// =========================================================================

/** Zero-pads any non-negative int to at least 2 digits. */
fun padTwoDigits(value: Int): String =
    if (value < 10) "0$value" else value.toString()

/** AM/PM marker for a 24-hour clock hour. */
fun amPmSuffix(hourOfDay: Int): String = if (hourOfDay < 12) "AM" else "PM"

/**
 * 12-hour clock string (00-12) for a 24-hour clock hour.
 *   0  -> "00"
 *   12 -> "12"
 *   1-11, 13-23 -> zero-padded to 2 digits
 */
fun formatHour12(hourOfDay: Int): String = when {
    // Midnight and noon are matched first. Traced through the rest: 13 gives "01", 22 gives "10",
    // 9 gives "09", and 10 and 11 print unpadded.
    hourOfDay == 0 -> "00"
    hourOfDay == 12 -> "12"
    (hourOfDay - 12) > 0  -> if ((hourOfDay - 12) >= 10) "${hourOfDay - 12}" else
        "0${hourOfDay - 12}"
    (hourOfDay - 12) >= -2 && (hourOfDay - 12) < 0 -> "${hourOfDay}"
    (hourOfDay - 12) < -2 -> "0${hourOfDay}"
    else -> "0${hourOfDay - 12}"
}

/**
 * Builds a UTC date-time from the given fields (seconds fixed at 1)
 * and passes its string form through [normalizeCaseDate].
 */
fun buildUtcTimestamp(year: Int, month: Int, day: Int, hour: Int, minute: Int): String {
    // Seconds are 1 because ZonedDateTime.toString drops zero seconds, and normalizeCaseDate needs
    // the HH:mm:ss form. normalized() turns the UTC region into the Z offset, so no "[UTC]" suffix
    // is printed. Month is 1 to 12, and out-of-range fields throw DateTimeException.
    val dt = ZonedDateTime.of(year, month, day, hour, minute, 1, 0, ZoneId.of("UTC").normalized())
    // Because normalizeCaseDate shifts by the device zone offset, the result matches the given
    // fields only on a device set to UTC.
    return normalizeCaseDate(dt.toString())
}

/** Current time in UTC as a date-time string. */
fun currentUtcTimestamp(): String =
    ZonedDateTime.ofInstant(Instant.now(), ZoneId.of("UTC").normalized()).toString()

/** Display label for this date-time string: day, full month name and year. */
fun String.getDate(): String {
    val local = ZonedDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()))
    local.toInstant().toEpochMilli()
    // Prints the unpadded day number, the full month name in the device locale, then the year.
    return "${local.dayOfMonth} ${local.month.getDisplayName(TextStyle.FULL, Locale.getDefault())}, ${local.year}"
}

// =========================================================================
// JSON helpers
// =========================================================================

@Throws(JSONException::class)
fun <T, R> toJsonObject(hashMap: HashMap<T, R>): JSONObject {
    // Keys are cast to String, so a non-String key throws ClassCastException. Values go in as
    // given, and org.json drops the key when the value is null.
    return JSONObject().apply {
        for ((key, value) in hashMap) {
            put(key as String, value)
        }
    }
}

// =========================================================================
// The names callers use as Logger.x
// =========================================================================

object Logger {
    /**
     * The three logging names all send the message to Timber at debug level.
     */
    fun d(message: String) = message.setTimberTag()
    fun logDebug(message: String) = message.setTimberTag()
    fun logScreen(screenName: String) = screenName.setTimberTag()

    /**
     * Never returns null even though the type allows it; an unparsable string throws from the
     * parser instead.
     */
    fun getTimestamp(date: String): Long? = date.toDateMillis()
    fun formatDate(date: String): String = date.getDate()
    /**
     * Hour, minute and AM/PM come back as separate pieces for the caller to join. For example,
     * hour 15 and minute 5 give "03", "05" and "PM".
     */
    fun formatHour(hourOfDay: Int): String = formatHour12(hourOfDay)
    fun formatMinute(minute: Int): String = padTwoDigits(minute)
    fun getAmPm(hourOfDay: Int): String = amPmSuffix(hourOfDay)
    fun now(): String = currentUtcTimestamp()
    fun getFormattedDate(year: Int, month: Int, day: Int, hour: Int, minute: Int): String =
        buildUtcTimestamp(year, month, day, hour, minute)

    @Throws(JSONException::class)
    fun <T, R> toJson(hashMap: HashMap<T, R>): JSONObject = toJsonObject(hashMap)

    /**
     * Fully qualified so it calls the top-level function; the plain name here would resolve to
     * this member and call itself without end.
     */
    fun hideKeyboard(activity: Activity) = com.belvito.inspection.utils.hideKeyboard(activity)
    /**
     * These names all forward to hideKeyboard above.
     */
    fun hideSoftKeyboard(activity: Activity) = hideKeyboard(activity)
    fun onPause(activity: Activity) = hideKeyboard(activity)
    fun onActivityPaused(activity: Activity) = hideKeyboard(activity)
}
