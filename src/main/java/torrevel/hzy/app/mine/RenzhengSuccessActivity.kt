/*
 * Shows a result screen after a submission, configured by an entry type, an object id and a title
 * that newInstance passes as intent extras. onCreate copies those extras into fields, and initView
 * then sets the header title and calls initViewType, which picks one of four layouts by entry
 * type. Each layout sets immersion and header styling, shows either the two-button row or the
 * single bottom button, and wires click handlers. Every handler ignores rapid repeat taps through
 * AppUtil.isFastClick, then opens a follow-up screen or MainActivity.
 */
package torrevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.login.RenzhengTempActivity
import torrevel.hzy.app.main.PersonZhiweiInfoActivity
import torrevel.hzy.app.main.XuqiuInfoActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class RenzhengSuccessActivity : AppBaseActivity() {
    /**
     * The negative constants are the named entry types; initViewType also handles the literal
     * values 2 and 3, and any other value leaves the inflated layout unchanged.
     */
    companion object {
        const val ENTRY_TYPE_YIJIANFANKUI = -2
        const val ENTRY_TYPE_FABU_XUQIU = -1
        const val ENTRY_TYPE_FABU_ZHAOPIN_XUQIU = -3

        /**
         * The extra keys written here must match the ones onCreate reads; title always gets a
         * value because it has a default.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId:Int, title: String = "提交结果") {
            mContext.startActivity(
                Intent(mContext, RenzhengSuccessActivity::class.java).putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title)
            )
        }
    }

    /**
     * These defaults are passed as fallbacks to getIntExtra, so a missing extra leaves 0, which no
     * branch of initViewType matches.
     */
    private var entryType = 0
    private var objectId = 0
    private var title = ""

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The !! throws if the activity is started without a title extra; launches through
        // newInstance always include one.
        title = intent.getStringExtra("title")!!
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng_success_tip
    }

    /**
     * Each matched branch configures the screen and returns, so only one layout variant is
     * applied.
     */
    private fun initViewType() {
        when (entryType) {
            ENTRY_TYPE_FABU_ZHAOPIN_XUQIU -> {
                // The feedback branch applies the same immersion call, header background clearing
                // and black header font.
                AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_common), true, true)
                findViewById<LinearLayout>(R.id.layout_header_parent).setBackgroundResource(0)

                findViewById<LayoutHeader>(R.id.layout_header).setBlackFont()

                findViewById<LinearLayout>(R.id.action_text_layout).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text_bot).visibility = View.GONE

                findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }

                    // The confirm button opens the detail screen for the submitted item, passing 0
                    // and objectId.
                    PersonZhiweiInfoActivity.newInstance(mContext, 0, objectId)
                }
                findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // The cancel button opens MainActivity; this code does not finish the result
                    // screen.
                    MainActivity.newInstance(mContext)
                }
                return
            }
            ENTRY_TYPE_FABU_XUQIU -> {
                AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_common), true, true)
                findViewById<LinearLayout>(R.id.layout_header_parent).setBackgroundResource(0)

                findViewById<LayoutHeader>(R.id.layout_header).setBlackFont()

                findViewById<LinearLayout>(R.id.action_text_layout).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text_bot).visibility = View.GONE

                findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }

                    // This is the same flow as the branch above, except that the confirm button
                    // opens XuqiuInfoActivity for objectId.
                    XuqiuInfoActivity.newInstance(mContext, 0, objectId)
                }
                findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    MainActivity.newInstance(mContext)
                }
                return
            }
                2, 3 -> {
                    // Unlike the other branches, this passes false as the last flag, and it keeps
                    // the header background and font as inflated.
                    AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_common), true, false)

                    findViewById<LinearLayout>(R.id.action_text_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text_bot).visibility = View.GONE

                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }

                        // objectId is not used here. For entry type 2, UploadInfoActivity opens
                        // with the fixed arguments 2, 4 and a title. For entry type 3, the entry
                        // type is passed on to RenzhengTempActivity.
                        if (entryType == 2) {
                            //个人信息
                            UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        } else {
                            RenzhengTempActivity.newInstance(mContext, entryType)
                        }
                    }
                    findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        MainActivity.newInstance(mContext)
                    }
                    return
                }

            ENTRY_TYPE_YIJIANFANKUI -> {
                AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_common), true, true)
                findViewById<LinearLayout>(R.id.layout_header_parent).setBackgroundResource(0)

                findViewById<LayoutHeader>(R.id.layout_header).setBlackFont()

                // Feedback hides the two-button row and shows only the bottom button. Its label
                // and both content texts are overwritten here, so the layout's default strings
                // apply only to the other branches.
                findViewById<LinearLayout>(R.id.action_text_layout).visibility = View.GONE
                findViewById<TextViewApp>(R.id.confirm_text_bot).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text_bot).text = "返回我的"

                findViewById<TextViewApp>(R.id.content_text).text = "意见反馈提交成功！"
                findViewById<TextViewApp>(R.id.content_tip_text).text = "客服人员会尽快联系您，\n请耐心等待！"

                findViewById<TextViewApp>(R.id.confirm_text_bot).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // No return follows because this is the last branch of the when expression.
                    MainActivity.newInstance(mContext)
                }
            }
        }
    }

    override fun initView() {
        // The title is applied before initViewType so every branch shows the title passed in; no
        // branch changes it afterwards.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initViewType()
    }
}
