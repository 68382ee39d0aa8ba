package hzy.app.networklibrary.base

object Constant {

    /** The hotline; MainActivity replaces it with the number the server gives. */
    var KEFU_PHONE = ""

    /** Folder of the image uploads on the file server. */
    const val DIR_IMG = "img/"
}
