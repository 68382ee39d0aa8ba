package torrevel.hzy.app.chat

import android.content.Intent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

/**
 * 查看位置: the place of a location message. The map is a renderer and is not rebuilt here, so the
 * screen shows the place's name, its address and its coordinates as text.
 */
class ShowMapAddressActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, latitude: Double, longitude: Double, addressEvent: SearchAddressEvent?) {
            mContext.startActivity(Intent(mContext, ShowMapAddressActivity::class.java)
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude)
                .putExtra("addressName", addressEvent?.addressName ?: "")
                .putExtra("address", addressEvent?.address ?: ""))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_show_map_address
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("位置")
        findViewById<TextViewApp>(R.id.name_text_map_address).text = intent.getStringExtra("addressName")
        findViewById<TextViewApp>(R.id.address_text_map_address).text = intent.getStringExtra("address")
        findViewById<TextViewApp>(R.id.location_text_map_address).text =
            "${intent.getDoubleExtra("latitude", 0.0)}, ${intent.getDoubleExtra("longitude", 0.0)}"
    }
}
