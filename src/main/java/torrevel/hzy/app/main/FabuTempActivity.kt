/*
 * Shows a screen offering four kinds of post (labour demand, general demand, recruitment demand
 * and a dynamic post) plus a close button. Every option click is first debounced with
 * AppUtil.isFastClick, then checked against getRenzhengStatus. When that status is 0, a tip dialog
 * is shown whose confirm button opens UploadInfoActivity; otherwise the matching publish screen
 * opens. In both cases this screen then finishes itself. The screen is entered through the
 * companion newInstance, and the finish override makes closing, like opening, run without a
 * transition animation.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuDongtaiActivity
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.fabu.FabuTongyongxuqActivity
import torrevel.hzy.app.fabu.FabuZhaopinXuqiuActivity
import torrevel.hzy.app.mine.UploadInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getRenzhengStatus

import kotlinx.android.synthetic.main.main_activity_fabu_temp.*

class FabuTempActivity : AppBaseActivity() {
    // Hands the base class the root view of this screen's layout.
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_fabu_temp
    }

    // Sets full-screen immersion before wiring the click handlers.
    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)

        // All four publish handlers share this pattern and differ only in the dialog message and
        // the target activity, so a change to the flow must be made in all four.
        fabu_laowu_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // 0: identity not yet verified
            if (getRenzhengStatus(mContext) == 0) {
                val fragment = AppTipDialogFragment.newInstance(
                    "完成个人身份认证即可发布劳务需求",
                    "认证提示",
                    R.color.black,
                    true, true, "去认证", "稍后认证"
                )
                // Only onConfirmClick is overridden, so the other dialog button runs no code from
                // this screen and the chooser stays open.
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        // Finishing after starting verification keeps the chooser out of the back
                        // stack, so returning from verification does not land here.
                        finish()
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                // Returning here keeps an unverified user from reaching the publish screen.
                return@setOnClickListener
            }
            FabuLaowuXuqiuActivity.newInstance(mContext)
            // Finishing after the launch removes the chooser, so back from the publish screen
            // skips it.
            finish()
        }
        // Same flow as the labour option, leading to the general-demand publish screen.
        fabu_tongyong_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (getRenzhengStatus(mContext) == 0) {
                val fragment = AppTipDialogFragment.newInstance(
                    "完成个人身份认证即可发布通用需求",
                    "认证提示",
                    R.color.black,
                    true, true, "去认证", "稍后认证"
                )
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        finish()
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                return@setOnClickListener
            }
            FabuTongyongxuqActivity.newInstance(mContext)
            finish()
        }
        // Same flow, leading to the recruitment publish screen.
        fabu_zhaopin_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (getRenzhengStatus(mContext) == 0) {
                val fragment = AppTipDialogFragment.newInstance(
                    "完成个人身份认证即可发布招聘需求",
                    "认证提示",
                    R.color.black,
                    true, true, "去认证", "稍后认证"
                )
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        finish()
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                return@setOnClickListener
            }
            FabuZhaopinXuqiuActivity.newInstance(mContext)
            finish()
        }
        // Same flow, leading to the dynamic-post publish screen.
        fabu_dongtai_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (getRenzhengStatus(mContext) == 0) {
                val fragment = AppTipDialogFragment.newInstance(
                    "完成个人身份认证即可发布动态",
                    "认证提示",
                    R.color.black,
                    true, true, "去认证", "稍后认证"
                )
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        finish()
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                return@setOnClickListener
            }
            FabuDongtaiActivity.newInstance(mContext)
            finish()
        }

        // Closing goes through onBackPressed, which by default calls finish and so gets the same
        // animation-free exit.
        close_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            onBackPressed()
        }
    }

    companion object {
        /**
         * Starts this screen only when isNoLoginToLogin returns true; otherwise nothing is
         * launched from here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(Intent(mContext, FabuTempActivity::class.java))
                mContext.overridePendingTransition(0, 0)  //第一个参数为打开下级界面动画ID，第二个参数为本级界面关闭动画ID
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // Every finish call in this class, including those in the click handlers, passes through here,
    // so all exits skip the close animation.
    override fun finish() {
        super.finish()
        // This must run after super.finish so that the zero animations apply to this closing
        // transition.
        mContext.overridePendingTransition(0, 0)
    }
}
