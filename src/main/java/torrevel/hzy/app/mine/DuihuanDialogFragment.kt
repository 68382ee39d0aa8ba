/*
 * Shows a dialog for exchanging a chosen quantity of an item for points. newInstance passes the
 * object id, unit price, balance and cancel flag in the arguments and sends the item details as a
 * sticky EventBus event, which eventInfo stores in info. initView fills the labels, wires the
 * quantity controls and keeps a running total through calcPrice. The send button checks quantity
 * times unit price against the balance, then either opens the recharge screen or reports the
 * quantity through mOnDismissListener, and dismisses in both cases. onStart clears every sticky
 * event and sizes the dialog to its measured root layout.
 */
package torrevel.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.InputContentDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DuihuanDialogFragment : BaseDialogFragment() {
    /**
     * Controls both closing on an outside touch and whether the back key is swallowed; it stays
     * true when no arguments are set.
     */
    private var isCancel = true

    /**
     * 关联的对象Id
     */
    private var objectId = 0

    /**
     * 当前积分余额
     */
    private var balance = 0.0
    /**
     * Unit price in points from the arguments; it is used for the running total and the balance
     * check, not the item's own price.
     */
    private var price = 0.0

    /**
     * 兑换信息
     */
    private var info: DataInfoBean? = null
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_duihuan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys read as false, 0 or 0.0, but newInstance always puts all four.
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            balance = bundle.getDouble("balance")
            price = bundle.getDouble("price")
        }
    }

    /**
     * Carries the item from newInstance to the dialog, because DataInfoBean is not put into the
     * Bundle.
     */
    class DuihuanInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Being sticky lets the event reach the dialog even when it was posted before the subscriber
     * existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DuihuanInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Acts only once the view exists and the root has not been built yet.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(
            DialogInterface.OnKeyListener { di: DialogInterface?, i: Int, event: KeyEvent ->
                // Swallow the back key when the dialog is not cancelable
                if (i == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so a non-cancelable dialog stays open;
                    // other keys return false and get normal handling.
                    return@OnKeyListener !isCancel
                }
                false
            })
        val closeImg: ImageButton = mView.findViewById(R.id.close_img)
        closeImg.setOnClickListener(View.OnClickListener { dismiss() })
        // With no info, the title and unit-price labels keep their layout defaults and no starting
        // total is shown.
        info?.also {
            val titleText: TextViewApp = mView.findViewById(R.id.title_text_dh)
            titleText.text = it.name
            val priceText: TextViewApp = mView.findViewById(R.id.jifen_num_text_dh)
            priceText.text = AppUtil.formatPrice(it.price)
            // Shows the total for quantity 1; for example, price 2.5 gives "合计：" plus formatted
            // 2.5 plus "积分".
            calcPrice(1)
        }

        val numText: TextViewApp = mView.findViewById(R.id.num_text)
        numText.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            val numtext: TextViewApp = mView.findViewById(R.id.num_text)
            val dialog = InputContentDialogFragment.newInstance(
                "", "输入数量", numtext.text.toString(), 6,
                true, false, false, true,
                1.0
            )
            dialog.clearAlpha = false
            dialog.mOnDismissListener = object : OnDismissListener {
                override fun onConfirmClick(result: String) {
                    // An empty entry resets the quantity to 1. Otherwise the entered text is shown
                    // as is, then parsed back to recompute the total.
                    if (result.isEmpty()) {
                        val numText: TextViewApp = mView.findViewById(R.id.num_text)
                        numText.text = "1"
                    } else {
                        val numText: TextViewApp = mView.findViewById(R.id.num_text)
                        numText.text = result
                    }
                    val numText: TextViewApp = mView.findViewById(R.id.num_text)
                    val num = numText.text.toString().toInt()
                    calcPrice(num)
                }
            }
            dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        })
        val fasongText: TextViewApp = mView.findViewById(R.id.fasong)
        fasongText.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            val dialogFragment: DuihuanDialogFragment
            val numText: TextViewApp = mView.findViewById(R.id.num_text)
            val num = numText.text.toString().toInt()
            // Example: quantity 3 at price 20.0 costs 60.0; with balance 50.0 it goes to recharge,
            // and with balance 60.0 it is not greater, so it confirms.
            if (num * price > balance) {
                showToast(mContext, "积分不足，请先充值")
                ChongzhiJifenActivity.newInstance(mContext)
                dialogFragment = this@DuihuanDialogFragment
            } else {
                // The quantity goes to the listener from the base class; if none is set, nothing
                // is reported but the dialog still closes.
                mOnDismissListener?.onConfirmClick(num)
                dialogFragment = this@DuihuanDialogFragment
            }
            dialogFragment.dismiss()
        })

        val jianImg: ImageButton = mView.findViewById(R.id.jian_img)
        jianImg.setOnClickListener(View.OnClickListener {
            val numText: TextViewApp = mView.findViewById(R.id.num_text)
            var num = numText.text.toString().toInt()
            // Keeps the quantity at least 1; at 1 the text stays unchanged but the total is still
            // refreshed.
            if (num > 1) {
                num--

                val numText1: TextViewApp = mView.findViewById(R.id.num_text)
                numText1.text = "" + num
            }

            calcPrice(num)
        })
        val jiaImg: ImageButton = mView.findViewById(R.id.jia_img)
        jiaImg.setOnClickListener(View.OnClickListener {
            val numText: TextViewApp = mView.findViewById(R.id.num_text)
            var num = numText.text.toString().toInt()
            // Increments have no upper bound here; the text and the total follow each tap.
            num++

            val numText1: TextViewApp = mView.findViewById(R.id.num_text)
            numText1.text = "" + num

            calcPrice(num)
        })
    }

    /**
     * The total is based on the fragment's price argument, so it can differ from the item price
     * shown in the label.
     */
    fun calcPrice(num: Int) {
        val selectTotal: TextViewApp = mView.findViewById(R.id.select_total_text)
        selectTotal.text = "合计：" + AppUtil.formatPrice(price * num) + "积分"
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, including this dialog's DuihuanInfoEvent, so a
        // later instance created without info does not receive this item.
        EventBusUtil.removeAllSticky()
        // Measuring with 0 for both specs means UNSPECIFIED, so measuredHeight is the layout's
        // natural height and is passed to setDialogHeight.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private fun initData() {}

    companion object {
        /**
         * @param objectId 关联的对象Id
         */
        fun newInstance(
            objectId: Int, price: Double, balance: Double, info: DataInfoBean?, isCancel: Boolean = true
        ): DuihuanDialogFragment {
            // The item is posted before the fragment is built; null info posts nothing and leaves
            // any earlier sticky event on the bus.
            info?.let {
                val msg = DuihuanInfoEvent()
                msg.info = it
                EventBusUtil.postSticky(msg)
            }
            val duthuanFragment = DuihuanDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putDouble("price", price)
            bundle.putDouble("balance", balance)
            duthuanFragment.arguments = bundle
            return duthuanFragment
        }
    }
}
