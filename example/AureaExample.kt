/*
 * Walks once through the library as an app would: it initialises the loader, builds a world on an
 * AR session, sizes its surface, places an anchor for a catalog marker one metre ahead, shows the
 * banner and the asset callouts, and draws a frame. It then probes world.hit at three screen
 * points and prints what each returns. Last, it renders one callout into its own canvas and writes
 * it as a PNG under target/. Surface calls come before onDrawFrame, and hits are read after a
 * frame has placed the anchor.
 */
package example

import android.graphics.Bitmap
import com.selrolix.aurea.AuAnchor
import com.selrolix.aurea.AuLoader
import com.selrolix.aurea.AuTexture
import com.selrolix.aurea.AuWorld
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.aurea.widgets.AuCallout
import com.selrolix.math.Mat4f
import com.selrolix.mdk.ar.ARSession
import com.selrolix.mdk.ar.Catalog
import com.selrolix.mdk.ar.Marker
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The library's start, as an app joins it: run with `mvn -q test -Dtest=AureaExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AureaExample {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        AuLoader.init(context)

        val session = ARSession()
        val world = AuWorld(session)
        world.onSurfaceCreated(context)
        // Rotation 0 on a 1080 x 1920 display, so the centre pixel (540, 960) looks straight at
        // the marker, which is where the first probe aims.
        world.onSurfaceChanged(0, 1080, 1920)

        val origin = floatArrayOf(0f, 0f, 0f)
        // The label sits 0.15 m along x from its asset, so its callout lands to the right of the
        // banner, where the second probe aims.
        val label = Catalog.Label(12, "Valve", "Turn left to open", null, floatArrayOf(0.15f, 0f, 0f), origin)
        val asset = Catalog.Asset(11, "Pump", origin, origin, floatArrayOf(0.2f, 0.2f, 0.2f), arrayOf(label))
        // Marker id 7, 0.2 m on a side, posed one metre down the -z axis.
        val marker = Marker(Catalog.Entry(7, 0.2f, arrayOf(asset)), Mat4f.translation(0f, 0f, -1f))

        val anchor = AuAnchor(marker)
        world.add(anchor)
        anchor.showBanner(AuTexture.WHITE)
        anchor.showAssets()
        world.onDrawFrame()

        println("touch at the banner (540, 960): ${world.hit(540f, 960f)}")
        println("touch beside it, on the label's callout (732, 912): ${world.hit(732f, 912f)}")
        println("touch at empty space (100, 300): ${world.hit(100f, 300f)}")

        val callout = AuCallout.build(label.title, label.message)
        val canvas = AuCanvas(callout.width, callout.height)
        callout.draw(canvas, 0f, 0f)
        val png = File("target/example-callout.png")
        // Quality 100 is passed, but PNG compression is lossless and ignores it.
        png.outputStream().use { canvas.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("callout ${callout.width} x ${callout.height} px drawn to ${png.absolutePath}")
    }
}
