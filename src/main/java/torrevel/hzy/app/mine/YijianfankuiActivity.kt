/*
 * Lets the user write a feedback or report text with optional images and submit it, with the
 * launch extra "isjubao" choosing the report or feedback wording. Submission takes two steps: the
 * confirm button asks the photo selector view to upload the chosen images. The view's
 * PhotoSelectEvent then triggers requestUpdateData with the text and the photo value. Images come
 * back from the picker through onActivityResult and are handed to the same view. The request code
 * 188 links the picker, the view and the event handling.
 */
package torrevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 意见反馈
 */

class YijianfankuiActivity : AppBaseActivity() {
    /**
     * When true, initView sets the title, hints, labels and button text to the report wording;
     * when false, it uses the feedback wording.
     */
    private var isjubao = false
    private  var type = TYPE_PERSON
    private var objectId = 0

    public override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    /**
     * The extras are read before super.onCreate so the fields hold the launch values before the
     * base class runs its setup; an absent extra keeps the field's default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isjubao = intent.getBooleanExtra("isjubao", isjubao)
        objectId = intent.getIntExtra("objectId", objectId)
        type = intent.getIntExtra("type", type)
        super.onCreate(savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_yijianfankui
    }

    override fun initView() {
        findViewById<TextViewApp>(R.id.content_tip_text_yj)
            .setText("*内容")
        // Reads back the text set just above and passes it, the "*" marker and R.color.red_f0 to
        // AppUtil.putStrSearch, then shows the result, so the plain text must be set first.
        findViewById<TextViewApp>(R.id.content_tip_text_yj).text = AppUtil.putStrSearch(mContext,
            "*", findViewById<TextViewApp>(R.id.content_tip_text_yj).text.toString(), R.color.red_f0)

        // Limits the content edit to 500 characters and wires the tap-to-focus wrapper and the
        // counter text.
        setLengthFilter(findViewById(R.id.yijian_edit_layout), 500, findViewById(R.id.yijian_edit),
            findViewById(R.id.text_num_tip)
        )


        if (isjubao) {
            //举报
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("举报")
            findViewById<TextViewApp>(R.id.jubao_content_tip_text).setText("举报原因")

            findViewById<EditTextApp>(R.id.yijian_edit).setHint("请输入举报原因")
            findViewById<TextViewApp>(R.id.jubao_photo_tip_text).setText("图片（选填，提供举报截图）")
            findViewById<TextViewApp>(R.id.confirm_text).setText("举报")
        } else {
            //意见反馈
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("意见反馈")
            findViewById<TextViewApp>(R.id.jubao_content_tip_text).setText("您的建议")

            findViewById<EditTextApp>(R.id.yijian_edit).setHint("请输入您的建议与反馈")
            findViewById<TextViewApp>(R.id.jubao_photo_tip_text).setText("图片（选填，提供问题截图）")
            findViewById<TextViewApp>(R.id.confirm_text).setText("提交")
        }


        // 188 is the request code also checked in onActivityResult and eventInfo, so a change here
        // must be made in all three places.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
            getMContext(), 9, 188,
            findViewById(R.id.photo_num_tip_text), AppUtil.getDisplayW(), 5
        )
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // An empty text shows the edit's own hint as the toast, so the message follows the
            // mode, for example "请输入举报原因" in report mode. A non-empty text is not sent here: the
            // upload's PhotoSelectEvent starts the request.
            if (findViewById<EditTextApp>(R.id.yijian_edit).text.toString().length == 0) {
                getMContext().showToast(findViewById<EditTextApp>(R.id.yijian_edit).hint.toString())
            } else {
                //上传选择的图片，成功后执行requestUpdateData接口
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(getMContext())
            }
        }

    }

    /**
     * Tapping the wrapper layout clears focus from the window and opens the soft keyboard for the
     * edit. The counter starts as "0/" plus the limit and is set to GONE, but the watcher still
     * keeps it updated.
     */
    private fun setLengthFilter(
        contentEditLayout: View, length: Int, contentEdit: EditText,
        textNumTip: TextView
    ) {
        contentEditLayout.setOnClickListener {
            val window: Window = getMContext()!!.getWindow()
            window.getDecorView().clearFocus()
            EditTextUtil.showSoft(getMContext(), contentEdit)
        }
        AppUtil.setLengthInputFilter(contentEdit, length)
        textNumTip.setText("0/" + length)
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts the edit's full text after each change; for example, 12 typed characters
                // with a limit of 500 show "12/500".
                textNumTip.setText(contentEdit.text.length.toString() + "/" + length)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with data, request code 188 and RESULT_OK is used; any other result leaves
        // the photo view unchanged.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            //如果返回数据
            val mSelectList = PictureSelector.obtainMultipleResult(data)
            val photoList = ArrayList<PhotoListBean>()
            // Wraps each picked item's path in a new PhotoListBean so the photo view gets its own
            // bean type.
            for (m in mSelectList) {
                val photoListBean = PhotoListBean()
                photoListBean.photoPath = m.path
                photoList.add(photoListBean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                getMContext(), photoList,
                findViewById(R.id.photo_num_tip_text)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // An event is handled only when its eventType equals this screen's context hashCode as a
        // string, and only when its request code is 188. This means events meant for another
        // screen instance are ignored.
        if (getMContext().hashCode().toString() == event.eventType) {
            if (event.requestCode == 188) {
                requestUpdateData(findViewById<EditTextApp>(R.id.yijian_edit).text.toString(),
                    event.photo)
            }
        }
    }

    /**
     * 提交反馈
     */
    private fun requestUpdateData(content: String, photo: String) {
        // Shows a loading dialog before the call; both the success path and the error path go
        // through the shared BaseRequestUtil helpers with this activity.
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(content, photo), getMContext(), this,
            object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@YijianfankuiActivity, null, 1)

                    // On success, opens the result screen titled "反馈结果" and finishes this one, so
                    // going back does not return to the filled form.
                    RenzhengSuccessActivity.newInstance(getMContext(), -2, 0,
                        "反馈结果"
                    )
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@YijianfankuiActivity, errorInfo, null, 1)
                }
            })

    }



    companion object {
        //0=举报人
        const val TYPE_PERSON = 0


        /**
         * Returns without starting the screen when isNoLoginToLogin() is false; otherwise passes
         * the three values under the same keys that onCreate reads.
         */
        fun newInstance(mContext: BaseActivity, isjubao: Boolean = false,
                        objectId: Int = 0, type: Int = TYPE_PERSON) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val intent = Intent(mContext, YijianfankuiActivity::class.java)
            intent.putExtra("isjubao", isjubao)
            intent.putExtra("objectId", objectId)
            intent.putExtra("type", type)
            mContext.startActivity(intent)
        }
    }


}
