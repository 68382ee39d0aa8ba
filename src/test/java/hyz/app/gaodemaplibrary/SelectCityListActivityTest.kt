/*
 * Checks that picking a row in SelectCityListActivity both stores the city as the user's city and
 * posts a SearchAddressEvent tagged with the eventType it was opened with. It also checks that the
 * first row, the whole country, is stored and posted as 不限. The test object subscribes to the
 * default EventBus itself to collect the events, and tearDown unregisters it so later tests are
 * not subscribed.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.getCityLocation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectCityListActivityTest {

    /**
     * Events in the order they were posted; the second pick's event is read back as the second
     * entry.
     */
    private val events = ArrayList<SearchAddressEvent>()

    @Subscribe
    fun onEvent(event: SearchAddressEvent) {
        events.add(event)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /** Opens the list as SelectCityListActivity.newInstance does and taps the row at position. */
    private fun pick(position: Int): SelectCityListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectCityListActivity::class.java)
            .putExtra("entryType", 0)
            .putExtra("eventType", "home")
        val activity = Robolectric.buildActivity(SelectCityListActivity::class.java, intent).setup().get()
        // Runs pending main-looper work so the list has bound its rows; otherwise the view holder
        // looked up next could be null.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_city)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return activity
    }

    @Test
    fun aPickedCityBecomesTheUsersCityAndIsPosted() {
        // Registered before the first pick, so the event that pick posts is captured.
        EventBus.getDefault().register(this)
        val activity = pick(3)
        val row = activity.findViewById<RecyclerView>(R.id.recycler_view_city).findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("石家庄市", row.findViewById<TextView>(R.id.city_name_text).text.toString())
        assertEquals("石家庄市", events.single().addressCity)
        assertEquals("河北省", events.single().addressProvince)
        assertEquals("home", events.single().eventType)
        assertEquals("石家庄市", getCityLocation(activity))
        // Picking a city also finishes the screen.
        assertTrue(activity.isFinishing)

        // the whole country, first in the list, is kept as no city
        pick(0)
        assertEquals("不限", events[1].addressCity)
        assertEquals("不限", getCityLocation(activity))
    }
}
