package torrevel.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseFragment
import torrevel.hzy.app.R

/**
 * An empty page that only holds a place, e.g. the "发布" tab, whose tap opens the publish screen
 * instead of showing a page.
 */
class TempFragment : BaseFragment() {

    private var title = ""

    override fun getLayoutId(): Int = R.layout.base_fragment_temp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.base_temp_title_text).text = title
    }

    companion object {
        fun newInstance(title: String): TempFragment = TempFragment().apply {
            arguments = Bundle().apply { putString("title", title) }
        }
    }
}
