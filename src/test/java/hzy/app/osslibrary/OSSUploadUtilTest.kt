/*
 * Uploads a small file through OSSUploadUtil to the stub server named by the app.base_url
 * property, first while the server runs and then after it has stopped. The upload helper pumps the
 * main looper until a callback has written to the shared results list. tearDown stops the server
 * and clears the property so that no later test sees them.
 */
package hzy.app.osslibrary

import android.app.Activity
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OSSUploadUtilTest {

    /**
     * The callbacks fill this list: the returned name on success, the word fail on failure.
     */
    private val results = ArrayList<String>()

    @After
    fun tearDown() {
        StubServer.stop()
        System.clearProperty("app.base_url")
    }

    private fun upload(activity: Activity, file: File) {
        OSSUploadUtil.uploadOss(activity, file.absolutePath, "img/", object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, filePath: String) {
                results.add(fileName)
            }

            override fun onFail() {
                results.add("fail")
            }
        })
        val end = System.currentTimeMillis() + 10000
        // The looper is idled every 10 ms so that posted callbacks can run; after 10 seconds the
        // loop gives up and leaves results empty.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theServerKeepsTheUploadAndAnUnreachableServerFails() {
        System.setProperty("app.base_url", StubServer.start())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bytes = "photo".toByteArray()
        val file = File(activity.cacheDir, "a.jpg").apply { writeBytes(bytes) }

        upload(activity, file)
        val url = results.single()
        assertEquals(true, url.startsWith(StubServer.baseUrl) && url.endsWith(".jpg"))
        // Reading the returned URL back proves that the server stored exactly the bytes written
        // above.
        assertArrayEquals(bytes, URL(url).readBytes())

        results.clear()
        StubServer.stop()
        upload(activity, file)
        assertEquals(listOf("fail"), results)
    }
}
