/*
 * Checks how LayoutPhotoSelect handles its limit: photos beyond it are dropped, the add cell shows
 * only while below the limit, and deleting a photo updates the count tip and brings the add cell
 * back.
 */
package hzy.app.networklibrary.view

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutPhotoSelectTest {

    class HostActivity : BaseActivity()

    private fun photos(vararg paths: String) = ArrayList(paths.map { PhotoListBean().apply { photoPath = it } })

    @Test
    fun keepsAtMostTheLimitAndDeletesAPhoto() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val layout = LayoutPhotoSelect(activity)
        val tip = TextView(activity)
        activity.setContentView(layout)
        // The 3 is the photo limit, as the x/3 tip shows; the other values are not checked here.
        layout.initData(activity, 3, 188, tip, 1000, 5)
        val recycler = layout.getChildAt(0) as RecyclerView

        layout.setData(activity, photos("/a.jpg", "/b.jpg"), null)
        assertEquals("2/3", tip.text.toString())
        assertEquals(3, recycler.adapter!!.itemCount) // two photos and the add cell

        layout.setData(activity, photos("/c.jpg", "/d.jpg"), null)
        // Adding two photos to two keeps only three, so one of the new paths is dropped.
        assertEquals(3, layout.currentRealImgListSize)
        assertEquals(3, recycler.adapter!!.itemCount) // full: no add cell

        // Measure and layout create the child views, so the first photo's delete control can be
        // clicked.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 1000)
        recycler.getChildAt(0).findViewById<android.view.View>(R.id.delete_img_select).performClick()
        assertEquals(2, layout.currentRealImgListSize)
        assertEquals("2/3", tip.text.toString())
        // Two photos plus the restored add cell make three items again.
        assertEquals(3, recycler.adapter!!.itemCount)
    }
}
