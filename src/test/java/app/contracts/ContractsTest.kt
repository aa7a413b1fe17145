/*
 * Robolectric tests for the permission and intent result contracts and for the contract factory,
 * using the test application as context.
 */
package app.contracts

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity.RESULT_OK
import android.content.Intent
import app.contracts.factory.ContractFactory
import app.contracts.result.RequestMultiplePermissions
import app.contracts.result.StartIntentContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContractsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun requestMultiplePermissions() {
        val contract = RequestMultiplePermissions()
        // With no permissions requested, the synchronous result is an immediate empty map.
        assertEquals(mapOf<String, Boolean>(), contract.getSynchronousResult(context, arrayOf())!!.value)
        shadowOf(context).grantPermissions(CAMERA)
        assertEquals(mapOf(CAMERA to true), contract.getSynchronousResult(context, arrayOf(CAMERA))!!.value)
        val both = arrayOf(CAMERA, RECORD_AUDIO)
        // RECORD_AUDIO is still denied, so no synchronous result exists and the request would have
        // to be launched.
        assertNull(contract.getSynchronousResult(context, both))

        // Grant results 0 and -1 are the platform's granted and denied codes, matched to the
        // requested permissions by position.
        val intent = contract.createIntent(context, both)
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(0, -1))
        // A result code other than RESULT_OK yields an empty map whatever the extras hold.
        assertEquals(mapOf<String, Boolean>(), contract.parseResult(0, intent))
        assertEquals(mapOf(CAMERA to true, RECORD_AUDIO to false), contract.parseResult(RESULT_OK, intent))
    }

    @Test
    fun startIntent() {
        val intent = Intent()
        // The intent contract passes the given intent through unchanged, and the parsed result
        // echoes both the code and the data.
        assertSame(intent, StartIntentContract().createIntent(context, intent))
        val result = StartIntentContract().parseResult(RESULT_OK, intent)
        assertEquals(RESULT_OK, result.resultCode)
        assertSame(intent, result.data)
    }

    @Test
    fun namedContract() = assertEquals("camera", ContractFactory.create("camera").name)
}
