/*
 * Fetches one text from the server for the type in the intent and shows it as HTML under the given
 * title. initView and retry both show the loading state and call requestData. The response either
 * fills the text view or shows the no-data view, and failures go to the shared error handler.
 */
package torrevel.hzy.app.common

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * Shows an agreement or rule text that the server keeps under a type (0 user agreement, 1
 * privacy policy, 3 points rules, 4 recharge agreement ...), fetched with getXieyi.
 */
class XieyiActivity : AppBaseActivity() {

    private var type = 0
    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.common_activity_xieyi
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun initView() {
        // Stays 0 when the extra is missing.
        type = intent.getIntExtra("type", type)
        title = intent.getStringExtra("title") ?: ""
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(type), mContext, this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                    val content = t.data?.content
                    // Null or empty content counts as no data. The message appends the title, so a
                    // title of 用户协议 gives 暂无用户协议.
                    if (content.isNullOrEmpty()) {
                        showEmptyNoDataView("暂无$title")
                    } else {
                        // Html.fromHtml turns the server's markup into styled text; its
                        // one-argument form is deprecated, hence the suppression.
                        @Suppress("DEPRECATION")
                        findViewById<TextViewApp>(R.id.xieyi_text).text = Html.fromHtml(content)
                    }
                }

                override fun error(errorInfo: String?) {
                    // After an error, retry() shows the loading state and sends the same request
                    // again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
                }
            })
    }

    companion object {
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java)
                .putExtra("type", type).putExtra("title", title))
        }
    }
}
