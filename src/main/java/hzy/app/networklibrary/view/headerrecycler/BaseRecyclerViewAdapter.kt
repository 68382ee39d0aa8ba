package hzy.app.networklibrary.view.headerrecycler

import android.support.v7.widget.RecyclerView

/**
 * Base of the adapters that a [HeaderRecyclerView] shows. isAddHeader tells the adapter that a
 * header row stands before its first item, so its items sit one adapter position later.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var isAddHeader = false
}
