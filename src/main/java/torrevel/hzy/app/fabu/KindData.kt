/*
 * Holds the option lists and current selections behind the app's picker dialogs, and opens date,
 * region and single-choice pickers that write the user's choice back into a text view and a
 * KindInfoBean. The lists come from fixed arrays or from a server request. Each group's init
 * method clears its list and rebuilds it, and most also replace the matching option bean, so it
 * must run before that list is shown. The pickers open at the bean's option index and write the
 * chosen index, id and range back into it, so a reopened picker starts on the last choice. The
 * start/end month picker keeps its state in startTimeStr and endTimeStr and chains from the start
 * dialog straight into the end dialog.
 */
package torrevel.hzy.app.fabu

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import torrevel.hzy.app.R
import hyz.app.gaodemaplibrary.OptionData
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One instance owns every list and selection bean, so screens sharing an instance share
 * selections; lists are vals cleared and refilled in place, so references already handed to a
 * picker or listener stay the same objects.
 */
class KindData {
    /**
     * Selection beans for the car buy/rent filters stay null until initMaichuzucheData replaces
     * each with an empty bean; until then changeKindData shows a toast instead of a picker.
     */
    var optionBiansux: KindInfoBean?=null
    var optionPaifangl: KindInfoBean?=null
    var optionRanyoulx: KindInfoBean?=null
    var optionGuobie: KindInfoBean?=null
    var optionYanse: KindInfoBean?=null

    /**
     * Choice lists for the five beans above, in the same order; each one is refilled only by its
     * own init method.
     */
    val mListBiansux = ArrayList<KindInfoBean>()
    val mListPaifangl = ArrayList<KindInfoBean>()
    val mListRanyoulx = ArrayList<KindInfoBean>()
    val mListGuobie = ArrayList<KindInfoBean>()
    val mListYanse = ArrayList<KindInfoBean>()

    /* 所在地 */
    val option1Location = KindInfoBean()
    /**
     * Together with option1Location, these are the default targets for the three region levels:
     * the region pickers write index and idStr here unless other beans are passed, and
     * initAddressOption presets them from a place name.
     */
    val option2Location = KindInfoBean()
    val option3Location = KindInfoBean()

    /* 工资待遇、年龄要求 */
    var optionGongzidaiyu: KindInfoBean? = null
    /**
     * changeKindData copies the chosen item's min and max strings into these beans, so callers can
     * read the wage or age range from the bean rather than parse the displayed name.
     */
    var optionAgeYaoqiu: KindInfoBean? = null
    val mListGongzidaiyu = ArrayList<KindInfoBean>()
    val mListAgeYaoqiu = ArrayList<KindInfoBean>()

    /* 吨位、体积、随车儿个人 */
    val mListSuichers = ArrayList<KindInfoBean>()
    /**
     * initChezhaohuoData fills these with 1-based ids; there are no selection beans for them, so
     * callers keep the choice themselves.
     */
    val mListTiji = ArrayList<KindInfoBean>()
    val mListDunwei = ArrayList<KindInfoBean>()

    /* 人才-发布项目 */
    val mListFuwufenlei = ArrayList<KindInfoBean>()
    /**
     * These lists, together with mListFuwufenlei above, are caches that requestKindList picks by
     * TYPE_ code; an empty list counts as not yet loaded.
     */
    val mListJiejuefangan = ArrayList<KindInfoBean>()
    val mListXuqiufenlei = ArrayList<KindInfoBean>() // 需求分类
    val mListZhiweifenlei = ArrayList<KindInfoBean>() // 职位分类
    val mListXiangmufenlei = ArrayList<KindInfoBean>() // 项目分类
    val mListXueli = ArrayList<KindInfoBean>()
    val mListXinzidaiyu = ArrayList<KindInfoBean>() // 薪资待遇
    val mListGongzuojingyan = ArrayList<KindInfoBean>() // 工作经验
    val mListLaodonggongz = ArrayList<KindInfoBean>() // 劳动工种
    val mListGongziJiesuanfs = ArrayList<KindInfoBean>() // 工资结算方式

