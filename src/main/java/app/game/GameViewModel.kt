/*
 * Drives a breed-guessing game. Each stage loads one answer dog and three other dogs through the
 * use case, then places their names in four distinct random slots. It publishes the answer dog's
 * icon through name and the names through options, with state showing a loading flag while the
 * fetches run. Selecting an answer logs the points and emits Done, and banner carries the
 * banner-ad and reward-ad requests.
 */
package app.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.base.ScopedViewModel
import app.usecases.GetBreedByIdUseCase
import com.alvaroquintana.domain.Dog
import kotlinx.coroutines.launch

class GameViewModel(getBreedById: GetBreedByIdUseCase) : ScopedViewModel() {

    sealed class Event {
        object Done : Event()
    }

    sealed class GameState {
        data class Loading(val show: Boolean) : GameState()
        data class ShowBannerAd(val show: Boolean) : GameState()
        data class ShowReewardAd(val show: Boolean) : GameState()
    }

    /**
     * Holds the current stage's answer and is set only inside the launched coroutine, so reading
     * dogName before the first fetch finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var dog: Dog
    /**
     * This list grows across stages and is cleared once every dog has been the answer.
     */
    private var usedIndices = mutableListOf<Int>()
    private val breedUseCase: GetBreedByIdUseCase = getBreedById
    private val nameData = MutableLiveData<String>()
    val name: LiveData<String> = nameData
    private val optionsData = MutableLiveData<List<String>>()
    val options: LiveData<List<String>> = optionsData
    private val stateData = MutableLiveData<GameState>()
    val state: LiveData<GameState> = stateData
    private val eventData = MutableLiveData<Event>()
    val event: LiveData<Event> = eventData
    private val bannerData = MutableLiveData<GameState>()
    val banner: LiveData<GameState> = bannerData

    init {
        Analytics.trackScreen("screen_game")
        generateNewStage()
        bannerData.value = GameState.ShowBannerAd(true)
    }

    val dogName: String?
        get() = dog.name

    fun onAnswerSelected(points: String) {
        Analytics.trackPoints(points)
        eventData.value = Event.Done
    }

    fun requestRewardAd() {
        bannerData.value = GameState.ShowReewardAd(true)
    }

    /**
     * Rerolls until the index falls outside avoid, and ends only if the inclusive range still has
     * a free value. For example, 0..3 with three slots avoided leaves exactly one possible result.
     */
    private fun pickRandomIndex(from: Int, to: Int, vararg avoid: Int): Int {
        var index = (from..to).random()
        while (avoid.contains(index)) index = (from..to).random()
        return index
    }

    private suspend fun fetchDogById(id: Int): Dog = breedUseCase(id)

    fun generateNewStage() {
        launch {
            stateData.value = GameState.Loading(show = true)
            // Every pick is added and differs from earlier ones, so 320 entries cover all of
            // 0..319; clearing them here keeps the next reroll loop from spinning forever.
            if (usedIndices.size == 320) usedIndices.clear()
            val dog1Index = pickRandomIndex(0, 319, *usedIndices.toIntArray())
            usedIndices.add(dog1Index)
            dog = fetchDogById(dog1Index)
            val dog1OptionIndex = pickRandomIndex(0, 3)
            // The other dogs avoid the indices already picked in this stage, so all four ids
            // differ, and they are not recorded in usedIndices.
            val dog2Index = pickRandomIndex(1, 319, dog1Index)
            val dog2 = fetchDogById(dog2Index)
            val dog2OptionIndex = pickRandomIndex(0, 3, dog1OptionIndex)
            val dog3Index = pickRandomIndex(1, 319, dog1Index, dog2Index)
            val dog3 = fetchDogById(dog3Index)
            val dog3OptionIndex = pickRandomIndex(0, 3, dog1OptionIndex, dog2OptionIndex)
            val dog4Index = pickRandomIndex(1, 319, dog1Index, dog2Index, dog3Index)
            val dog4 = fetchDogById(dog4Index)
            val dog4OptionIndex = pickRandomIndex(0, 3, dog1OptionIndex, dog2OptionIndex, dog3OptionIndex)
            // Each slot is overwritten exactly once because the four option indices are distinct
            // values within 0..3.
            val options = mutableListOf("", "", "", "")
            options[dog1OptionIndex] = dog.name!!
            options[dog2OptionIndex] = dog2.name!!
            options[dog3OptionIndex] = dog3.name!!
            options[dog4OptionIndex] = dog4.name!!
            optionsData.value = options
            nameData.value = dog.icon
            stateData.value = GameState.Loading(show = false)
        }
    }
}
