package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The plain row holder of BaseRecyclerAdapter; rows look their views up on itemView.
 */
class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
