/*
 * Shows a rule-detail screen whose title and type come from the launching Intent. newInstance
 * packs both into extras and onCreate reads them back. initView sets the header title and starts
 * loading through initData; retry takes the same loading-then-request path after a failure.
 * initViewData fills the text view and switches to an empty view when there is no content.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil

import kotlinx.android.synthetic.main.main_activity_rmtj_tip.*

/**
 * 热门推荐规则所有详情
 */
class RemenTjTipActivity: AppBaseActivity() {


    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var type = 0
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title and type are already set when the
        // base class does its own setup.
        title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", type)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * 打开热门推荐规则 详情
         */
        fun newInstance(mContext: Context, type: Int = 0, title: String = "热门推荐规则") {
            // Both extras are always put, so onCreate finds a title even when the caller relies on
            // the default 热门推荐规则.
            mContext.startActivity(Intent(mContext, RemenTjTipActivity::class.java)
                    .putExtra("title", title).putExtra("type", type))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_rmtj_tip
    }


    override fun initView() {
        layout_header.setTitle(title)
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData(type)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(type)
    }


    private fun requestData(type: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * 填充视图数据
     */
    private fun initViewData(info: XieyiBean) {
        // A null content becomes an empty string, so the text view never gets null. Null and ""
        // both lead to the empty view, for example 暂无热门推荐规则.
        xieyi_text.text = info.content ?: ""
        if (info.content.isNullOrEmpty()) {
            showEmptyNoDataView("暂无$title")
        }
    }
}
