package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.DigitsKeyListener
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.widget.TextView
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.db.LoginInfoLitePal
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object AppUtil {

    /** Taps closer together than this are one tap. */
    private const val FAST_CLICK_MILLIS = 500L

    private var lastClickTime = 0L

    private var hasClicked = false

    /**
     * The fast-click guard: true when the previous accepted tap was less than 500 ms ago (the
     * caller then drops this tap); otherwise this tap is accepted and its time kept.
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (hasClicked && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MILLIS) return true
        hasClicked = true
        lastClickTime = now
        return false
    }

    val isFastClick: Boolean
        @JvmName("isFastClickValue") get() = isFastClick()

    /** A new process starts with no earlier tap (App.onCreate). */
    internal fun resetClick() {
        hasClicked = false
    }

    private val context: Context get() = App.instance()

    fun dp2px(dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getDisplayW(): Int = context.resources.displayMetrics.widthPixels

    val displayW: Int
        @JvmName("displayWValue") get() = getDisplayW()

    fun getDisplayH(): Int = context.resources.displayMetrics.heightPixels

    val displayH: Int
        @JvmName("displayHValue") get() = getDisplayH()

    /**
     * The soft keyboard's last measured height in px (0 before it was ever measured), kept across
     * starts.
     */
    var keyboardHeight: Int
        @JvmName("keyboardHeightValue") get() = getKeyBoardHeight()
        @JvmName("keyboardHeightSet") set(value) = setKeyboardHeight(value)

    fun getKeyBoardHeight(): Int =
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("keyboardHeight", 0)

    fun setKeyboardHeight(height: Int) {
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putInt("keyboardHeight", height).apply()
    }

    /**
     * The photo field of the server holds the urls joined by commas: "a.jpg,b.jpg" gives both,
     * empty parts and a null field give none.
     */
    fun getPhotoRealList(photo: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (photo.isNullOrEmpty()) return list
        photo.split(",").forEach { if (it.isNotBlank()) list.add(it.trim()) }
        return list
    }

    fun hideInput(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A price or points amount with at most two decimals and no trailing zeros: 37.5 -> "37.5",
     * 10.0 -> "10".
     */
    fun formatPrice(price: Double): String = DecimalFormat("0.##").format(price)

    fun formatPrice(price: Int): String = price.toString()

    fun formatPriceWithRmb(price: Double): String = "¥" + formatPrice(price)

    fun getRMBTip(): String = "金额(元)"

    /**
     * Colours every occurrence of key in content: putStrSearch(ctx, "*", "*公司LOGO", red) makes
     * the star red.
     */
    fun putStrSearch(mContext: Context, key: String, content: String?, colorRes: Int, isUnderline: Boolean = false): SpannableString {
        val text = content ?: ""
        val span = SpannableString(text)
        if (key.isEmpty()) return span
        val color = ContextCompat.getColor(mContext, colorRes)
        var index = text.indexOf(key)
        while (index >= 0) {
            span.setSpan(ForegroundColorSpan(color), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isUnderline) span.setSpan(UnderlineSpan(), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf(key, index + key.length)
        }
        return span
    }

    fun setLengthInputFilter(editText: EditText, length: Int) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /** Only letters, digits and the common symbols go into a password. */
    val inputFilterPwd: InputFilter = InputFilter { source, start, end, _, _, _ ->
        val out = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c.code in 0x21..0x7e) out.append(c)
        }
        if (out.length == end - start) null else out.toString()
    }

    /** Drops emoji (surrogate pairs and symbol characters) from the input. */
    fun getInputFilterEmoji(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val out = StringBuilder()
        var i = start
        while (i < end) {
            val c = source[i]
            if (Character.isSurrogate(c)) {
                i += 2
                continue
            }
            if (Character.getType(c) != Character.OTHER_SYMBOL.toInt()) out.append(c)
            i++
        }
        if (out.length == end - start) null else out.toString()
    }

    /**
     * A decimal amount field: at most decimalNum decimals and maxLength characters, and on losing
     * focus the value is held between min and max (a bound of -1 means none). isInteger allows
     * whole numbers only.
     */
    fun setFloatPriceEdit(mContext: Context, editText: EditText, min: Number, max: Number, decimalNum: Int,
                          maxLength: Int = 11, isInteger: Boolean = false) {
        editText.inputType = if (isInteger) InputType.TYPE_CLASS_NUMBER
        else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val decimalFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                    dest.subSequence(dend, dest.length)
            val regex = if (isInteger) "\\d*" else "\\d*(\\.\\d{0,$decimalNum})?"
            if (result.matches(Regex(regex))) null else ""
        }
        editText.filters = arrayOf(decimalFilter, InputFilter.LengthFilter(maxLength))
        val minValue = min.toDouble()
        val maxValue = max.toDouble()
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener
            val value = editText.text.toString().toDoubleOrNull() ?: return@setOnFocusChangeListener
            val bounded = when {
                minValue != -1.0 && value < minValue -> minValue
                maxValue != -1.0 && value > maxValue -> maxValue
                else -> return@setOnFocusChangeListener
            }
            editText.setText(if (isInteger) bounded.toLong().toString() else formatPrice(bounded))
        }
    }

    fun setDigitsNumberEditText(editText: EditText, digits: String, maxLength: Int) {
        editText.keyListener = DigitsKeyListener.getInstance(digits)
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    fun isPhoneNo(phone: String?): Boolean = !phone.isNullOrEmpty() && Pattern.matches("^1\\d{10}$", phone)

    /** "13812345678" -> "138****5678"; other lengths stay as they are. */
    fun hidePhone(phone: String?): String {
        if (phone == null || phone.length != 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd"; 0 (not set) gives "".
     */
    fun getTimeStr(time: Long): String {
        if (time <= 0L) return ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
    }

    fun copy(mContext: Context, text: String?, tip: String) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.primaryClip = ClipData.newPlainText("text", text ?: "")
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show()
    }

    /** Opens the dialer with the number filled in. */
    fun callPhoneToActivity(mContext: Context, phone: String?) {
        if (phone.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }

    /** The duration of a local video file in milliseconds, 0 when it can't be read. */
    fun getLocalVideoDuration(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    fun getStatusBarReal(mContext: Context): Int {
        val id = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) mContext.resources.getDimensionPixelSize(id) else 0
    }

    fun getStatusHeight(mContext: Context): Int = getStatusBarReal(mContext)

    /**
     * Status bar over the content (transparent) or above it, with dark or light text.
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar, mContext: Context, isFullScreen: Boolean, isDarkFont: Boolean,
                               navigationColorRes: Int = R.color.white, isKeyboardEnable: Boolean = false) {
        immersionBar.statusBarDarkFont(isDarkFont)
            .keyboardEnable(isKeyboardEnable)
            .fitsSystemWindows(!isFullScreen)
            .navigationBarColor(ContextCompat.getColor(mContext, navigationColorRes))
        if (isFullScreen) immersionBar.transparentStatusBar()
        immersionBar.init()
    }

    /**
     * Full screen, and topView moves down by the status bar's height so that it stays below it.
     */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar, mContext: Context, topView: View?, isFullScreen: Boolean,
                                        isDarkFont: Boolean, navigationColorRes: Int = R.color.white,
                                        isKeyboardEnable: Boolean = false) {
        setFullScreenImmersion(immersionBar, mContext, isFullScreen, isDarkFont, navigationColorRes, isKeyboardEnable)
        val params = topView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (isFullScreen) {
            params.topMargin = getStatusBarReal(mContext)
            topView.layoutParams = params
        }
    }

    /**
     * Makes each of the names in content (e.g. "@Tom") a link in colorRes; a tap posts a
     * ClickLinkTextViewEvent with eventType, the name and its id from ids (0 without ids).
     */
    fun putStrMultiAte(textView: TextView, mContext: Context, names: Array<String>, ids: Array<Int>?, content: CharSequence?,
                       eventType: String, colorRes: Int): CharSequence {
        val span = SpannableString(content ?: "")
        val text = span.toString()
        val color = ContextCompat.getColor(mContext, colorRes)
        names.forEachIndexed { i, name ->
            if (name.isEmpty()) return@forEachIndexed
            var index = text.indexOf(name)
            while (index >= 0) {
                span.setSpan(LinkSpan(color, eventType, ids?.getOrNull(i) ?: 0, name), index, index + name.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = text.indexOf(name, index + name.length)
            }
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        return span
    }

    /**
     * Makes the web addresses in text links in colorRes; a tap posts a ClickLinkTextViewEvent with
     * eventType, objectId 0 and the address as name.
     */
    fun putUrlClick(textView: TextView, mContext: Context, text: CharSequence?, colorRes: Int, eventType: String): CharSequence {
        val span = SpannableString(text ?: "")
        val color = ContextCompat.getColor(mContext, colorRes)
        val matcher = Patterns.WEB_URL.matcher(span)
        while (matcher.find()) {
            span.setSpan(LinkSpan(color, eventType, 0, matcher.group()), matcher.start(), matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        return span
    }

    private class LinkSpan(private val color: Int, private val eventType: String, private val objectId: Int,
                           private val name: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            EventBusUtil.post(ClickLinkTextViewEvent().apply {
                eventType = this@LinkSpan.eventType
                objectId = this@LinkSpan.objectId
                name = this@LinkSpan.name
            })
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    /** Keeps the account that just logged in among the device's accounts (LoginInfoLitePal). */
    fun saveLoginedAccount(mContext: Context, data: LoginInfoBean) {
        val userId = data.userId.toString()
        val phone = data.account
        ExecutorObj.newExecutorService().execute {
            LoginInfoLitePal().apply {
                this.userId = userId
                this.phone = phone
                saveOrUpdate()
            }
        }
    }
}
