/*
 * Click handler that deletes the adapter's row at the position captured at construction, then
 * refreshes the whole list.
 */
package torrevel.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean

class DeleteClickListener(private val owner: MainSelectYsdxAdapter, private val info: DataInfoBean, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        owner.list.removeAt(position)
        owner.mAdapter.notifyDataSetChanged()
    }
}
