package hzy.app.chatlibrary.chat

import com.hyphenate.EMCallBack

/**
 * The status callback of a video message being fetched again after a tap: it knows the tap
 * (click) so that SendSuccessRunnable and SendFailRunnable can update the row.
 */
abstract class SendRetryHandler(val click: VodClickListener) : EMCallBack
