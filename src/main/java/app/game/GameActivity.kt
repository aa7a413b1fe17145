/*
 * Quiz screen with four answer buttons for a downloaded dog picture, wired to a GameViewModel
 * built with a breed-fetching use case. Clicks go to the view model, and its LiveData streams
 * drive the option texts, the picture, the loading state, the ads and closing the screen.
 */
package app.game

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isVisible
import app.game.GameViewModel.GameState
import app.usecases.GetBreedByIdUseCase
import java.net.URL
import kotlin.concurrent.thread

class GameActivity : Activity() {

    internal lateinit var viewModel: GameViewModel
    private var points = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        viewModel = GameViewModel(GetBreedByIdUseCase(getString(R.string.breeds_url)))
        val buttons = listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4)
            .map { findViewById<Button>(it) }
        for (button in buttons) button.setOnClickListener {
            // An answer is right when the button label equals the view model's current dogName; a
            // wrong one reports the running score as text.
            if (button.text.toString() == viewModel.dogName) {
                points++
                viewModel.generateNewStage()
            } else viewModel.onAnswerSelected(points.toString())
        }
        findViewById<View>(R.id.reward).setOnClickListener { viewModel.requestRewardAd() }
        // Options are matched to buttons by position, so each emitted list needs at least four
        // entries.
        viewModel.options.observeForever { options -> buttons.forEachIndexed { i, button -> button.text = options[i] } }
        viewModel.name.observeForever { icon ->
            thread {
                val bitmap = URL(icon).openStream().use(BitmapFactory::decodeStream)
                runOnUiThread { findViewById<ImageView>(R.id.icon).setImageBitmap(bitmap) }
            }
        }
        viewModel.state.observeForever { state ->
            if (state is GameState.Loading) {
                findViewById<View>(R.id.progress).isVisible = state.show
                buttons.forEach { it.isEnabled = !state.show }
            }
        }
        viewModel.banner.observeForever { banner ->
            if (banner is GameState.ShowBannerAd) findViewById<View>(R.id.banner).isVisible = banner.show
            if (banner is GameState.ShowReewardAd && banner.show) {
                Toast.makeText(this, "Rewarded ad", Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.event.observeForever { finish() }
    }
}
