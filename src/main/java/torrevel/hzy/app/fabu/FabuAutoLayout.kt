package torrevel.hzy.app.fabu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import torrevel.hzy.app.R

/**
 * One choice of a filter group (text_item_auto inside text_item_auto_layout); both are marked
 * selected by the caller.
 */
class FabuAutoLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fabu_item_auto_text, this)
    }

    /**
     * Gives the choice a third of the screen width less the margins, so a row holds three.
     */
    fun setTextItemWh() {
        val metrics = resources.displayMetrics
        val layout = findViewById<LinearLayout>(R.id.text_item_auto_layout)
        val params = layout.layoutParams
        params.width = (metrics.widthPixels - (24 + 3 * 12) * metrics.density).toInt() / 3
        layout.layoutParams = params
    }
}
