/*
 * Each entry of mList becomes one GridView page; instantiateItem returns that grid itself as the
 * page key. PageAdapter draws the cells, adding one extra cell for delete. Taps are resolved
 * against the same page list: a missing item means delete, and anything else goes to the listener
 * set through setEmojiClickListener. If no listener is set, taps do nothing.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import hzy.app.chatlibrary.emoji.EmojiIconInfo

/**
 * The pages of the emoji panel: each page is a list of emoji (EmojiIconInfo, or plain emoji
 * strings) shown in a grid of COLUMNS, with a delete key after the last one.
 */
class EmojiViewPagerAdapter(private val mContext: Context, private val mList: ArrayList<Any>) : PagerAdapter() {

    companion object {
        const val COLUMNS = 7
    }

    private var mListener: EmojiFragment.OnEmojiClickListener? = null

    fun setEmojiClickListener(listener: EmojiFragment.OnEmojiClickListener) {
        mListener = listener
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * instantiateItem returns the grid itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // An entry that is not a list is shown as a page holding only the delete key.
        val page = (mList[position] as? List<*>) ?: emptyList<Any>()
        val grid = GridView(mContext)
        grid.numColumns = COLUMNS
        grid.gravity = Gravity.CENTER
        grid.adapter = PageAdapter(page)
        // The last cell is the delete key; the others hand their emoji to the listener.
        grid.setOnItemClickListener { _, _, index, _ ->
            val item = page.getOrNull(index)
            // The delete cell's index equals page.size, so getOrNull gives null. For example, with
            // 20 emoji, index 20 is delete.
            when (item) {
                null -> mListener?.onEmojiBack()
                is EmojiIconInfo -> mListener?.onEmojiClick(item)
                else -> mListener?.onEmojiClick(item.toString())
            }
        }
        container.addView(grid)
        return grid
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The key is the grid that instantiateItem added, so it is removed directly.
        container.removeView(any as View)
    }

    private inner class PageAdapter(private val page: List<*>) : BaseAdapter() {
        /**
         * The sizes are converted from dp to pixels. At density 2.0 a cell is 80 px tall with 16
         * px padding.
         */
        private val size = (40 * mContext.resources.displayMetrics.density).toInt()
        private val padding = (8 * mContext.resources.displayMetrics.density).toInt()

        /**
         * The extra cell is the delete key, shown after the last emoji.
         */
        override fun getCount(): Int = page.size + 1

        override fun getItem(position: Int): Any? = page.getOrNull(position)

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position)
            // An EmojiIconInfo or the empty delete slot is drawn as an image; any other item is
            // drawn as its text.
            val view: View = if (item is EmojiIconInfo || item == null) {
                ImageView(mContext).apply {
                    setPadding(padding, padding, padding, padding)
                    setImageResource(if (item is EmojiIconInfo) item.icon else android.R.drawable.ic_input_delete)
                    contentDescription = if (item is EmojiIconInfo) item.emojiText else "删除"
                }
            } else {
                TextView(mContext).apply {
                    gravity = Gravity.CENTER
                    textSize = 22f
                    text = item.toString()
                }
            }
            view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size)
            return view
        }
    }
}
