/*
 * Fetches baseUrl/<id>.json on the IO dispatcher and builds a Dog from its name and icon keys,
 * each null when its key is absent.
 */
package app.usecases

import com.alvaroquintana.domain.Dog
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GetBreedByIdUseCase(private val baseUrl: String) {

    suspend operator fun invoke(id: Int): Dog = withContext(Dispatchers.IO) {
        val breed = JSONObject(URL("$baseUrl/$id.json").readText())
        Dog(breed.optString("name", null), breed.optString("icon", null))
    }
}
