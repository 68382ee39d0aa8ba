/*
 * Robolectric tests of the identity-verification flow against the stub server. Personal and
 * builder applications go from the chooser screen through the upload form to the stored record. A
 * third test follows an application from pending to rejected on the info screen. The helpers act
 * as the user: picked fakes the picker's answer, pick feeds it to the form and waits out the
 * upload dialogs, fill types into a labelled field, and myAuth reads a user's newest record. Each
 * form step waits for busy to turn false before moving on.
 */
package torrevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.follow
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.launch
import torrevel.hzy.app.login.RenzhengTempActivity
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.main.RenzhengInfoActivity
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitStarted
import torrevel.hzy.app.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VerificationTest : AppTest() {

    /** What the system picker hands back for a picked image file. */
    private fun picked(name: String): Intent {
        val file = File(App.instance().cacheDir, name)
        file.writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3))
        return Intent().setData(Uri.fromFile(file))
    }

    /**
     * A showing dialog is taken as a request in flight, since the form's uploads and submits show
     * a loading dialog.
     */
    private fun busy() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** The form of UploadInfoActivity once its saved record has loaded. */
    private fun form(act: Activity): UploadInfoFragment {
        // Takes the first UploadInfoFragment of the activity; if none is attached, first() throws.
        val form = (act as UploadInfoActivity).supportFragmentManager.fragments.filterIsInstance<UploadInfoFragment>().first()
        // The `!= true` also passes when the empty-progress view is absent, so both a loaded page
        // and a page without that view count as ready.
        waitUntil { form.isInitRoot && !busy() && form.mView.findViewById<View>(R.id.base_empty_progress)?.isShown != true }
        return form
    }

    private fun pick(form: UploadInfoFragment, requestCode: Int, name: String) {
        // Calls the fragment's result handler directly, as the system picker would. The request
        // code picks the slot the image fills: 1 and 2 for the card's two sides, 188 for the
        // licence and 33 for the logo in these tests.
        form.onActivityResult(requestCode, Activity.RESULT_OK, picked(name))
        // the upload, then the card or licence recognition its event starts (posted just after the upload's end)
        repeat(2) {
            waitUntil { !busy() }
            // The pause leaves time for the recognition request, posted after the upload ends, to
            // show its dialog; without it the next wait could pass before that dialog appears.
            Thread.sleep(100)
        }
        waitUntil { !busy() }
    }

    private fun fill(form: UploadInfoFragment, id: Int, text: String) =
        form.mView.findViewById<LayoutTextWithContent>(id).setContentStr(text)

    /**
     * last picks the newest record, since a user can have more than one application stored.
     */
    private fun myAuth(uid: Int) = StubServer.items("uAuth").last { it.get("userId").asInt == uid }

    @Test
    fun applyForPersonalVerificationWithIdCardPhotos() {
        val uid = loginAs("13700000001")
        val chooser = open<RenzhengTempActivity> { RenzhengTempActivity.newInstance(it, 1) }
        // from login, a labour provider chooses between company and person
        tap(chooser.findViewById(R.id.lwfw_layout))
        // This first form is only checked for that layout, then left open; the test goes back to
        // the chooser for the personal route.
        assertTrue(form(follow<UploadInfoActivity>(chooser)).mView.findViewById<View>(R.id.shifouqiye_layout).isShown)
        tap(chooser.findViewById(R.id.card_info_layout))
        val act = follow<UploadInfoActivity>(chooser)
        val form = form(act)
        pick(form, 1, "front.png")
        pick(form, 2, "back.png")
        fill(form, R.id.xingming_text, "张三")
        fill(form, R.id.shenfenzhenghao_text, "110101199001011234")
        tap(form.mView.findViewById(R.id.confirm_text))
        // For the personal route the submit ends by starting MainActivity.
        assertEquals(MainActivity::class.java.name, waitStarted(act).component?.className)
        val auth = myAuth(uid)
        assertEquals(listOf(4, 0, 0), listOf("type", "status", "isEnterprise").map { auth.get(it).asInt })
        assertEquals("110101199001011234", auth.get("cardNo").asString)
        // The stored photos are the http URLs the upload returned, not the local file paths that
        // were picked.
        assertTrue(auth.get("cardFront").asString.startsWith("http"))
        assertTrue(auth.get("cardBack").asString.startsWith("http"))
    }

    @Test
    fun applyForBuilderVerificationWithLicenceAndLogo() {
        val uid = loginAs("13700000002")
        val chooser = open<RenzhengTempActivity> { RenzhengTempActivity.newInstance(it, 3) }
        tap(chooser.findViewById(R.id.jianshefang_layout))
        val act = follow<UploadInfoActivity>(chooser)
        val form = form(act)
        tap(form.mView.findViewById(R.id.confirm_text))
        // With nothing filled in, the licence is the first thing checked on submit.
        assertEquals("请上传营业执照", lastToast())
        pick(form, 188, "licence.png")
        pick(form, 33, "logo.png")
        fill(form, R.id.xingming_text, "建设有限公司")
        fill(form, R.id.lianxiren_text, "李四")
        fill(form, R.id.lianxidianhua_text, "010-12345678")
        // Tapping the address opens a picker dialog; confirming it unchanged still fills a
        // province, as checked below.
        tap(form.mView.findViewById(R.id.address_text))
        // the address picker, whether or not an upload's loading dialog showed after it
        tap(ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.picker_confirm) != null }.findViewById(R.id.picker_confirm))
        fill(form, R.id.gongsijianjie, "承建住宅与商业项目")
        tap(form.mView.findViewById(R.id.confirm_text))
        // The intent that was started is launched here, so the success screen's title can be read.
        val done = launch<RenzhengSuccessActivity>(waitStarted(act))
        assertEquals("提交结果", done.findViewById<LayoutHeader>(R.id.layout_header).title)
        val auth = myAuth(uid)
        // Unlike the personal route (type 4, isEnterprise 0), the builder's record is type 0 with
        // isEnterprise 1; both start at status 0.
        assertEquals(listOf(0, 0, 1), listOf("type", "status", "isEnterprise").map { auth.get(it).asInt })
        assertTrue(auth.get("province").asString.isNotEmpty())
        assertTrue(auth.get("businessPhoto").asString.startsWith("http") && auth.get("logo").asString.startsWith("http"))
        // its log names a company's verification
        val info = open<RenzhengInfoActivity> { RenzhengInfoActivity.newInstance(it, 3, auth.get("id").asInt, "企业认证") }
        // The log row is added only after the screen's data loads, so this waits for the view to
        // exist.
        waitUntil { info.findViewById<TextView>(R.id.content_text_rz) != null }
        assertTrue(info.findViewById<TextView>(R.id.content_text_rz).text.toString().endsWith("提交了企业认证申请"))
    }

    @Test
    fun verificationStartsUnderReviewAndItsStatusAndLogShow() {
        val uid = loginAs("13700000003")
        // Stores a personal application straight through the API, without the form.
        // toBlocking().first() waits for the server's answer, so the record exists when myAuth
        // reads it.
        BaseRequestUtil.getHttpApi().addShenfenRenzheng(uid, "王五", null, null, null, null, null, null, null, null, null,
            null, null, null, 0, null, null, 4, "110101199001015678", "http://x/f.png", "http://x/b.png").toBlocking().first()
        val id = myAuth(uid).get("id").asInt

        var info = open<RenzhengInfoActivity> { RenzhengInfoActivity.newInstance(it, 2, id, "个人认证") }
        waitUntil { info.findViewById<TextView>(R.id.status_tip_text).text.isNotEmpty() }
        assertEquals("待审核", info.findViewById<TextView>(R.id.status_tip_text).text.toString())
        waitUntil { info.findViewById<TextView>(R.id.content_text_rz) != null }
        assertTrue(info.findViewById<TextView>(R.id.content_text_rz).text.toString().endsWith("提交了个人认证申请"))

        // pending: the form can't be sent again
        val form = form(open<UploadInfoActivity> { UploadInfoActivity.newInstance(it, 2, 4, "个人身份认证") })
        tap(form.mView.findViewById(R.id.confirm_text))
        // While the application is pending, submitting the form again is refused with this toast.
        assertEquals("等待审核中,不可修改", lastToast())

        // Reviewing with 2 and a reason makes the info screen show a rejection with that reason,
        // as the checks below show.
        StubServer.review(id, 2, "照片不清晰")
        // A new info screen is opened because the first one loaded its status before the review.
        info = open { RenzhengInfoActivity.newInstance(it, 2, id, "个人认证") }
        waitUntil { info.findViewById<TextView>(R.id.status_tip_text).text.isNotEmpty() }
        assertEquals("审核拒绝", info.findViewById<TextView>(R.id.status_tip_text).text.toString())
        assertTrue(info.findViewById<TextView>(R.id.status_content_text).text.toString().endsWith("理由：照片不清晰"))
        // On a rejected application, the confirm button reopens the upload form so it can be sent
        // again.
        tap(info.findViewById(R.id.confirm_text))
        assertEquals(UploadInfoActivity::class.java.name, nextStarted(info)?.component?.className)
    }
}
