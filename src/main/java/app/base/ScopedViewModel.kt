/*
 * View model acting as a main-thread coroutine scope whose launched coroutines are all cancelled
 * when the model is cleared.
 */
package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ScopedViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onCleared() = cancel()
}
