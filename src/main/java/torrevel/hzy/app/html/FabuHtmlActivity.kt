/*
 * Lets the user compose and publish a rich-text post: a WebView loads a local editor page, and
 * RichEditorAction sends formatting, image and HTML commands to it while RichEditorCallback
 * receives click and style events back from its JavaScript. KeyboardHeightProvider reports
 * keyboard height into onKeyboardHeightChanged, which sizes the flAction panel; the keyboard
 * callback, onResume, onBackPressed and the confirm button all cooperate on that panel's
 * GONE/INVISIBLE/VISIBLE state. On confirm, the editor HTML is fetched, its image sources are
 * split into remote (http) and local paths, local ones are uploaded with their paths swapped in
 * the HTML, and requestFabu posts once the imgSize counter reaches zero. newInstance gates entry
 * on isNoLoginToLogin and getRenzhengStatus.
 */
package torrevel.hzy.app.html

import android.Manifest
import android.annotation.SuppressLint
import android.app.Instrumentation
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorAction
import com.even.mricheditor.RichEditorCallback

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.main.ZixunDetailActivity
import torrevel.hzy.app.mine.UploadInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.html_activity_fabu_html.*

/**
 * 发布资讯
 */
class FabuHtmlActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * 键盘高度监听
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    // Stores visibility in isShowKeyBoard, which the long-click and image-click handlers read; on
    // show it saves the height, resizes the panel, and 200 ms later sends a space followed by a
    // delete key, a pair that leaves the text unchanged.
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow","height")
        isShowKeyBoard = isShow
        if(isShow){
            StringUtil.setKeyboardHeight(height) //弹出高度
            setHeightEmoji() //重新设置键盘高度
            webView.postDelayed(object: Runnable {
                override fun run() {
                    // Skips the key injection when the activity is already finishing within the
                    // 200 ms delay.
                    if (!isFinishing) {
                        // Instrumentation.sendKeyDownUpSync may not be called from the main
                        // thread, so the two key events are sent from a new thread.
                        Thread(Runnable {
                            try {
                                val inst = Instrumentation()
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_SPACE)//空格键
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)//回格键-退格键
                            } catch (e: Exception) {
                                // Any exception from injecting the keys is only printed, so a
                                // failure never reaches the UI.
                                e.printStackTrace()
                            }
                        }).start()
                    }
                }
            },200)
            emoji_img.isSelected = false
        }else{
            // When the keyboard hides, a VISIBLE panel stays open and takes the keyboard's place;
            // only the INVISIBLE placeholder from setHeightEmoji collapses to GONE.
            if(flAction.visibility == View.VISIBLE){
                return
            }
            //关闭键盘显示布
            flAction.visibility = View.GONE
            emoji_img.isSelected = false
        }
    }

    /**
     * 重新设置键盘高度
     */
    private fun  setHeightEmoji(){
        // A stored height of 0 means none has been measured yet, so the panel is left as it is.
        val h: Int = StringUtil.getKeyBoardHeight()
        if (h!= 0) {
            // INVISIBLE keeps the panel's space in the layout, so with SOFT_INPUT_ADJUST_NOTHING
            // it reserves room equal to the keyboard height under the content.
            flAction.visibility = View.INVISIBLE
            val m_params = flAction.layoutParams
            m_params.height = h
            flAction.layoutParams = m_params
        }
    }

    /**
     * 重新设置键盘高度-刚进来
     */
    private fun  setHeightEmojiInit(){
        // Same sizing as setHeightEmoji, but the panel starts GONE, so a height saved earlier is
        // applied without reserving any space yet.
        val h: Int = StringUtil.getKeyBoardHeight()
        if (h!= 0) {
            flAction.visibility = View.GONE
            val m_params = flAction.layoutParams
            m_params.height = h
            flAction.layoutParams = m_params
        }
    }

    private var title = ""
    private var entryType = 0
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // title has no fallback value, while entryType stays 0 when the extra is missing; both are
        // read before super.onCreate runs.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType",entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        // Back first closes the panel whenever it is VISIBLE or INVISIBLE; the activity leaves
        // only when the panel is already GONE.
        if(flAction.visibility != View.GONE){
            emoji_img.isSelected = false
            flAction.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return  R.layout.html_activity_fabu_html
    }

    /**
     * 是不是第一次进来
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // isFirstResume is only cleared here.
        if(isFirstResume){
            isFirstResume = false
        }

        // On resume an INVISIBLE placeholder collapses to GONE, while a panel the user opened
        // (VISIBLE) is kept.
        if(flAction.visibility != View.VISIBLE){
            flAction.visibility = View.GONE
            emoji_img.isSelected = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the provider stops the keyboard callbacks after the activity is destroyed.
        if(keyboardHeightProvider != null){
            keyboardHeightProvider?.close()
        }
    }

    override fun initView() {
        zixun_tip_text.text = "*资讯内容"
        // Rewrites the label so that its "*" is colored with R.color.red_f0.
        zixun_tip_text.text = AppUtil.putStrSearch(mContext, "*",zixun_tip_text.text.toString(),R.color.red_f0)
        initWebView()
        //初始化键盘高度
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext,layout_header,true, true, R.color.white, false)
        // With ADJUST_NOTHING the window is not resized by the keyboard, so the panel height set
        // in setHeightEmoji takes on that job.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The title is capped at 100 characters.
        AppUtil.setLengthInputFilter(title_edit.contentEdit,100)
        // On ACTION_UP, clearing decor focus takes focus away from the editor before the keyboard
        // is shown for the title; returning false lets normal touch handling continue.
        title_edit.contentEdit.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                emoji_img.isSelected = false
                mContext.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext, title_edit.contentEdit)
            }
            false
        }
        title_edit.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            emoji_img.isSelected = false
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, title_edit.contentEdit)
        }
        //选择分类
        kind_layout.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            changeKind(kind_text)
        }
        // Index 0 and the text "热点资讯" match the first entry that changeKind puts into mListKind.
        optionKind = 0
        kind_text.text = "热点资讯"
        layout_header.setTitle(title)

        confirm_text.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }

            // The title is required only while the title field is visible.
            if(title_edit.visibility == View.VISIBLE && title_edit.contentTextStr.isEmpty()){
                showToast(this@FabuHtmlActivity,"请输入资讯标题")
                return@setOnClickListener
            }
            //隐藏表情框
            flAction.visibility = View.GONE
            emoji_img.isSelected = false
            AppUtil.hideInput(this@FabuHtmlActivity)
            //获取Html
            mRichEditorAction.refreshHtml(mRichEditorCallback, object : RichEditorCallback.OnGetHtmlListener {
                override fun getHtml(contentHtml: String?) {
                    val ht = Html.fromHtml(contentHtml?.replace("\uFEFF","",true)).trim() //去掉后面换行
                    LogUtil.show("${contentHtml}======$ht====","html")
                    if (TextUtils.isEmpty(ht)) {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                html = ""
                                showToast(this@FabuHtmlActivity, "请输入资讯内容")
                            }
                        })
                        return
                    }
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // html keeps the raw editor HTML, not the trimmed text used for the
                            // empty check.
                            html = contentHtml?: throw java.lang.NullPointerException()
                            imgPostUrl = AppUtilJava.findImg(contentHtml)
                            LogUtil.show("----------------------$imgPostUrl")
                            if(imgPostUrl.isNotEmpty()){
                                val imagesArr =  imgPostUrl.split(",")
                                images.clear()
                                imagesHttp.clear()
                                for (i in imagesArr){
                                    if(i.startsWith("http",true)){ //已上传到OSS
                                        imagesHttp.add(i)
                                    }else{
                                        images.add(i)
                                    }
                                }
                            }
                            imgPostUrl = ""
                            AppUtil.hideInput(this@FabuHtmlActivity)
                            // imgSize starts at the number of local images, and each successful
                            // upload in uploadPic counts it down.
                            imgSize = images.size
                            uploadPic(images)
                        }
                    })
                }
            })

        }

        //底部点击图标、相册
        photo_fabu_bot.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            initPictureSelector()
        }
        //底部点击图标-相机
        camera_fabu_bot.setOnClickListener {
        }
        jiacu_fabu_bot.setOnClickListener {
            // The button toggles at once, and notifyFontStyleChange later sets it to the editor's
            // actual bold state.
            jiacu_fabu_bot.isSelected = !jiacu_fabu_bot.isSelected
            mRichEditorAction.bold()
        }
        //底部点击图标-添加视频
        shipin_fabu_bot.setOnClickListener {
        }

        initData()
    }

    // Index into mListKind, passed to the picker as its initial selection.
    private var optionKind = 0 //分类

    // Filled lazily on the first changeKind call.
    private val mListKind = java.util.ArrayList<String>()

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(){
        // History, cache and form data are cleared before the editor page loads.
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.webViewClient = object : WebViewClient(){
            // Every navigation is loaded inside this same WebView instead of being handed to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs once the editor page has loaded, so insertHtml and fontSize reach a ready
                // page; htmlContent is empty by default, and then only the font size is set.
                if (!TextUtils.isEmpty(htmlContent)) {
                    mRichEditorAction.insertHtml(htmlContent)
                }
                mRichEditorAction.fontSize(16)
            }
        }
        webView.setOnLongClickListener(object: View.OnLongClickListener {
            // While the keyboard is hidden, a long press disables the editor for 300 ms; returning
            // false lets the WebView's own long-press handling continue.
            override fun onLongClick(v: View?): Boolean {
                LogUtil.show("===clickImg====长按")
                if(!isShowKeyBoard){
                    mRichEditorAction.disable()
                    webView.postDelayed(object: Runnable {
                        override fun run() {
                            if (!isFinishing) {
                                mRichEditorAction.enable()
                            }
                        }
                    },300)
                }
                return false
            }
        })
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        mRichEditorCallback = object : RichEditorCallback() {
            override fun clickImg(current: Boolean) { //true 点击的图片; false 点击其他的
                LogUtil.show("===clickImg====$current")
                // current is true for a click on an image; then, if the keyboard is hidden, the
                // editor is disabled for 300 ms, as with a long press.
                if(current){
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            if(!isShowKeyBoard){
                                mRichEditorAction.disable()
                                webView.postDelayed(object :Runnable{
                                    override fun run() {
                                        if (!isFinishing) {
                                            mRichEditorAction.enable()
                                        }
                                    }
                                },300)
                            }
                        }
                    })
                }

            }

            override fun notifyFontStyleChange(actionType: ActionType?, value: String) {
                LogUtil.show("================$actionType=============$value")
                runOnUiThread(object : Runnable {
                    override fun run() {
                        when (actionType) {
                            // Only BOLD is handled; toBoolean maps the string "true" (any case) to
                            // selected and any other value, such as "1", to not selected.
                            ActionType.BOLD -> jiacu_fabu_bot.isSelected = value.toBoolean()
                            else -> {
                            }
                        }
                    }
                })

            }
        }
        // The callback is exposed to page JavaScript as "MRichEditor"; WebView injects such
        // objects only on the next page load, so this must come before loadUrl.
        webView.addJavascriptInterface(mRichEditorCallback, "MRichEditor")
        webView.loadUrl("file:///android_asset/richEditor.html")
        // Assigned right after loadUrl returns, before the page's asynchronous onPageFinished can
        // use it.
        mRichEditorAction = RichEditorAction(webView)
    }


    /**
     * 富文本操作
     */
    lateinit var mRichEditorAction: RichEditorAction

    /**
     * 富文本回调
     */
    lateinit var mRichEditorCallback: RichEditorCallback

    /**
     * 页面加载完成后插入编辑器的内容
     */
    private var htmlContent = ""

    /**
     * 待上传的图片数量
     */
    var imgSize:Int = 0

    // Read by the long-click and image-click handlers to decide whether to disable the editor
    // briefly.
    var isShowKeyBoard = false // 键盘是否显示

    // Local paths that still need uploading, filled on confirm from the editor HTML.
    var images = ArrayList<String>() //需要上传的本地图片

    // Image sources that already start with http and are sent as they are.
    var imagesHttp = ArrayList<String>() //已经上传的阿里云图片

    // Comma-joined image list for the request; it is reset to "" after each use.
    var imgPostUrl = "" //请求时传的url

    // The raw editor HTML that uploadPic copies and edits.
    var html = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored.
        if (data == null || resultCode != RESULT_OK) return

        when (requestCode) {
            // 188 is the default request code of initPictureSelector; only items whose type
            // contains "image" are inserted, by local path, which is why confirm later sees them
            // as non-http and uploads them.
            188 -> { //选择图片
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    val pictureType: String = localMedia.pictureType
                    if (pictureType.contains("image", ignoreCase = true)) {
                        mRichEditorAction.insertImageUrl(localMedia.path)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 上传图片
     */
    fun uploadPic(images:ArrayList<String>){
        // The loading dialog stays up until requestFabu's response or an upload failure.
        mContext.showDialogLoading(true)
        var content = html
        // With no local images, the remote list is joined with commas (for example [a, b] gives
        // "a,b") and posted at once, or "" is sent when there are none.
        if(images.size == 0){
            if(imagesHttp.isEmpty()){
                requestFabu(content, "")
            }else{
                for (i in imagesHttp){
                    imgPostUrl = if(TextUtils.isEmpty(imgPostUrl)) "$imgPostUrl$i"
                    else "$imgPostUrl,$i"
                }
                requestFabu(content, imgPostUrl)
                imgPostUrl = ""
            }
            return
        }

        // All uploads start together and their callbacks share content, imgSize and imgPostUrl;
        // each success replaces the first occurrence of the local path with the returned fileName.
        for (index in images.indices) {
            OSSUploadUtil.uploadOss(mContext, images[index], Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }
                    override fun onSuccess(fileName: String, filePath: String) {
                        content = content.replaceFirst(filePath,fileName)
                        LogUtil.show(content)
                        imgSize -= 1
                        imgPostUrl = if(TextUtils.isEmpty(imgPostUrl)) "$imgPostUrl$fileName"
                        else "$imgPostUrl,$fileName"
                        // When the last upload succeeds (for example two images: 2→1→0), the image
                        // list is rebuilt from the final HTML with findImg, so it keeps the URL
                        // order of the content and replaces the list built up from the callbacks.
                        if(imgSize == 0){
                            imgPostUrl = AppUtilJava.findImg(content)
                            LogUtil.show("------------+++++++++++--=========$imgPostUrl")
                            requestFabu(content, imgPostUrl)
                            imgPostUrl = ""
                        }
                    }
                    override fun onFail() {
                        // A failure resets the list, shows a toast and hides the loading dialog.
                        imgPostUrl = ""
                        showToast(this@FabuHtmlActivity,"上传图片失败")
                        mContext.showDialogLoading(false)
                    }
                })
        }
    }

    /**
     * 发布信息(接口)
     */
    private fun requestFabu(content:String, photo:String){
        mContext.showDialogLoading(true)
        // Sends the user id, current title, edited HTML and the comma-joined image list, followed
        // by three nulls and 1.
        val reqInfo = BaseRequestUtil.httpApi.fabuDongtai(
            getUserId(mContext), //用户ID
            title_edit.contentTextStr,
            content,
            photo,
            null,
            null,
            null,
            1
        )
        BaseRequestUtil.requestApiEntity(reqInfo,mContext, this@FabuHtmlActivity,
            object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                // On success the server message is shown, other screens are told through
                // FabuInfoSuccessEvent, the detail page opens for the returned id when data is
                // present, and this activity finishes.
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuHtmlActivity, null,1)
                showToastCenterText(mContext, t.msg)
                EventBusUtil.post(FabuLaowuXuqiuActivity.FabuInfoSuccessEvent())
                t.data?.let {
                    ZixunDetailActivity.newInstance(mContext,0,it.id)
                }
                finish()
            }
            override fun error(errorInfo: String?) {
                // Errors are handed to the shared error handling.
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuHtmlActivity, errorInfo, null,1)
            }
        })
    }

    /**
     * 拍照选择
     */
    private fun initPictureSelector(requestCode: Int = 188){
        // Both storage permissions are requested; on grant, a multi-select image gallery opens (up
        // to 9 images, no camera, GIF, crop or compression) and returns to onActivityResult with
        // requestCode.
        StringUtil.requestPermissions(mContext, object: BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .selectionMode(PictureConfig.MULTIPLE)// 单选或多选 PictureConfig.SINGLE 单选 or MULTIPLE 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数 int
                    .maxSelectNum(9)// 最大图片选择数量
                    .isCamera(false)// 是否显示拍照按钮 ture or false
                    .isGif(false)// 是否支持gif
                    .isZoomAnim(true)// 选择图片时S图片是否有缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode) //结果回调onActivityResult code
            }

            // Both denial paths show the same permission dialog.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,getString(R.string.duxie_quxian_jujue_tip_text))
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 分类选择
     */
    private fun changeKind(textView: TextView){
        // The keyboard is hidden first so that the picker dialog is not covered.
        AppUtil.hideInput(mContext)
        //分类
        if (mListKind.isEmpty()) {
            mListKind.add("热点资讯")
            mListKind.add("公司动态")
            mListKind.add("行业新闻")
            mListKind.add("政策解读")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,optionKind, mListKind,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int,worldNumber:Int, v: View) {
                    // options1 indexes mListKind and becomes the picker's next initial selection.
                    textView.text = mListKind[options1]
                    optionKind = options1
                }
            }, "选择资讯分类", R.color.black).show()
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    companion object {
        /**
         * Continues only when isNoLoginToLogin returns true; a getRenzhengStatus of 0 shows a
         * dialog whose confirm opens UploadInfoActivity, and any other status starts this activity
         * with the title and entryType extras.
         */
        fun newInstance(mContext: BaseActivity, title:String = "发布资讯", entryType:Int = 0) {
            mContext.apply {
                if(isNoLoginToLogin(mContext)){
                    if(getRenzhengStatus(mContext) == 0){ //跳转认证
                        val fragment = AppTipDialogFragment.newInstance(content = "完成个人身份认证即可发布资讯", title = "认证提示",
                            contentRes = R.color.black,
                            isCancelable = true, isRightRed = true,
                            confirmStr = "去认证", cancelStr = "稍后认证")
                        fragment.setMOnDismissListener(object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                //跳转个人认证页面
                                UploadInfoActivity.newInstance(mContext, 2,4, "个人身份认证")
                            }
                        })
                        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }else{
                        mContext.startActivity(Intent(mContext, FabuHtmlActivity::class.java).putExtra("title",title).putExtra("entryType",entryType))
                    }

                }
            }
        }
    }
}
