/*
 * Types digits into the code view's input field and records every listener callback together with
 * the view's content at that moment, so the expected list pins down both which callbacks fire and
 * in what order.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.widget.EditText
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerificationCodeViewTest {

    @Test
    fun fourDigitsCompleteTheCodeAndDeletingIsReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val codeView = VerificationCodeView(activity)
        val events = ArrayList<String>()
        codeView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                events.add("complete ${codeView.inputContent}")
            }

            override fun deleteContent() {
                events.add("delete ${codeView.inputContent}")
            }
        })
        // The view's child at index 1 is taken as its input field; the cast fails the test if that
        // child is anything else.
        val edit = codeView.getChildAt(1) as EditText
        edit.append("123")
        edit.append("45")
        edit.text.delete(3, 4)
        // The expected list says that three digits fire nothing, the fourth completes the code,
        // the fifth is not kept, and deleting the last digit reports the remaining three.
        assertEquals(listOf("complete 1234", "delete 123"), events)
    }
}
