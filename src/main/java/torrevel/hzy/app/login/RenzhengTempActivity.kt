/*
 * Shows an authentication chooser whose title and visible option rows depend on an entry type
 * passed in the launching intent. Each row opens UploadInfoActivity with a type code from 0 to 4
 * and a label. After the views are set up, the screen loads the current user's info. If the
 * matching personal or company record has status 0 or 1 and a known type, it jumps straight to
 * that upload page and closes itself; otherwise the result goes to BaseRequestUtil.nextInfoCommon.
 */
package torrevel.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.mine.UploadInfoActivity

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class RenzhengTempActivity : AppBaseActivity() {

    /**
     * The default 0 matches none of the three constants: no branch of initViewType runs, the skip
     * button stays hidden, and initViewData always reaches nextInfoCommon.
     */
    private var entryType: Int = 0
    companion object {
        const val ENTRY_TYPE_FROM_LOGIN = 1
        const val ENTRY_TYPE_GEREN_RENZHENG = 2
        const val ENTRY_TYPE_QIYE_RENZHENG = 3

        /**
         * Passes the mode under the "entryType" key, the same key onCreate reads back.
         */
        fun newInstance(mContext: Context, entryType: Int) {
            mContext.startActivity(
                Intent(mContext, RenzhengTempActivity::class.java)
                    .putExtra("entryType", entryType)
            )
        }
    }

    /**
     * Gives the base class the root layout through its empty-layout hook.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field value (0) is the fallback when the extra is absent. This runs before
        // super.onCreate, so entryType is already set when the base setup runs.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_renzheng_temp
    }

    private fun isFromLogin() = (entryType == ENTRY_TYPE_FROM_LOGIN)

    /**
     * Personal mode hides the three company-role rows, and company mode hides the partner and
     * personal-ID rows. Login mode changes only the title, so all five rows stay visible.
     */
    private fun initViewType() {
        when(entryType) {
            ENTRY_TYPE_FROM_LOGIN -> {
                findViewById<TextViewApp>(R.id.title_tip_text).setText("身份认证")
            }
            ENTRY_TYPE_GEREN_RENZHENG -> {
                findViewById<TextViewApp>(R.id.title_tip_text).setText("个人认证")
                findViewById<LinearLayout>(R.id.gongyings_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.jianshefang_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lwfw_layout).visibility = View.GONE
            }
            ENTRY_TYPE_QIYE_RENZHENG -> {
                findViewById<TextViewApp>(R.id.title_tip_text).setText("企业认证")
                findViewById<LinearLayout>(R.id.hhr_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_info_layout).visibility = View.GONE
            }
        }
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        // The skip button is shown only for the login entry. Its handler opens MainActivity
        // without finishing this screen.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (isFromLogin()) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(resources.getColor(R.color.main_color))
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zuce_tg, 0)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "跳过此步骤"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                MainActivity.newInstance(mContext)
            }

        })

        // Rows hidden here still get click listeners below, but a GONE view cannot be tapped.
        initViewType()

        findViewById<LinearLayout>(R.id.jianshefang_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                // The third argument is the authentication type code. Rows use 0 to 4 in the same
                // order as the type switch in initViewData, so a change to a code or label must be
                // matched there.
                UploadInfoActivity.newInstance(mContext,  entryType, 0, "建设方认证")
            }
        })

        findViewById<LinearLayout>(R.id.gongyings_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                UploadInfoActivity.newInstance(mContext, entryType, 1, "供应商认证")
            }

        })

        findViewById<LinearLayout>(R.id.lwfw_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                UploadInfoActivity.newInstance(mContext, entryType, 2, "劳务服务商认证")
            }

        })

        findViewById<LinearLayout>(R.id.hhr_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                UploadInfoActivity.newInstance(mContext, entryType, 3, "投拓合伙人认证")
            }

        })

        findViewById<LinearLayout>(R.id.card_info_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return

                UploadInfoActivity.newInstance(mContext, entryType, 4, "个人身份认证")
            }

        })

        // The user-info request starts only after every view and listener is in place.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats exactly the steps of initData, showing the loading state and then sending the same
     * request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Requests info for getUserId(mContext). A response with null data is ignored, and failures go
     * to errorInfoCommon with this activity.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
            object: HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    val data = t.data
                    if (data != null) initViewData(data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengTempActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(data: PersonInfoBean) {
        // Company mode checks the enterprise record and personal mode the individual record. Login
        // mode, or any other value, yields null, so that path always ends in nextInfoCommon.
        val entAuth = if (entryType == ENTRY_TYPE_QIYE_RENZHENG) {
            data.enterpriseAuthInfo
        } else if (entryType == ENTRY_TYPE_GEREN_RENZHENG) {
            data.individualAuthInfo
        } else null
        // An id of 0 is treated the same as having no record.
        if (entAuth != null && entAuth.id != 0) {
            // With status 0 or 1 an application exists already: go straight to its upload page
            if (entAuth.status == 0
                || entAuth.status == 1) {
                var info = ""
                // For example, in personal mode a record with id 7, status 1 and type 4 gets the
                // personal-ID label and opens that upload page. Status 2, or an unmapped type such
                // as 5 (which leaves info empty), falls through to nextInfoCommon and the screen
                // stays open.
                when(entAuth.type) {
                    0-> info = "建设方认证"
                    1-> info = "供应商认证"
                    2-> info = "劳务服务商认证"
                    3-> info = "投拓合伙人认证"
                    4-> info = "个人身份认证"
                }
                if (info.isNotEmpty()) {
                    UploadInfoActivity.newInstance(mContext, entryType, entAuth.type, info)
                    // Finishing this screen keeps back navigation from the upload page from
                    // returning to the chooser.
                    this.finish()
                } else BaseRequestUtil.nextInfoCommon(mContext, this, null)
            } else BaseRequestUtil.nextInfoCommon(mContext, this, null)
        } else {
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
        }

    }
}
