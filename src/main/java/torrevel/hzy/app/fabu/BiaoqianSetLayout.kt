package torrevel.hzy.app.fabu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import torrevel.hzy.app.R

/**
 * One tag of a demand being published: its name (text_item_bq) with a delete image
 * (delete_img_bq), or, for the last entry, the add image (img_add_bq).
 */
class BiaoqianSetLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fabu_item_biaoqian_set, this)
    }
}
