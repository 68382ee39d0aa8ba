/*
 * Both public functions pass an icon and a fixed text to one private helper. The helper inflates
 * base_toast_center_img, fills it in and shows the toast centred with no offset.
 */
package torrevel.hzy.app.util

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import torrevel.hzy.app.R

/*
 * The centred toasts with an icon that confirm adding to and removing from the favourites.
 */

private fun BaseActivity.showToastCenterImg(imgRes: Int, text: String) {
    // A screen that is already closing shows no toast.
    if (isFinishing) return
    val toast = toast()
    val view = LayoutInflater.from(this).inflate(R.layout.base_toast_center_img, null)
    view.findViewById<ImageView>(R.id.base_toast_img).setImageResource(imgRes)
    view.findViewById<TextView>(R.id.base_toast_text).text = text
    // The custom view replaces the plain text toast, so the icon and the text appear together.
    toast.view = view
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun BaseActivity.showToastCenterImgSuccess() = showToastCenterImg(R.drawable.base_toast_success, "收藏成功")

fun BaseActivity.showToastCenterImgCancel() = showToastCenterImg(R.drawable.base_toast_cancel, "已取消收藏")
