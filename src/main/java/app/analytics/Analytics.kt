// A plain stand-in for an analytics service: each event goes to the Android log.
package app.analytics

import android.util.Log

object Analytics {

    fun trackScreen(name: String) = Log.i("Analytics", "screen $name")

    fun trackPoints(points: String) = Log.i("Analytics", "points $points")
}
