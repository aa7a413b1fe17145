/*
 * Base for activity-result contracts: an optional shortcut result that skips launching, otherwise
 * an intent to launch and a parser for its reply.
 */
package app.contracts.result

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {

    class SynchronousResult<T>(val value: T)

    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
