/*
 * Handles taps on rows backed by a list of JianliJsonBean entries, dropping taps that
 * AppUtil.isFastClick flags, then looking up the tapped entry by position.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil

class JyjlItemClickListener(private val list: ArrayList<JianliJsonBean>) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        val bean = list[position]
    }
}
