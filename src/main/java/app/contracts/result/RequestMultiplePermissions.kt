/*
 * Requests a set of runtime permissions through the activity-result flow. getSynchronousResult
 * answers without launching anything when the array is empty or every permission is already
 * granted. Otherwise it returns null, the caller launches the intent from createIntent, and
 * parseResult pairs the returned permission names with their grant codes in a name-to-granted map.
 */
package app.contracts.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>) = createIntent(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) return SynchronousResult(emptyMap())
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) return SynchronousResult(input.associateWith { true })
        // Null means at least one permission is not yet granted, so the request intent has to be
        // launched.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()
        val permissions = intent
            .getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent
            .getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        return if (grantResults == null || permissions == null) {
            emptyMap()
        } else {
            // zip stops at the shorter array, so a length mismatch drops trailing entries; for
            // duplicate names, toMap keeps the last grant value.
            permissions.asList()
                .zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
                .toMap()
        }
    }

    companion object {
        fun createIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
