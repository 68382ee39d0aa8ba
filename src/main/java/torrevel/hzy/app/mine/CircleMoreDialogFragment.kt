package torrevel.hzy.app.mine

/**
 * 动态更多操作：编辑、删除
 * The menu of ChanpinMoreDialogFragment beside a post of my list: a tap hands its type to the
 * listener (1 edit, 2 delete) and closes the menu.
 */
class CircleMoreDialogFragment : ChanpinMoreDialogFragment() {

    companion object {
        fun newInstance(x: Int, y: Int): CircleMoreDialogFragment {
            val fragment = CircleMoreDialogFragment()
            fragment.arguments = ChanpinMoreDialogFragment.newInstance(x, y).arguments
            return fragment
        }
    }
}
