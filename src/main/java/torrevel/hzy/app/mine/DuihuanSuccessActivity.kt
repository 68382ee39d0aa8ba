/*
 * Result screen started through newInstance, which packs entryType and objectId into the Intent;
 * onCreate copies them into fields, and initView titles the header and wires two buttons. The
 * confirm button opens ViewPagerListActivity with the 兑换记录 list and closes this screen. The cancel
 * button opens MainActivity and does not call finish(), so this screen is left in place.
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
import torrevel.hzy.app.fabu.ViewPagerListActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class DuihuanSuccessActivity : AppBaseActivity() {



    companion object {
        const val ENTRY_TYPE_DUIHUAN = 0

        /**
         * Both extras default to 0, matching the field defaults, so a bare newInstance(context) is
         * read back as entryType 0 and objectId 0.
         */
        fun newInstance(mContext: Context, entryType : Int = 0, objectId : Int = 0){
            mContext.startActivity(Intent(mContext, DuihuanSuccessActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("objectId", objectId)
            )
        }
    }

    private var entryType = 0 //入口

    private var objectId = 0

    override fun getLayoutId() = R.layout.mine_activity_duihuan_success_tip

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field values serve as getIntExtra defaults, so a missing extra leaves 0;
        // both are set before super.onCreate so any setup reached from the base onCreate sees the
        // passed values.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)

        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
    }
    override fun initView() {
        //标题栏
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("兑换结果")


        //确定
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Returns early when AppUtil.isFastClick() is true, so the navigation below runs only
            // for taps it lets through.
            if(AppUtil.isFastClick()) return@setOnClickListener

            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_JIFEN_DUIHUAN_JILU, 1, "搜索", "兑换记录")
            finish()
        }

        //返回首页
        findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener

            MainActivity.newInstance(mContext)
        }

    }

    override fun onResume() {
        super.onResume()
    }

}