    /**
     * Selection beans for the publishing form; each is replaced by an empty bean when its init
     * method runs, dropping any earlier choice.
     */
    var optionXuqiufl: KindInfoBean? = null
    var optionJingyanyq: KindInfoBean? = null
    var optionXueliyq: KindInfoBean? = null
    var optionJiaoyujl: KindInfoBean? = null
    var optionXinZiyq: KindInfoBean? = null
    var optionQiwangXinzi: KindInfoBean? = null
    var optionQiyelx: KindInfoBean? = null

    val mListXuqiufl = ArrayList<KindInfoBean>() // 需求分类
    val mListJingyanyq = ArrayList<KindInfoBean>() // 经验要求
    val mListXueliyq = ArrayList<KindInfoBean>() // 学历要求
    val mListJiaoyujl = ArrayList<KindInfoBean>() // 教育经历
    val mListXinZiyq = ArrayList<KindInfoBean>() // 薪资要求
    val mListQiwangXinZi = ArrayList<KindInfoBean>() // 期望薪资
    val mListQiyelx = ArrayList<KindInfoBean>() // 企业类型

    /**
     * Three-level tree built by initZhiweiData; each node keeps its children in items.
     */
    val mListZhiwei = ArrayList<KindInfoBean>() // 职位
    var optionXiangmulx: KindInfoBean? = null // 项目类型
    val mListXiangmulx = ArrayList<KindInfoBean>() // 项目类型

    /**
     * Chosen start and end months as yyyy-MM text, where an empty string means not chosen;
     * changeDateWithStartEnd clears both when the end dialog closes without a complete pair.
     */
    var startTimeStr = "";
    var endTimeStr = "";
    /**
     * Bounds for the month picker, replaced on every changeDateWithStartEnd call; changeDate and
     * changeDateWithHourMinute take an endCalendar parameter that hides this field inside them.
     */
    private var startCalendar: Calendar = Calendar.getInstance()
    private var endCalendar: Calendar = Calendar.getInstance()


    /**
     * Prepares the lists the publishing form needs; education history, expected salary and project
     * type are not built here and have their own public init methods.
     */
    fun initFabuData() {
        initXuqiuflData()
        initJingyanyqData()
        initXueliyqData()
        initXinziyqData()
        initZhiweiData()
        initQiyelxData()
    }

    /**
     * Pairs each name with the id at the same position in aa, so 酒店 gets id 2; unlike most lists
     * here, these items carry explicit ids.
     */
    fun initXiangmulxData() {
        optionXiangmulx = KindInfoBean()
        mListXiangmulx.clear()
        val arr = arrayOf("住宅", "商业", "酒店", "别墅")
        val aa = arrayOf(0, 1, 2, 3)

        arr.forEachIndexed { index, s ->
            var bb = KindInfoBean()
            bb.name = s
            bb.id = aa[index]
            mListXiangmulx.add(bb)
        }
    }

