package torrevel.hzy.app.main

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.util.AppUtil

/**
 * Pulls every item except the first 12dp to the left by giving it a negative left offset.
 */
internal class PersonItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        //第一个ItemView不需要在左边距，其他的都需要
        if (parent?.getChildPosition(view) != 0) {
            // A null parent also compares unequal to 0, so the offset is applied then too.
            outRect?.left = -AppUtil.dp2px(12f)
        }
    }
}
