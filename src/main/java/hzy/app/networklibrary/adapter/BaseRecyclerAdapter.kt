/*
 * Inflates layoutId for every row and sets the click and long-click listeners once, when the
 * holder is created. Rows are bound through initView, which by default passes on the item at that
 * position in list. Subclasses override initView(holder, data, position) to bind rows, or the
 * other initView or getViewHolder to change the lookup or the holder type. The adapter keeps the
 * caller's list reference, so list changes appear once the caller notifies the adapter.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.util.MainViewHolder

/**
 * A list adapter over one row layout: rows are bound by initView, taps on a row go to the
 * OnItemClickListener with the row's position, long presses too once setIsLongClick(true).
 */
open class BaseRecyclerAdapter<T>(
    private val layoutId: Int,
    private val list: List<T>,
    val headerCount: Int = 0,
    val footerCount: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    var onItemClickListener: OnItemClickListener? = null
        /**
         * The renamed accessors stop the property's setter from clashing on the JVM with the
         * explicit setOnItemClickListener below.
         */
        @JvmName("onItemClickListenerValue") get
        @JvmName("onItemClickListenerSet") set

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    private var isLongClick = false

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    open fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, list[position], position)
    }

    open fun initView(holder: RecyclerView.ViewHolder, data: T, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = getViewHolder(view)
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not captured at bind time; it is
            // NO_POSITION while the row is being removed or an update is still pending.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClickListener(position, holder)
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.adapterPosition
            // Returning false leaves the long press unconsumed, so nothing is handled while long
            // clicks are off.
            if (!isLongClick || position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            onItemClickListener?.onItemLongClickListener(position, holder)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }

    /**
     * The count is exactly list.size; headerCount and footerCount add no rows here.
     */
    override fun getItemCount(): Int = list.size
}
