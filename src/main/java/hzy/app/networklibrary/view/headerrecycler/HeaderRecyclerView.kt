/*
 * Lets a RecyclerView show extra footer views after an adapter's items without that adapter
 * knowing about them. setAdapter keeps the caller's adapter as innerAdapter and, once any footer
 * exists, shows it through a FooterAdapter. The wrapper appends one row per footer and passes the
 * other positions, view types, binds and recycles to the inner adapter. It forwards the inner
 * adapter's change notifications only while attached to a list. Footers may be added before or
 * after the adapter; adding one later wraps the shown adapter if it is not wrapped yet.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * A recycler view that can show footer views after the items of its adapter. The adapter set
 * with setAdapter is wrapped once a footer exists; item positions stay the adapter's own.
 */
class HeaderRecyclerView(mContext: Context, attributeSet: AttributeSet? = null) : RecyclerView(mContext, attributeSet) {

    /**
     * Footer rows in display order; footer i is shown at position inner.itemCount + i.
     */
    private val footerViews = ArrayList<View>()
    private var innerAdapter: Adapter<*>? = null

    /**
     * Adds a footer row after the items. isNotify: when an adapter is already shown, the new row
     * is announced to the list at once.
     */
    fun addFooterView(footerView: View, isNotify: Boolean) {
        footerViews.add(footerView)
        // Without an adapter the footer is only stored; setAdapter wraps the adapter later.
        val inner = innerAdapter ?: return
        val shown = adapter
        if (shown is FooterAdapter) {
            if (isNotify) {
                // The new footer is the last row, e.g. 10 items and 2 footers give itemCount 12
                // and an insertion at position 11.
                shown.notifyItemInserted(shown.itemCount - 1)
            }
        } else {
            // The first footer added after setAdapter replaces the shown plain adapter with a
            // wrapper around the inner one.
            super.setAdapter(FooterAdapter(inner))
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        innerAdapter = adapter
        super.setAdapter(if (adapter != null && footerViews.isNotEmpty()) FooterAdapter(adapter) else adapter)
    }

    private class FooterHolder(view: View) : ViewHolder(view)

    @Suppress("UNCHECKED_CAST")
    private inner class FooterAdapter(inner: Adapter<*>) : Adapter<ViewHolder>() {
        private val inner = inner as Adapter<ViewHolder>

        /**
         * Inner positions equal wrapper positions because footers come after all items, so ranges
         * pass through unchanged; a move refreshes the whole list.
         */
        private val observer = object : AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyDataSetChanged()
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            inner.registerAdapterDataObserver(observer)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            inner.unregisterAdapterDataObserver(observer)
        }

        override fun getItemCount(): Int = inner.itemCount + footerViews.size

        override fun getItemViewType(position: Int): Int {
            val count = inner.itemCount
            // A footer's view type is TYPE_FOOTER plus its footer index, e.g. with 10 items
            // position 11 gets TYPE_FOOTER + 1. onCreateViewHolder subtracts TYPE_FOOTER to find
            // the footer view again.
            return if (position < count) inner.getItemViewType(position) else TYPE_FOOTER + position - count
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val index = viewType - TYPE_FOOTER
            // A view type outside the footer range goes to the inner adapter.
            if (index >= 0 && index < footerViews.size) {
                return FooterHolder(footerViews[index])
            }
            return inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Footer holders wrap a fixed view and need no binding.
            if (holder !is FooterHolder) {
                inner.onBindViewHolder(holder, position)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (holder !is FooterHolder) {
                inner.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onViewRecycled(holder: ViewHolder) {
            if (holder !is FooterHolder) {
                inner.onViewRecycled(holder)
            }
        }
    }

    companion object {
        /**
         * Base view type of footers, a large negative value; an inner view type from this value to
         * this value plus footerViews.size - 1 would be taken for a footer.
         */
        private const val TYPE_FOOTER = Int.MIN_VALUE / 2
    }
}
