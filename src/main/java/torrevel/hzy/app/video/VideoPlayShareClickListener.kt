/*
 * Opens the share dialog for a video and acts on whatever the user confirms in it. Each tap builds
 * a new dialog, registers a dismiss listener and then shows it through the fragment's child
 * fragment manager. Confirmed actions are handled only when the returned bean is a DataInfoBean;
 * any other bean is ignored.
 */
package torrevel.hzy.app.video

import android.view.View
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.util.requestCollectContent
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：分享
 *
 */

class VideoPlayShareClickListener(private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val fragment = AppShareDialogFragment.newInstance(2, info)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // This info parameter shadows the outer field, so the branches below work on the bean
            // handed back by the dialog.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is DataInfoBean) {
                    when (type) {
                        1 -> {

                        }
                        7 -> {
                            requestCollectContent(adapter.fragment.mContext, adapter.fragment,
                                    info, info.type, info.id, null, adapter.eventType)
                            // A non-zero isCollect, read just after the request call, shows the
                            // success text. Zero shows the cancel text.
                            showToast(adapter.fragment.mContext, if (info.isCollect != 0) "收藏成功" else "取消收藏")
                        }
                        17 -> {//下载
                            DownloadUtil.downloadVod(adapter.fragment.mContext, info.url, true)
                        }
                        12 -> {
                        }
                    }
                }
            }
        })
        fragment.show(adapter.fragment.childFragmentManager, AppShareDialogFragment::class.java.name)
    }
}
