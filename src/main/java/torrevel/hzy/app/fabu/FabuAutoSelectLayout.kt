package torrevel.hzy.app.fabu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import torrevel.hzy.app.R

/**
 * A chosen filter shown as a chip (text_item_auto_select) with a delete image
 * (delete_img_auto_select).
 */
class FabuAutoSelectLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fabu_item_auto_select, this)
    }
}
