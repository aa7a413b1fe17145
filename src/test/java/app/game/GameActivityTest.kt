/*
 * End-to-end Robolectric test that serves breeds from a local HTTP server on the port of
 * breeds_url. It plays correct answers until a dog repeats, then checks the reward toast and that
 * a wrong answer closes the activity.
 */
package app.game

import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URL
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    @Test
    fun playsStagesUntilAWrongAnswer() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, 1), "png", it) }.toByteArray()
        val controller = Robolectric.buildActivity(GameActivity::class.java)
        val url = URL(controller.get().getString(R.string.breeds_url))
        // The server binds the port named in breeds_url so that the activity's requests reach it.
        val server = HttpServer.create(InetSocketAddress("localhost", url.port), 0)
        server.createContext("/breeds/") { exchange ->
            val path = exchange.requestURI.path
            // Paths ending in png get the generated image. Any other path, e.g. /breeds/7.json,
            // gets JSON whose name is that path and whose icon is /breeds/7.json.png on the same
            // host, so every id has a unique name.
            val body = if (path.endsWith("png")) png else """{"name": "$path", "icon": "${URL(url, "$path.png")}"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val activity = controller.setup().get()
        val buttons = listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4)
            .map { activity.findViewById<Button>(it) }
        val names = { buttons.map { it.text.toString() } }
        // Pumps the main looper until the given check holds and all buttons are enabled again,
        // failing after ten seconds, then requires four distinct options that include the right
        // one.
        val awaitStage = { loaded: () -> Boolean ->
            val deadline = System.currentTimeMillis() + 10_000
            while (!loaded() || !buttons.all { it.isEnabled }) {
                assertTrue(System.currentTimeMillis() < deadline)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(4, names().toSet().size)
            assertTrue(activity.viewModel.dogName in names())
        }
        awaitStage { activity.findViewById<ImageView>(R.id.icon).drawable != null }

        val answers = mutableSetOf<String?>()
        // Answers correctly until a dog name repeats; the set records each name only once.
        while (answers.add(activity.viewModel.dogName)) {
            buttons[names().indexOf(activity.viewModel.dogName)].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            awaitStage { true }
        }
        // 320 distinct dogs must have been shown before the first repeat.
        assertEquals(320, answers.size)

        activity.findViewById<Button>(R.id.reward).performClick()
        assertEquals("Rewarded ad", ShadowToast.getTextOfLatestToast())
        buttons.first { it.text.toString() != activity.viewModel.dogName }.performClick()
        assertTrue(activity.isFinishing)
        server.stop(0)
    }
}
