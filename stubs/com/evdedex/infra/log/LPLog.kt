// Stand-in for the messaging SDK's LPLog: logs to android.util.Log, with the flow tag or error code in front.
package com.evdedex.infra.log

import android.util.Log
import com.evdedex.infra.errors.ErrorCode

object LPLog {
    fun d(tag: String?, msg: String?) { Log.d(tag, msg ?: "") }
    fun d(tag: String?, flowTag: FlowTags, msg: String?) { Log.d(tag, "[$flowTag] $msg") }
    fun i(tag: String?, msg: String?) { Log.i(tag, msg ?: "") }
    fun w(tag: String?, msg: String?) { Log.w(tag, msg ?: "") }
    fun w(tag: String?, msg: String?, t: Throwable?) { Log.w(tag, msg, t) }
    fun w(tag: String?, flowTag: FlowTags, msg: String?, t: Throwable?) { Log.w(tag, "[$flowTag] $msg", t) }
    fun e(tag: String?, code: ErrorCode, msg: String?) { Log.e(tag, "$code: $msg") }
    fun e(tag: String?, code: ErrorCode, msg: String?, t: Throwable?) { Log.e(tag, "$code: $msg", t) }

    /** Hides a user's text in the logs, keeping only its length. */
    fun mask(text: Any?): String = if (text == null) "null" else "*".repeat(text.toString().length)
}
