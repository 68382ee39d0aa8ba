/*
 * An EditText capped at three lines whose setSelection clamps the cursor to the max length from
 * EditTextUtil, where a max of 0 means no limit.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import hzy.app.networklibrary.util.EditTextUtil

open class EditTextApp :EditText {
    constructor(mContext:Context,attributeSet: AttributeSet? = null):super(mContext,attributeSet){
        init(mContext)
    }
    private fun init(mContext: Context){
        maxLines = 3
    }

    override fun setSelection(index: Int) {
        val max = EditTextUtil.getMaxLength(this)
        if(max ==0){
            super.setSelection(index)
        }else{
            // Example: max 10 and index 15 selects 10.
            if (index <= max) {
                super.setSelection(index)
            } else {
                super.setSelection(max)
            }

        }
    }


}
