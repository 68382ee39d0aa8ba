/*
 * Handles taps on rows backed by JianliJsonBean: a tap the fast-click check reports as too soon is
 * dropped, otherwise the row's bean is looked up by position.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil

import java.util.ArrayList

class GzjlItemClickListener(private val list:ArrayList<JianliJsonBean>) : BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if(AppUtil.isFastClick()){
            return
        }
        val bean = list[position]
    }
}
