/*
 * Shows a small popup menu of message actions (copy, recall, delete, save, forward, forward to
 * WeChat, favorite) positioned at a given screen point. newInstance puts the position and flags
 * into the arguments, while the message itself travels as a sticky MessageBeanEvent that the
 * subscriber stores in info. initView hides every entry, then re-shows the ones that fit the kind
 * of message, and wires each entry to report a type code to mOnDismissListener and dismiss.
 * onStart clears sticky events, measures the menu and places the dialog at x, y.
 */
package hzy.app.chatlibrary.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMoreDialogFragment : BaseDialogFragment() {
    /**
     * Screen position handed to setDialogHeight in onStart; read from the arguments in onCreate.
     */
    private var x: Int = 0
    private var y: Int = 0

    companion object {
        /**
         * Codes passed to onConfirmClick; the click handlers below use the equal literal numbers
         * except favorite, which uses the constant.
         */
        const val TYPE_COPY = 1//复制
        const val TYPE_RECALL = 2//撤回
        const val TYPE_DELETE = 3//删除
        const val TYPE_SAVE = 4//保存
        const val TYPE_ZHUANFA = 5//转发
        const val TYPE_ZHUANFA_WX = 6//转发到微信
        const val TYPE_SHOUCANG = 7//收藏

        /**
         * The message is not put into the Bundle; it is only delivered through the sticky event
         * posted here, so it must be posted before the fragment's subscriber is registered.
         */
        fun newInstance(x: Int, y: Int, info: MessageBean?, isOnlyCopy: Boolean = false, isCancel: Boolean = true): MessageMoreDialogFragment {
            val eventInfo = MessageBeanEvent()
            eventInfo.info = info
            EventBusUtil.postSticky(eventInfo)
            val fragment = MessageMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isOnlyCopy", isOnlyCopy)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Controls both cancel-on-outside-touch and whether the back key may close the dialog.
     */
    private var isCancel = true //是否允许消失;
    private var info: MessageBean? = null
    private var isOnlyCopy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments the fields keep their defaults: cancellable, not copy-only, position
        // 0, 0.
        bundle?.run {
            isCancel = bundle.getBoolean("isCancel")
            isOnlyCopy = bundle.getBoolean("isOnlyCopy")
            x = bundle.getInt("x")
            y = bundle.getInt("y")
        }
    }

    /**
     * Closes the menu whenever the host pauses, so it never reappears stale after returning to the
     * screen.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }


    /**
     * Being sticky, this receives the most recent MessageBeanEvent even though it was posted
     * before this fragment existed; it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        this.info = event.info
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_more_message;
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy path for fragments shown in a pager: build the root only once the view exists and
        // the page becomes visible.
        if (!isInitView()) {
            //还没初始化布局
            return;
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Builds the root layout eagerly here too, so the dialog content exists without waiting for a
     * visibility hint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    private fun initData() {
    }

    override fun initView(mView: View) {
        dialog.run {
            setCanceledOnTouchOutside(isCancel)
            setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the back key so a non-cancellable dialog stays open;
                    // false lets the dialog handle it normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                        return true;//拦截返回键,不可以取消;
                    }
                    return false;
                }
            })
        }


        // Every entry starts hidden; the branches below switch on only those that suit the
        // message.
        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        info?.run {
            if (!voicePath.isNullOrEmpty() || voiceSeconds > 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                // startsWith with ignoreCase true matches "http", "HTTP" and "https", so favorite
                // needs a remote URL.
                if (!remoteVoicePath.isNullOrEmpty() && remoteVoicePath.startsWith("http", true)) {
                    mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                }
            } else if (!vodPath.isNullOrEmpty() || vodSeconds > 0) {
                // Saving is offered only for a video already at a remote URL, not a local file.
                if (vodPath.startsWith("http", true)) {
                    mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                }
                if (!remoteVodPath.isNullOrEmpty() && remoteVodPath.startsWith("http", true)) {
                    mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                }
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (!imagePath.isNullOrEmpty()) {
                if (imagePath.startsWith("http", true)) {
                    mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                }
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (latitude != 0.0 && longitude != 0.0 && !address.isNullOrEmpty()) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (personInfoBean.userId != 0) {//个人名片
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (dataInfoBean.id != 0) {//企业名片
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (xuqiuInfo.id != 0) {//需求弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (rencaiInfo.id != 0) {//人才弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (jianliInfo.id != 0) {//简历弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (weixinInfo.id != 0) {//微信号弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (dianhuaInfo.id != 0) {//手机号弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (zhiweiInfo.id != 0) {//职位弹幕
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (giftInfoBean.id != 0) {//礼物
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else {
                mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
            }

        } ?: let {
            if (isOnlyCopy) {//只能复制
                mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
            }
        }

        /**收藏操作
         */
        mView.findViewById<TextViewApp>(R.id.shoucang).setOnClickListener {
            // Ignores rapid repeated taps so one action is not reported twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is optional; the dialog dismisses whether or not anyone is notified.
            if (null != mOnDismissListener) {
                mOnDismissListener?.onConfirmClick(TYPE_SHOUCANG)
            }
            dismiss()
        }

        /**复制操作
         */
        mView.findViewById<TextViewApp>(R.id.copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 1 is TYPE_COPY.
                    mOnDismissListener?.onConfirmClick(1)
                }
                dismiss()
            }
        })

        /**删除操作
         */
        mView.findViewById<TextViewApp>(R.id.delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 3 is TYPE_DELETE.
                    mOnDismissListener?.onConfirmClick(3)
                }
                dismiss()
            }
        })

        /**消息撤回操作
         */
        mView.findViewById<TextViewApp>(R.id.recall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 2 is TYPE_RECALL.
                    mOnDismissListener?.onConfirmClick(2)
                }
                dismiss()
            }
        })

        /**保存操作
         */
        mView.findViewById<TextViewApp>(R.id.baocun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 4 is TYPE_SAVE.
                    mOnDismissListener?.onConfirmClick(4)
                }
                dismiss()
            }
        })

        /**转发操作
         */
        mView.findViewById<TextViewApp>(R.id.zhuanfa).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 5 is TYPE_ZHUANFA.
                    mOnDismissListener?.onConfirmClick(5)
                }
                dismiss()
            }
        })

        /**微信转发操作
         */
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (null != mOnDismissListener) {
                    // 6 is TYPE_ZHUANFA_WX.
                    mOnDismissListener?.onConfirmClick(6)
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // By now the message has been stored in info, so clearing sticky events keeps it from
        // being delivered again to a later menu.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs for both axes, so measuredHeight is the menu's
        // natural content height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // TOP or START gravity makes x and y act as offsets from the top-left corner.
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
                , Gravity.TOP or Gravity.START
                , StringUtil.dp2px(100f)
                , android.R.style.Animation_Dialog
                , x, y)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun retry() {
        super.retry();
    }

    /**
     * Carrier for the sticky event that passes the message from newInstance to the subscriber.
     */
    class MessageBeanEvent {
        var info: MessageBean? = null
    }


}