    /**
     * 需求分类
     */
    private fun initXuqiuflData() {
        // Only names are set, so id, min and max keep whatever KindInfoBean starts with, and a
        // choice is known by its name or its list position.
        optionXuqiufl = KindInfoBean()
        mListXuqiufl.clear()
        val arr = arrayOf("设计", "材料供应", "施工", "监理", "咨询", "其他")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListXuqiufl.add(bean)
        }
    }

    /**
     * 经验要求
     */
    private fun initJingyanyqData() {
        optionJingyanyq = KindInfoBean()
        mListJingyanyq.clear()
        // 不限 sits at index 0, so a saved option index of 0 selects no requirement.
        val arr = arrayOf("不限", "在校生", "应届生", "1年以内", "1-3年", "3-5年", "5-10年", "10年以上")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListJingyanyq.add(bean)
        }
    }

    /**
     * 学历要求
     */
    private fun initXueliyqData() {
        optionXueliyq = KindInfoBean()
        mListXueliyq.clear()
        val arr = arrayOf("不限", "初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListXueliyq.add(bean)
        }
    }

    /**
     * 教育经历
     */
    fun initJiaoyjlXueliData() {
        optionJiaoyujl = KindInfoBean()
        mListJiaoyujl.clear()
        // This list has no 不限 entry and starts at 初中, so the same index means different levels
        // here and in mListXueliyq: index 1 is 初中及以下 there but 中专/中技 here.
        val arr = arrayOf("初中", "中专/中技", "高中", "大专", "本科", "硕士", "博士")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListJiaoyujl.add(bean)
        }
    }

    /**
     * 薪资要求
     */
    private fun initXinziyqData() {
        optionXinZiyq = KindInfoBean()
        mListXinZiyq.clear()
        val arr = arrayOf("不限", "10K以下", "10K-15K", "15-25K", "25-35K", "35K以上")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListXinZiyq.add(bean)
        }
    }

    /**
     * 期望薪资
     */
    fun initQiwangXinziData() {
        optionQiwangXinzi = KindInfoBean()
        mListQiwangXinZi.clear()
        // These are the salary requirement ranges without the leading 不限, so each index here is
        // one less than the same range there: 10K-15K is 1 here and 2 in mListXinZiyq.
        val arr = arrayOf("10K以下", "10K-15K", "15-25K", "25-35K", "35K以上")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListQiwangXinZi.add(bean)
        }
    }

    /**
     * 企业类型
     */
    private fun initQiyelxData() {
        optionQiyelx = KindInfoBean()
        mListQiyelx.clear()
        val arr = arrayOf("不限", "建设方", "供应商", "劳务")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListQiyelx.add(bean)
        }
    }


    /**
     * 职位 分类
     */
    private fun initZhiweiData() {
        // Every one of the 19 top-level names gets the same 5 second-level and 7 third-level
        // entries, giving 95 middle nodes and 665 leaves. Each name has its index path appended,
        // so the second top entry's first child's second leaf reads "前台 1-0-1". No option bean is
        // reset here.
        val arr1 = arrayOf("人事/财务/行政", "高级管理", "销售", "运营", "市场", "技术", "教育培训", "金融", "设计", "传媒", "房地产/建筑", "服务业", "产品", "医疗健康 ", "供应链/物流", "生产制造", "采购/贸易", "旅游", "其他")
        val arr2 = arrayOf("人力资源", "行政", "财务", "法务", "其他职能职位")
        val arr3 = arrayOf("行政专员/助理", "前台", "行政主管", "经理助理", "后勤", "行政经理", "行政总监")
        // Clearing first keeps repeated calls from appending a second copy of the tree.
        mListZhiwei.clear()
        arr1.forEachIndexed {
                index, s ->
            var bb = KindInfoBean()
            bb.name = "$s $index"
            arr2.forEachIndexed {
                    index2, s2 ->
                var d = KindInfoBean()
                d.name = "$s2 $index-$index2"
                arr3.forEachIndexed { index3, s3 ->
                    var f = KindInfoBean()
                    f.name = "$s3 $index-$index2-$index3"
                    d.items.add(f)
                }
                bb.items.add(d)
            }
            mListZhiwei.add(bb)
        }
    }

    /**
     * 购车、租车
     */
    fun initMaichuzucheData() {
        // Builds the five car filter lists and resets their selection beans; call it before
        // opening any of their pickers.
        initBiansuxData()
        initPaifanglData()
        initRanyoulxData()
        initGuobieData()
        initYanseData()

    }

    /**
     * 变速箱
     */
    private fun initBiansuxData() {
        optionBiansux = KindInfoBean()
        mListBiansux.clear()
        // Here 不限 comes last, unlike the requirement lists where it comes first, so index 2 means
        // no preference; the fuel, country and colour lists below also put 不限 last.
        val arr = arrayOf("手动", "自动", "不限")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListBiansux.add(bean)
        }
    }

    /**
     * 排放量
     */
    private fun initPaifanglData() {
        optionPaifangl = KindInfoBean()
        mListPaifangl.clear()
        // Here 不限 is at index 0, and each range marked (含) includes its upper value.
        val arr = arrayOf("不限", "1.0以下(含)", "1.0-1.6(含)", "1.6-2.0(含)", "2.0-2.5(含)", "2.5-3.0(含)", "3.0-4.0(含)", "4.0以上")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListPaifangl.add(bean)
        }
    }

    /**
     * 燃油类型
     */
    private fun initRanyoulxData() {
        optionRanyoulx = KindInfoBean()
        mListRanyoulx.clear()
        val arr = arrayOf("汽油", "柴油", "电动", "油电混合", "不限")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListRanyoulx.add(bean)
        }
    }

    /**
     * 国别
     */
    private fun initGuobieData() {
        optionGuobie = KindInfoBean()
        mListGuobie.clear()
        val arr = arrayOf("德系", "日系", "美系", "法系", "韩系", "国产", "不限")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListGuobie.add(bean)
        }
    }

    /**
     * 颜色
     */
    private fun initYanseData() {
        optionYanse = KindInfoBean()
        mListYanse.clear()
        val arr = arrayOf("黑色", "白色", "银灰色", "深灰色", "红色", "橙色", "绿色", "蓝色", "咖啡色", "紫色", "香槟色", "多彩色", "黄色", "不限")
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            mListYanse.add(bean)
        }
    }

    /*********************找货*************************************/
    fun initChezhaohuoData() {
        // Fills the tonnage, volume and companion-count lists; it touches no option beans.
        initDunweiData()
        initTijiData()
        initSuichersData()
    }

    /**
     * 吨位
     */
    private fun initDunweiData() {
        mListDunwei.clear()
        // Ids are index+1, so 不限 gets 1 and 30以上 gets 8; the volume and companion lists use the
        // same rule.
        val s = arrayOf("不限", "1-5（含）", "5-10（含）", "10-15（含）", "15-20（含）", "20-25（含）", "25-30（含）", "30以上")
        for (index in s.indices) {
            val bean = KindInfoBean()
            bean.id = index+1
            bean.name = s[index]
            mListDunwei.add(bean)
        }
    }

    /**
     * 体积
     */
    private fun initTijiData() {
        mListTiji.clear()
        val s = arrayOf("不限", "1-5（含）", "5-10（含）", "10-15（含）", "15-20（含）", "20-25（含）", "25-30（含）", "30以上")
        for (index in s.indices) {
            val bean = KindInfoBean()
            bean.id = index+1
            bean.name = s[index]
            mListTiji.add(bean)
        }
    }

    /**
     * 随车儿个
     */
    private fun initSuichersData() {
        mListSuichers.clear()
        val s = arrayOf("不限", "1-5（含）", "5-10（含）")
        for (index in s.indices) {
            val bean = KindInfoBean()
            bean.id = index+1
            bean.name = s[index]
            mListSuichers.add(bean)
        }
    }



    /*********************司机招聘*************************************/

    fun initSijizhaopData() {
        // Builds the wage and age lists and resets both selection beans.
        initGongzidaiyu()
        initAgeYaoqiu()
    }

    /**
     * 工资待遇
     */
    private fun initGongzidaiyu() {
        optionGongzidaiyu = KindInfoBean()
        mListGongzidaiyu.clear()
        val arr = arrayOf("3千-5千", "5千-8千", "8千-1万", "1万以上")
        // Parallel arrays: entry n of arr pairs with arrMin[n] and arrMax[n], so 8千-1万 stores min
        // "8000" and max "10000", both kept as strings on the bean.
        val arrMin = arrayOf(3000, 5000, 8000, 10000)
        val arrMax = arrayOf(5000, 8000, 10000, -1)// -1 表示无上限
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            bean.min = arrMin[index].toString()
            bean.max = arrMax[index].toString()

            mListGongzidaiyu.add(bean)
        }

    }

    /**
     * 年龄要求
     */
    private fun initAgeYaoqiu() {
        optionAgeYaoqiu = KindInfoBean()
        mListAgeYaoqiu.clear()
        val arr = arrayOf("20-29岁", "30-39岁", "40-49岁", "50-60岁", "60岁以上")
        // Same parallel-array layout as the wage list; 30-39岁, for example, stores min "30" and
        // max "39".
        val arrMin = arrayOf(20, 30, 40, 50, 60)
        val arrMax = arrayOf(29, 39, 49, 60, -1)// -1 表示无上限
        arr.forEachIndexed {
                index, s ->
            val bean = KindInfoBean()
            bean.name = s
            bean.min = arrMin[index].toString()
            bean.max = arrMax[index].toString()
            mListAgeYaoqiu.add(bean)
        }

    }

    fun initAddressDataHasCurrent(mContext: BaseActivity) {
        // Runs the OptionData loader whose results showLocationHasCurrent reads from the
        // HasCurrent lists.
        OptionData.getAreaListHasCurrent(mContext)
    }

    fun initAddressData(mContext: BaseActivity) {
        OptionData.getAreaList(mContext)
    }

    /**
     * Presets the location beans from a place name so the region picker opens on it. With isCity,
     * the name is compared with second-level names and only option1 and option2 are set; otherwise
     * it is compared with third-level names and all three are set. An empty name or no match
     * changes nothing. The search runs on an executor, so the beans may change after this method
     * returns.
     */
    fun initAddressOption(mContext: BaseActivity, city: String, isCity: Boolean = false, option1: KindInfoBean = this.option1Location, option2: KindInfoBean = this.option2Location, option3: KindInfoBean = this.option3Location) {
        if (city.isNotEmpty()) {// 有定位的情况
            ExecutorObj.newExecutorService().execute {
                // 区域要通过三级联动的位置匹配赋值
                var i = 0
                // forEachIndexed is inline, so return@execute leaves all three loops and the whole
                // task at once, and the first match wins.
                OptionData.areaList1.forEachIndexed { index, it ->
                    if (i == 0) {
                        it.child.forEachIndexed { index2, it2 ->
                            if (i == 0) {
                                // 若是只有两级
                                if (isCity) {
                                    if (it2.name == city) {
                                        option1.option = index
                                        option1.idStr = it.id
                                        option2.option = index2
                                        option2.idStr = it2.id
                                        i = 1
                                        return@execute
                                    }
                                }
                                if (!isCity) {
                                    it2.child.forEachIndexed { index3, it3 ->
                                        if (it3.name == city) {
                                            option1.option = index
                                            option1.idStr = it.id
                                            option2.option = index2
                                            option2.idStr = it2.id
                                            option3.option = index3
                                            option3.idStr = it3.id
                                            i = 1
                                            return@execute

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Opens a three-level region picker on OptionData.areaList1..3, starting at the three beans'
     * option indices. On confirm it joins the three names with split, so split "-" gives
     * first-second-third. That text goes to textView, info.area and the listener, and each bean
     * gets its level's id, name and index.
     */
    fun showLocation(mContext: BaseActivity,
                     textView: TextView,
                     title: String = "选择所在地",
                     split: String = "",
                     option1: KindInfoBean = this.option1Location,
                     option2: KindInfoBean = this.option2Location,
                     option3: KindInfoBean = this.option3Location,
                     color: Int = R.color.black,// 文本颜色
                     info: TujingAddressInfo? = null
        , listener: LocationSelectListener? = null) {
        AppUtil.hideInput(mContext)
        // Loads the area lists before they are passed in, because the picker reads them at once.
        initAddressData(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1.option, option2.option, option3.option,
            OptionData.areaList1,
            OptionData.areaList2,
            OptionData.areaList3,
            OptionsPickerView.OnOptionsSelectListener { options1, option2Index, options3, options4, v ->
                //返回的分别是三个级别的选中位置
                val sb =
                    "${OptionData.areaList1[options1].name}$split${OptionData.areaList2[options1][option2Index].name}$split${OptionData.areaList3[options1][option2Index][options3].name}"
                // The chosen indices are applied to nested lists: the second level is
                // areaList2[options1] and the third is areaList3[options1][option2Index].
                option1.idStr = OptionData.areaList1[options1].id
                option2.idStr = OptionData.areaList2[options1][option2Index].id
                option3.idStr = OptionData.areaList3[options1][option2Index][options3].id
                option1.name = OptionData.areaList1[options1].name
                option2.name = OptionData.areaList2[options1][option2Index].name
                option3.name = OptionData.areaList3[options1][option2Index][options3].name
                textView.text = sb
                option1.option = options1
                option2.option = option2Index
                option3.option = options3

                info?.area = sb

                listener?.showLocationStr(sb)
            }, title, color)
            .show()

    }

    /**
     * A variant of showLocation that reads the HasCurrent lists and takes a nullable text view.
     * When the chosen top entry is 全国 or 不限, only that name is shown. It stores ids and indices in
     * the beans but, unlike showLocation, not names.
     */
    fun showLocationHasCurrent(mContext: BaseActivity,
                               textView: TextView?,
                               title: String = "选择所在地",
                               split: String = "",
                               option1: KindInfoBean = this.option1Location,
                               option2: KindInfoBean = this.option2Location,
                               option3: KindInfoBean = this.option3Location,
                               color: Int = R.color.black,// 文本颜色
                               info: TujingAddressInfo? = null,
                               listener: LocationSelectListener? = null) {
        AppUtil.hideInput(mContext)
        initAddressDataHasCurrent(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1.option, option2.option, option3.option,
            OptionData.areaList1HasCurrent,
            OptionData.areaList2HasCurrent,
            OptionData.areaList3HasCurrent,
            OptionsPickerView.OnOptionsSelectListener { options1, option2Index, options3, options4, v ->
                //返回的分别是三个级别的选中位置
                var sb =
                    "${OptionData.areaList1HasCurrent[options1].name}$split${OptionData.areaList2HasCurrent[options1][option2Index].name}$split${OptionData.areaList3HasCurrent[options1][option2Index][options3].name}"
                // For these two top entries the joined text is replaced by the top name alone, yet
                // the ids and indices of all three levels are still stored below.
                if (OptionData.areaList1HasCurrent[options1].name == "全国"
                    || OptionData.areaList1HasCurrent[options1].name == "不限") {
                    sb = OptionData.areaList1HasCurrent[options1].name
                }

                option1.idStr = OptionData.areaList1HasCurrent[options1].id
                option2.idStr = OptionData.areaList2HasCurrent[options1][option2Index].id
                option3.idStr = OptionData.areaList3HasCurrent[options1][option2Index][options3].id
                textView?.text = sb
                option1.option = options1
                option2.option = option2Index
                option3.option = options3

                info?.area = sb

                listener?.showLocationStr(sb)
            }, title, color)
            .show()

    }

    /**
     * 时间选择
     */
    fun changeDate(mContext: BaseActivity,
                   textView: TextView,
                   title: String = "选择出生日期",
                   defaultCalendar: Calendar = Calendar.getInstance(),
                   endCalendar: Calendar = Calendar.getInstance()) {
        // Opens a day picker that starts on the date in textView's yyyy-MM-dd text, allows 1
        // January 1900 up to endCalendar (now by default), and writes the chosen day back in the
        // same pattern. The text must be empty or match that pattern, because the parse result is
        // forced non-null. A defaultCalendar passed in has its time overwritten.
        AppUtil.hideInput(mContext)
        val timeStr = textView.text.toString()// 之前选择的时间

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        //时间选择器
        if (!TextUtils.isEmpty(timeStr)) {
            defaultCalendar.time = sdf.parse(timeStr)!!
        }
        // 最早可选时间
        val startTime = Calendar.getInstance()
        // Calendar months count from zero, so 0 is January.
        startTime!!.set(1900, 0, 1)

        val pvTime: TimePickerView =
            PickerDialogUtil.initTimePickView(mContext,
                TimePickerView.OnTimeSelectListener(
                    fun(date: Date, v: View) { //选中事件回调
                        val timeStr = sdf.format(date!!)
                        textView.text = timeStr
                    }),
                defaultCalendar, startTime, endCalendar, title)
        pvTime.show()
    }

    @Throws(ParseException::class)
    fun changeDateWithHourMinute(mContext: BaseActivity,
                                 textView: TextView,
                                 title: String = "选择出生日期",
                                 defaultCalendar: Calendar = Calendar.getInstance(),
                                 endCalendar: Calendar = Calendar.getInstance()) {
        AppUtil.hideInput(mContext)
        val timeStr = textView.text.toString()// 之前选择的时间

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        //时间选择器
        if (!TextUtils.isEmpty(timeStr)) {
            defaultCalendar.time = sdf.parse(timeStr)!!
        }
        // 最早可选时间
        val startTime = Calendar.getInstance()
        startTime!!.set(1900, 0, 1)

        val pvTime: TimePickerView =
            PickerDialogUtil.initTimePickViewWithHourMinute(mContext,
                TimePickerView.OnTimeSelectListener(
                    fun(date: Date, v: View) { //选中事件回调
                        val timeStr = sdf.format(date!!)
                        textView.text = timeStr
                    }),
                defaultCalendar, startTime, endCalendar, title)
        pvTime.show()
    }

    /**
     * 单级分类选择
     */
    fun changeKindData(mContext: BaseActivity,
                       textView: TextView?,
                       list: ArrayList<KindInfoBean>,
                       optionData: KindInfoBean?,
                       title: String = "请选择", color: Int = R.color.black) {
        // Opens a single-level picker over list, starting at optionData.option. On confirm, the
        // chosen name goes to the text view, and its id, min, max and index are copied into
        // optionData; optionData's own name is left unchanged. A null optionData or an empty list
        // shows a toast instead.
        AppUtil.hideInput(mContext)
        var isError = ""
        if (optionData == null) {
            isError = "数据索引不能为空"
        } else {
            if (!list.isEmpty()) {
                PickerDialogUtil.initKindInfoPickerView(mContext, optionData.option, list, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    tv@ textView?.text = list[options1].name
                    optionData.id = list[options1].id
                    optionData.min = list[options1].min
                    optionData.max = list[options1].max
                    optionData.option = options1

                }, title, color)
                    .show()
                // Returning here keeps the error toast below from showing after a picker opens.
                return
            } else {
                isError = "暂无数据"
            }
        }
        // Reached only in the two error cases, with isError holding the matching message.
        mContext.showToast(isError)
    }

    /**
     * 单级分类选择，选中后回调名称
     */
    fun changeKindData(mContext: BaseActivity,
                       textView: TextView?,
                       list: ArrayList<KindInfoBean>,
                       optionData: KindInfoBean?,
                       listener: SelectInfoListener,
                       title: String = "请选择", color: Int = R.color.black) {
        // Same as the overload above, except it then passes the chosen name to listener.
        AppUtil.hideInput(mContext)
        var isError = ""
        if (optionData == null) {
            isError = "数据索引不能为空"
        } else {
            if (!list.isEmpty()) {
                PickerDialogUtil.initKindInfoPickerView(mContext, optionData.option, list, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    textView?.text = list[options1].name
                    optionData.id = list[options1].id
                    optionData.min = list[options1].min
                    optionData.max = list[options1].max
                    optionData.option = options1
                    // Called last, so the listener sees optionData already updated.
                    listener.selectInfo(list[options1].name)

                }, title, color)
                    .show()
                return
            } else {
                isError = "暂无数据"
            }
        }
        mContext.showToast(isError)
    }


    /***********************人才、招聘**************************/
    interface KindListListener {
        /**
         * Receives the resolved list together with its TYPE_ code, so one listener can serve
         * several types.
         */
        fun kindList(type: Int, list: ArrayList<KindInfoBean>)
    }

    interface LocationSelectListener {
        /**
         * Receives the same text the region picker has just shown.
         */
        fun showLocationStr(name: String)
    }

    interface SelectInfoListener {
        /**
         * Has an empty default body, so implementers override it only where they need the chosen
         * name.
         */
        fun selectInfo(selectStr: String) {
            // 到具体分类里面实现
        }
    }


    /**
     * 按类型获取分类列表，本地已有数据时直接回调
     */
    fun requestKindList(mContext: BaseActivity, isShowDialog: Boolean, isClick: Boolean, type: Int, listener: KindListListener?, isContainChildren: Int? = 1, parentId: Int? = 0) {
        // Delivers a kind list through the listener and asks the server only while its cache list
        // is empty. An unknown type is still sent to the server as given, but its result is stored
        // in mListFuwufenlei. With isClick false, the call only fills the cache and never calls
        // the listener. Because emptiness is the cache test, an empty server reply means the next
        // call requests again.
        var list: ArrayList<KindInfoBean>
        when (type) {
            TYPE_FUWU_FENLEI -> {
                list = mListFuwufenlei
            }
            TYPE_JIEJUEFANGAN -> {
                list = mListJiejuefangan
            }
            TYPE_XUQIUFENLEI -> {
                list = mListXuqiufenlei
            }

            TYPE_ZHIWEIFENLEI -> {
                list = mListZhiweifenlei
            }

            TYPE_XIANGMUFENLEI -> {
                list = mListXiangmufenlei
            }

            TYPE_XUELI -> {
                list = mListXueli
            }
            TYPE_XINZAIDAIYU -> {
                list = mListXinzidaiyu
            }
            TYPE_GONGZUOJINGYAN -> {
                list = mListGongzuojingyan
            }
            TYPE_LAODONGGONGZHONG -> {
                list = mListLaodonggongz
            }
            TYPE_GONGZI_JIESUAN_FS -> {
                list = mListGongziJiesuanfs
            }
            else -> {
                list = mListFuwufenlei
            }
        }

        if (list.isEmpty()) {
            if (isShowDialog) {
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(type, isContainChildren, parentId),
                mContext,
                mContext,
                object : HttpObserver<List<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {

                        // 已经请求到列表，已加载
                        BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)

                        // A null data leaves the cache as it was, and a clicked request still
                        // hands that list, possibly empty, to the listener.
                        if (t.data != null) {
                            list.clear()
                            // Items are copied into the same list object, so references to it held
                            // elsewhere see the new contents.
                            list.addAll(t.data as MutableList<KindInfoBean>)
                        }
                        if (isClick) {
                            listener?.kindList(type, list)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                    }
                })

        } else {
            if (isClick) {
                listener?.kindList(type, list)
            }
        }
    }

    /**
     * 时间选择,只包含年月
     * @param isStart true 选择开始时间，选完后接着选择结束时间；false 选择结束时间，范围从开始时间至今
     */
    fun changeDateWithStartEnd(mContext: BaseActivity,
                               isStart: Boolean,
                               textView: TextView
    ) {
        // Opens a year-month picker. In start mode the range is January 1955 to now; confirming
        // stores the start, clears the end, and opens this method again in end mode, whose range
        // runs from the stored start to now. Both modes open on the stored start month when there
        // is one, otherwise on now.
        AppUtil.hideInput(mContext)

        val calendar = Calendar.getInstance()

        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        //时间选择器
        if (!TextUtils.isEmpty(startTimeStr)) {
            calendar.time = sdf.parse(startTimeStr)!!
        }

        if (isStart) {
            startCalendar = Calendar.getInstance()
            startCalendar.set(1955, 0, 1)// 可选范围：1955年1月至今

            endCalendar = Calendar.getInstance()
        } else {
            startCalendar = Calendar.getInstance()
            // End mode needs startTimeStr to hold a yyyy-MM value, which the start dialog sets
            // before it opens this mode.
            startCalendar.time = sdf.parse(startTimeStr)!!// 可选范围：开始时间至今
            endCalendar = Calendar.getInstance()
        }

        val pvTime: TimePickerView =
            PickerDialogUtil.initTimePickViewOnlyYearMonth(mContext,
                TimePickerView.OnTimeSelectListener(
                    fun(date: Date, v: View) { //选中事件回调
                        val timeStr = sdf.format(date!!)
                        if (isStart) {
                            startTimeStr = timeStr
                            endTimeStr = "" // 重新选择结束时间
                            textView.text = "开始时间：" + startTimeStr
                            // The end picker opens right after the start is confirmed; until an
                            // end is chosen, the text shows only the start.
                            changeDateWithStartEnd(mContext, !isStart, textView)
                        } else {
                            endTimeStr = timeStr
                            // Shows both months as start - end, each in yyyy-MM form.
                            textView.text = "$startTimeStr - $endTimeStr"
                        }
                    }),
                calendar, startCalendar, endCalendar,
                if (isStart) "开始时间选择" else "结束时间选择")
        // If the end picker closes while either value is still empty, both values and the text are
        // wiped, so a half-chosen range is not left on screen; closing the start picker leaves
        // everything as it was.
        pvTime.setOnDismissListener {
            if (!isStart) {
                if (startTimeStr.isEmpty() || endTimeStr.isEmpty()) {
                    startTimeStr = ""
                    endTimeStr = ""
                    textView.text = ""
                }
            }
        }
        pvTime.show()
    }

    /**
     * Type codes sent unchanged as the type parameter of the kind list request and used by
     * requestKindList to pick the cache list.
     */
    companion object {
        const val TYPE_FUWU_FENLEI = 0 // 服务分类
        const val TYPE_JIEJUEFANGAN = 1 // 解决方案
        const val TYPE_XUQIUFENLEI = 2 // 需求分类
        const val TYPE_ZHIWEIFENLEI = 3 // 职位分类
        const val TYPE_XIANGMUFENLEI = 4 // 项目分类
        const val TYPE_XUELI = 5 // 学历
        const val TYPE_XINZAIDAIYU = 6 // 薪资待遇
        const val TYPE_GONGZUOJINGYAN = 7 // 工作经验
        const val TYPE_LAODONGGONGZHONG = 8 // 劳动工种
        const val TYPE_GONGZI_JIESUAN_FS = 9 // 工资结算方式
    }


}
