package app.contracts.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * The contract responsible for launching the given [Intent].
 *
 * @constructor Creates an instance.
 */
class StartIntentContract : ResultContract<Intent, ActivityResult>() {

  /**
   * {@inheritDoc}
   */
  override fun createIntent(context: Context, input: Intent) = input

  /**
   * {@inheritDoc}
   */
  override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(
    resultCode,
    intent
  )

  /**
   * Declared empty; it still lets StartIntentContract.Companion be referenced or given extensions.
   */
  companion object
}
