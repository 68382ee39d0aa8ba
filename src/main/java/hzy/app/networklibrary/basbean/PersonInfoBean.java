/*
 * Holds a person or organisation record as the JSON layer fills it: profile, counters,
 * certification, location and business data as plain fields, with related sub-records (VIP,
 * enterprise, engineer, resume, several certification entries) as nested PersonInfoBean objects.
 * Gson SerializedName annotations let several JSON keys fill one field, so differently shaped
 * payloads land in the same class. Many getters also write: list and nested-object getters create
 * and store an empty value on first access, most counter getters store "0", getId and getUserId
 * fill each other, getVipStatus derives its value from the VIP sub-record, and getNickname stores
 * the app name. Because these getters write back into fields, calling them changes what a later
 * serialization of the same object produces.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.bean.JianliJsonBean;

import java.util.ArrayList;

/**
 * 类描述:用户信息
 */
public class PersonInfoBean extends BaseDataBean {
    /**
     * The JSON layer fills these fields by reflection, and callers read them through the getters
     * below. The int fields used as flags are never interpreted by this class; they are stored and
     * returned as received.
     */
    private String linkman;//联系人
    private String linkmanPhone;//联系人手机号码
    private String serviceArea;//服务区域
    private String serviceCategoryId;//服务类型
    private String serviceRange;//服务范围
    private String teamSize;//服务团队规模
    private String memberNum;//成员数量
    private long lastOperationTime;
    /**
     * Each ArrayList field starts as null. Its getter swaps null for a stored empty ArrayList, so
     * callers can iterate or add without a null check, and an add through the returned list
     * changes this object.
     */
    private ArrayList<KindInfoBean> enterpriseCategoryList;//分类
    private ArrayList<String> tagNameList;
    private ArrayList<KindInfoBean> hobbies;
    private ArrayList<KindInfoBean> likeMusic;
    private ArrayList<KindInfoBean> likeMovie;
    private ArrayList<KindInfoBean> likeBook;
    private ArrayList<KindInfoBean> serviceParentCategoryList;//服务类型父列表
    private ArrayList<KindInfoBean> serviceCategoryList;//服务类型列表
    private String serviceParentCategoryId;//服务类型父id
    /**
     * These self-typed sub-records stay null when the object is built. A field initializer such as
     * new PersonInfoBean() here would make every construction build another instance with no end
     * and overflow the stack. The getters therefore create each sub-record lazily, one level at a
     * time.
     */
    private PersonInfoBean vipInfo;//vip信息
    private PersonInfoBean engineerInfo;//工程师信息
    private PersonInfoBean enterpriseInfo;//企业信息
    private PersonInfoBean individualAuthInfo;//认证信息
    private int paymentStatus;
    private double score;//积分
    private int isBanSpeaking;//禁言状态
    private int isShield;//是否是屏蔽的人
    private int totalReceiveOrderNum;//累计接单
    private String trade;
    private int currentReceiveOrderNum;//当前接单
    private ArrayList<JianliJsonBean> workExperienceInfo;//工作经历
    private ArrayList<JianliJsonBean> educationExperienceInfo;//教育经历
    /**
     * thirdList nests whole PersonInfoBean entries, and each entry has the same lazy getters and
     * fallbacks as its parent.
     */
    private ArrayList<PersonInfoBean> thirdList;
    private String requirement;
    /**
     * On reading, either "province" or the alternate "provice" fills this field; on writing only
     * "province" is produced. If one JSON object holds both keys, Gson keeps the one it reads
     * last.
     */
    @SerializedName(alternate = "provice", value = "province")
    private String province;
    private String city;
    private String county;
    private long todayLastListenTime;
    private String legalPersonName;//法人姓名
    private String taxpayerNo;//纳税人识别号
    private String cover;//封面
    private long todayListenDuration;//今日收听时长
    private long endTime;
    private double todayIncome;//今日收入
    private String participateWorkTime;//参加工作时间
    private String enterprisePosition;//所在公司职位
    private String enterpriseName;//所在的公司的名字
    private int isAdd;
    private int isEnterprise;//是否认证企业
    private int isEngineer;//是否认证工程师
    private String no;
    private String reason;
    private String liaison;
    private PersonInfoBean userInfo; //用户信息
    /**
     * The wallet sub-record can arrive under "walletInfo" or "wallet" and is always written as
     * "walletInfo". Gson rejects a class that declares the same JSON name twice, so a new field
     * named wallet, or any annotation that reuses these names, would break parsing of the whole
     * class.
     */
    @SerializedName(alternate = "wallet", value = "walletInfo")
    private WalletInfoBean walletInfo;
    private String brandName;
    private int brandId;
    private String logo;
    private String employeeCard;
    private String businessPhoto;//营业执照
    private String wxNo;
    private String wxQrCode;
    private String expertDomain;//领域
    private String  picture;
    private String profile;
    private String domain;
    private String productJson ;
    private PersonInfoBean manufactureInfo;
    private String protocolPics;
    private String categoryId;
    private String categoryName;
    private String intro;
    private String cardName ;
    private int isHasBaseInfo ;
    private String cardFront;
    private String cardBack ;
    private String driveCertificateMain ;
    private String driveCertificateVice ;
    private int empiric;
    private int upgradeSurplusEmpiric;
    private int isExpire;
    /**
     * id and userId carry the same identity under two keys. getId and getUserId each copy the
     * other when their own value is 0, so whichever key the payload used, both getters return it.
     */
    private int id;
    private int isShowMoreFriend;//是否允许查看更多粉友
    private String introduction;//简介或者摘要
    private String creditCode;//信用代码
    private String tel;
    /**
     * The keys headIcon, userHeadIcon and userHeadUrl all fill this one field, and serialization
     * writes it back as "headIcon".
     */
    @SerializedName(alternate = {"userHeadIcon", "userHeadUrl"}, value = "headIcon")
    private String headIcon;//头像
    private int isAuthenticationIdentity;//实名认证状态
    private int isDelete;
    private String password;//密码
    /**
     * The key "userName" lands here, not in the separate username field declared below. Gson
     * matches names case-sensitively, so only an exact "username" key fills that field. A payload
     * that sends userName therefore sets the nickname.
     */
    @SerializedName(alternate = {"userName", "nickName"}, value = "nickname")
    private String nickname;//昵称
    private String account;//账号
    private int isCollect;//是否收藏
    private long createTime;
    private int vipStatus;
    private double balance;//余额
    /**
     * status starts at -1, not 0, so an object whose payload omits status reports -1. The
     * initializer runs only when the object is built through the no-arg constructor.
     */
    private int status = -1;//状态
    private int userId;
    private int sex;//性别
    private int age;//年龄
    /**
     * The keys sign, userSign and userIntro all feed this field, and serialization writes it as
     * "sign".
     */
    @SerializedName(alternate = {"userSign", "userIntro"}, value = "sign")
    private String sign;//签名
    private String username;//用户名
    private String birthday;
    private String birthdayStr;//生日
    /**
     * The counters are kept as Strings exactly as received. Most of their getters replace null or
     * "" with "0" so display code always gets a digit string.
     */
    @SerializedName(alternate = {"userFansNum", "fanssNum"}, value = "fansNum")
    private String fansNum;//粉丝数
    private String praiseNum;//点赞总数
    private String beViewNum;//查看数
    private String viewNum;//查看数
    private String collectNum;//收藏数
    /**
     * The Java field is named caresNum, but it is written as "careNum", and both names are
     * accepted on reading. For example, {"caresNum":"3"} gives getCaresNum() == "3" and serializes
     * back as {"careNum":"3"}.
     */
    @SerializedName(alternate = "caresNum", value = "careNum")
    private String caresNum;//关注数
    private String likeNum;//点赞数
    private String cardNo;
    private String realPersonPhoto;//真人照片
    private PersonInfoBean authenticationPhoneInfo;//手机号认证
    private PersonInfoBean authenticationRealPeopleInfo;//真人认证
    private PersonInfoBean authenticationIdentityInfo;//实名认证
    private PersonInfoBean authenticationEducationInfo;//学历认证
    private String education;
    private String annualIncome;
    private int visitor;//总访问数量
    private int toDayVisitor;//今日访问数量
    private String friendshipData;//粉友数
    private int type;
    private double lon;//经纬度
    private double lat;//经纬度
    private String localCity;//定位的城市
    private String address;//地址
    private String description;//描述
    private String vipTime;//vip开通时间
    /**
     * chargeTargetType also starts at -1 when the no-arg constructor runs, so a missing key does
     * not read as 0.
     */
    private int chargeTargetType = -1;
    private String salary;
    private String photo;
    private int isCare;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    private String inviteCode;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Returns the same stored list on every call until a setter replaces it.
     * setWorkExperienceInfo(null) is allowed: the next get then creates and stores a fresh empty
     * list.
     */
    public ArrayList<JianliJsonBean> getWorkExperienceInfo() {
        if(workExperienceInfo==null){
            workExperienceInfo= new ArrayList<>();
        }
        return workExperienceInfo;
    }

    public void setWorkExperienceInfo(ArrayList<JianliJsonBean> workExperienceInfo) {
        this.workExperienceInfo = workExperienceInfo;
    }

    /**
     * Works like getWorkExperienceInfo. The education list is separate, so an entry added to one
     * list never shows in the other.
     */
    public ArrayList<JianliJsonBean> getEducationExperienceInfo() {
        if(educationExperienceInfo==null){
            educationExperienceInfo= new ArrayList<>();
        }
        return educationExperienceInfo;
    }

    public void setEducationExperienceInfo(ArrayList<JianliJsonBean> educationExperienceInfo) {
        this.educationExperienceInfo = educationExperienceInfo;
    }

    /**
     * Never returns null. If the payload had no userInfo, the first call stores an empty
     * PersonInfoBean and later calls return that same instance. Its own getters then give
     * fallbacks such as "0" counters and the app-name nickname.
     */
    public PersonInfoBean getUserInfo() {
        if(userInfo==null)
            userInfo=new PersonInfoBean();
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    private String workYears;

    public String getParticipateWorkTime() {
        return participateWorkTime;
    }

    public void setParticipateWorkTime(String participateWorkTime) {
        this.participateWorkTime = participateWorkTime;
    }

    /**
     * Lazily creates and keeps the resume sub-record. resumeInfo is declared below its accessors,
     * but Gson maps it by name, so placement does not matter.
     */
    public PersonInfoBean getResumeInfo() {
        if(resumeInfo==null){
            resumeInfo= new PersonInfoBean();
        }
        return resumeInfo;
    }

    public void setResumeInfo(PersonInfoBean resumeInfo) {
        this.resumeInfo = resumeInfo;
    }

    private PersonInfoBean resumeInfo;//简历信息




    /**
     * Counter getter that also writes: null or "" becomes "0" and is stored, while "12" passes
     * through unchanged. After one call, serializing this object sends "0" where the payload had
     * nothing.
     */
    public String getMemberNum() {
        if(TextUtils.isEmpty(memberNum)){
            memberNum="0";
        }
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public String getServiceParentCategoryId() {
        return serviceParentCategoryId;
    }

    public void setServiceParentCategoryId(String serviceParentCategoryId) {
        this.serviceParentCategoryId = serviceParentCategoryId;
    }

    /**
     * Both service-category lists use the same lazy-empty pattern, so code that iterates parent
     * and child categories never meets null.
     */
    public ArrayList<KindInfoBean> getServiceParentCategoryList() {
        if(serviceParentCategoryList==null){
            serviceParentCategoryList= new ArrayList<>();
        }
        return serviceParentCategoryList;
    }

    public void setServiceParentCategoryList(ArrayList<KindInfoBean> serviceParentCategoryList) {
        this.serviceParentCategoryList = serviceParentCategoryList;
    }

    public ArrayList<KindInfoBean> getServiceCategoryList() {
        if(serviceCategoryList==null){
            serviceCategoryList= new ArrayList<>();
        }
        return serviceCategoryList;
    }

    public void setServiceCategoryList(ArrayList<KindInfoBean> serviceCategoryList) {
        this.serviceCategoryList = serviceCategoryList;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    public void setServiceRange(String serviceRange) {
        this.serviceRange = serviceRange;
    }

    public String getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(String teamSize) {
        this.teamSize = teamSize;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * getVipStatus calls this getter. Asking for the VIP status therefore also creates and stores
     * an empty vipInfo when none was received.
     */
    public PersonInfoBean getVipInfo() {
        if (vipInfo == null) {
            vipInfo = new PersonInfoBean();
        }
        return vipInfo;
    }

    public void setVipInfo(PersonInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    /**
     * Lazily creates the individual certification sub-record. Callers can read its fields
     * directly, and zeros and nulls come back when nothing was received.
     */
    public PersonInfoBean getIndividualAuthInfo() {
        if(individualAuthInfo==null){
            individualAuthInfo=new PersonInfoBean();
        }
        return individualAuthInfo;
    }

    public void setIndividualAuthInfo(PersonInfoBean individualAuthInfo) {
        this.individualAuthInfo = individualAuthInfo;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterprisePosition() {
        return enterprisePosition;
    }

    public void setEnterprisePosition(String enterprisePosition) {
        this.enterprisePosition = enterprisePosition;
    }

    private PersonInfoBean enterpriseAuthInfo;//企业认证信息

    /**
     * enterpriseAuthInfo is separate from enterpriseInfo further down. The two getters create two
     * distinct objects, so writing to one never shows in the other.
     */
    public PersonInfoBean getEnterpriseAuthInfo() {
        if(enterpriseAuthInfo==null){
            enterpriseAuthInfo=new PersonInfoBean();
        }
        return enterpriseAuthInfo;
    }

    public void setEnterpriseAuthInfo(PersonInfoBean enterpriseAuthInfo) {
        this.enterpriseAuthInfo = enterpriseAuthInfo;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public void setIsEngineer(int isEngineer) {
        this.isEngineer = isEngineer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLiaison() {
        return liaison;
    }

    public void setLiaison(String liaison) {
        this.liaison = liaison;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Same lazy creation for the manufacturer sub-record. The stored instance persists, so edits
     * made through the returned object stay in this bean.
     */
    public PersonInfoBean getManufactureInfo() {
        if(manufactureInfo==null){
            manufactureInfo= new PersonInfoBean();
        }
        return manufactureInfo;
    }

    public void setManufactureInfo(PersonInfoBean manufactureInfo) {
        this.manufactureInfo = manufactureInfo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Lazily replaces a missing category list with an empty one and keeps it for later calls.
     */
    public ArrayList<KindInfoBean> getEnterpriseCategoryList() {
        if(enterpriseCategoryList==null){
            enterpriseCategoryList=new ArrayList<>();
        }
        return enterpriseCategoryList;
    }

    public void setEnterpriseCategoryList(ArrayList<KindInfoBean> enterpriseCategoryList) {
        this.enterpriseCategoryList = enterpriseCategoryList;
    }

    public int getChargeTargetType() {
        return chargeTargetType;
    }

    public void setChargeTargetType(int chargeTargetType) {
        this.chargeTargetType = chargeTargetType;
    }

    /**
     * money is a plain double whose field is declared further down. It has no fallback, so a
     * missing key reads as 0.0.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExpertDomain() {
        return expertDomain;
    }

    public void setExpertDomain(String expertDomain) {
        this.expertDomain = expertDomain;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    private String workCompany;
    public String getEmployeeCard() {
        return employeeCard;
    }

    public void setEmployeeCard(String employeeCard) {
        this.employeeCard = employeeCard;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    private String website;

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }
    /**
     * Lazily creates the enterprise sub-record. A setter call with null resets it, and the next
     * get creates a new empty one.
     */
    public PersonInfoBean getEnterpriseInfo() {
        if(enterpriseInfo==null){
            enterpriseInfo= new PersonInfoBean();
        }
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(PersonInfoBean enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }

    /**
     * Lazily creates the engineer sub-record, on the same pattern as the other nested getters.
     */
    public PersonInfoBean getEngineerInfo() {
        if(engineerInfo==null){
            engineerInfo = new PersonInfoBean();
        }
        return engineerInfo;
    }

    public void setEngineerInfo(PersonInfoBean engineerInfo) {
        this.engineerInfo = engineerInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private double money;

    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    private int isHidePhone ;

    public int getIsHidePhone() {
        return isHidePhone;
    }

    public void setIsHidePhone(int isHidePhone) {
        this.isHidePhone = isHidePhone;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    private int isAuthentication ;

    public String getProtocolPics() {
        return protocolPics;
    }

    public void setProtocolPics(String protocolPics) {
        this.protocolPics = protocolPics;
    }

    /**
     * Lazily creates the list of nested PersonInfoBean entries, so callers can loop over it even
     * when the payload had no such array.
     */
    public ArrayList<PersonInfoBean> getThirdList() {
        if(thirdList==null)
            thirdList=new ArrayList<>();
        return thirdList;
    }

    public void setThirdList(ArrayList<PersonInfoBean> thirdList) {
        this.thirdList = thirdList;
    }

    public long getTodayLastListenTime() {
        return todayLastListenTime;
    }

    public void setTodayLastListenTime(long todayLastListenTime) {
        this.todayLastListenTime = todayLastListenTime;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public long getTodayListenDuration() {
        return todayListenDuration;
    }

    public void setTodayListenDuration(long todayListenDuration) {
        this.todayListenDuration = todayListenDuration;
    }

    public int getTotalReceiveOrderNum() {
        return totalReceiveOrderNum;
    }

    public void setTotalReceiveOrderNum(int totalReceiveOrderNum) {
        this.totalReceiveOrderNum = totalReceiveOrderNum;
    }

    public int getCurrentReceiveOrderNum() {
        return currentReceiveOrderNum;
    }

    public void setCurrentReceiveOrderNum(int currentReceiveOrderNum) {
        this.currentReceiveOrderNum = currentReceiveOrderNum;
    }

    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }
    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getDriveCertificateMain() {
        return driveCertificateMain;
    }

    public void setDriveCertificateMain(String driveCertificateMain) {
        this.driveCertificateMain = driveCertificateMain;
    }

    public String getDriveCertificateVice() {
        return driveCertificateVice;
    }

    public void setDriveCertificateVice(String driveCertificateVice) {
        this.driveCertificateVice = driveCertificateVice;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
    public int getEmpiric() {
        return empiric;
    }

    public void setEmpiric(int empiric) {
        this.empiric = empiric;
    }

    public int getUpgradeSurplusEmpiric() {
        return upgradeSurplusEmpiric;
    }

    public void setUpgradeSurplusEmpiric(int upgradeSurplusEmpiric) {
        this.upgradeSurplusEmpiric = upgradeSurplusEmpiric;
    }
    /**
     * level is declared just below. It is a plain int with no fallback, so 0 is returned when the
     * key is absent.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;//等级
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    private int isBaseInfoPerfect ;
    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }
    public int getIsNotReceiveNotice() {
        return isNotReceiveNotice;
    }

    public void setIsNotReceiveNotice(int isNotReceiveNotice) {
        this.isNotReceiveNotice = isNotReceiveNotice;
    }

    private int isNotReceiveNotice ;//是否不接收通知
    public int getIsBanSpeaking() {
        return isBanSpeaking;
    }

    public void setIsBanSpeaking(int isBanSpeaking) {
        this.isBanSpeaking = isBanSpeaking;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }
    public String getPhone() {
        return phone;
    }



    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String email;
    private String fullName;
    private String vipUrl;
    private String phone;


    /**
     * Like the other counter getters, an empty view count is stored as "0". The next two getters
     * apply the same rule to viewNum and collectNum, each independently.
     */
    public String getBeViewNum() {
        if(TextUtils.isEmpty(beViewNum)){
            beViewNum="0";
        }
        return beViewNum;
    }

    public void setBeViewNum(String beViewNum) {
        this.beViewNum = beViewNum;
    }

    public String getViewNum() {
        if(TextUtils.isEmpty(viewNum)){
            viewNum="0";
        }
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getCollectNum() {
        if(TextUtils.isEmpty(collectNum)){
            collectNum="0";
        }
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }
    /**
     * Empty turns into a stored "0" here too. The field is read from either "careNum" or
     * "caresNum".
     */
    public String getCaresNum() {
        if(TextUtils.isEmpty(caresNum))
        {

            caresNum = "0";
        }
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    /**
     * Tag names are plain Strings rather than KindInfoBean. A missing list becomes a stored empty
     * list.
     */
    public ArrayList<String> getTagNameList() {
        if(tagNameList==null){
            tagNameList= new ArrayList<>();
        }
        return tagNameList;
    }

    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    /**
     * Falls back to userId when id is 0 and stores the result. For example, {"userId":42} gives
     * getId() == 42 and keeps id = 42. With {"id":9,"userId":3} the result stays 9, because
     * nothing reconciles two non-zero values. When both are 0, it returns 0.
     */
    public int getId() {
        if(id==0){
            id=userId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Empty or missing fan counts are replaced by a stored "0"; the value may have come from
     * fansNum, userFansNum or fanssNum.
     */
    public String getFansNum() {
        if(TextUtils.isEmpty(fansNum)){
            fansNum="0";
        }
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Applies the same stored "0" fallback to the praise total.
     */
    public String getPraiseNum() {
        if(TextUtils.isEmpty(praiseNum)){
            praiseNum="0";
        }
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Unlike the neighbouring counters, likeNum has no fallback and may return null, so callers
     * that display it must handle null themselves.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }




    public String getFriendshipData() {
        return friendshipData;
    }

    public void setFriendshipData(String friendshipData) {
        this.friendshipData = friendshipData;
    }
    public int getToDayVisitor() {
        return toDayVisitor;
    }

    public void setToDayVisitor(int toDayVisitor) {
        this.toDayVisitor = toDayVisitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }


    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    private String friendship;//是否是粉友
    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    private String occupation;//职业
    /**
     * The four certification sub-records (phone, real person, identity, education) are each
     * created lazily and kept. Reading a certification field never throws, even when the payload
     * omitted that record.
     */
    public PersonInfoBean getAuthenticationPhoneInfo() {
        if(authenticationPhoneInfo==null){

            authenticationPhoneInfo= new PersonInfoBean();
        }
        return authenticationPhoneInfo;
    }

    public void setAuthenticationPhoneInfo(PersonInfoBean authenticationPhoneInfo) {
        this.authenticationPhoneInfo = authenticationPhoneInfo;
    }

    /**
     * Same lazy creation for the real-person certification record.
     */
    public PersonInfoBean getAuthenticationRealPeopleInfo() {
        if(authenticationRealPeopleInfo==null){

            authenticationRealPeopleInfo=new PersonInfoBean();
        }
        return authenticationRealPeopleInfo;
    }

    public void setAuthenticationRealPeopleInfo(PersonInfoBean authenticationRealPeopleInfo) {
        this.authenticationRealPeopleInfo = authenticationRealPeopleInfo;
    }

    /**
     * Same lazy creation for the identity certification record.
     */
    public PersonInfoBean getAuthenticationIdentityInfo() {
        if(authenticationIdentityInfo==null){

            authenticationIdentityInfo=new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    /**
     * Same lazy creation for the education certification record.
     */
    public PersonInfoBean getAuthenticationEducationInfo() {
        if(authenticationEducationInfo==null){

            authenticationEducationInfo= new PersonInfoBean();
        }
        return authenticationEducationInfo;
    }

    public void setAuthenticationEducationInfo(PersonInfoBean authenticationEducationInfo) {
        this.authenticationEducationInfo = authenticationEducationInfo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRealPersonPhoto() {
        return realPersonPhoto;
    }

    public void setRealPersonPhoto(String realPersonPhoto) {
        this.realPersonPhoto = realPersonPhoto;
    }
    public String getAcademicCertificateName() {
        return academicCertificateName;
    }

    public void setAcademicCertificateName(String academicCertificateName) {
        this.academicCertificateName = academicCertificateName;
    }

    public String getAcademicCertificateNo() {
        return academicCertificateNo;
    }

    public void setAcademicCertificateNo(String academicCertificateNo) {
        this.academicCertificateNo = academicCertificateNo;
    }

    private String academicCertificateName;
    private String academicCertificateNo;

    /**
     * The interest lists for music, books, movies and hobbies each turn null into a stored empty
     * list. Each getter fills only its own field.
     */
    public ArrayList<KindInfoBean> getLikeMusic() {
        if(likeMusic==null){
            likeMusic= new ArrayList<>();
        }
        return likeMusic;
    }

    public void setLikeMusic(ArrayList<KindInfoBean> likeMusic) {
        this.likeMusic = likeMusic;
    }

    public ArrayList<KindInfoBean> getLikeBook() {
        if(likeBook==null){
            likeBook= new ArrayList<>();
        }
        return likeBook;
    }

    public void setLikeBook(ArrayList<KindInfoBean> likeBook) {
        this.likeBook = likeBook;
    }

    public ArrayList<KindInfoBean> getLikeMovie() {
        if(likeMovie==null){
            likeMovie= new ArrayList<>();
        }
        return likeMovie;
    }

    public void setLikeMovie(ArrayList<KindInfoBean> likeMovie) {
        this.likeMovie = likeMovie;
    }

    public ArrayList<KindInfoBean> getHobbies() {
        if(hobbies==null){
            hobbies= new ArrayList<>();
        }
        return hobbies;
    }

    public void setHobbies(ArrayList<KindInfoBean> hobbies) {
        this.hobbies = hobbies;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }


    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    private String constellation;//星座
    private String height;//身高

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }


    private String backPhoto;


    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    /**
     * An empty nickname is replaced by the app_name string resource and stored. This goes through
     * App.Companion.instance(), so the application instance must be reachable when the getter
     * runs. Every lazily created sub-record also reports the app name as its nickname. After the
     * call, serializing this object sends the app name under "nickname".
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)){
            nickname = App.Companion.instance().getResources().getString(R.string.app_name);
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Derives the VIP flag only while the stored value is 0 and the VIP sub-record has a non-zero
     * id. An isExpire of 0 yields 1, and any other value yields 0. For example, vipInfo {id:5,
     * isExpire:0} gives 1, which is then kept even if setVipInfo later supplies an expired record;
     * only setVipStatus changes it. The check reads vipInfo's id field directly, not its getId, so
     * a vipInfo that carries only userId is not used.
     */
    public int getVipStatus() {
        if(vipStatus==0&&getVipInfo().id!=0){
            vipStatus=getVipInfo().getIsExpire()==0?1:0;
        }
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Returns -1 when status was not supplied and the no-arg constructor ran.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }


    /**
     * Mirror of getId: when userId is 0 it takes id and stores it. For example, {"id":7} makes
     * both getUserId() and getId() return 7.
     */
    public int getUserId() {
        if (userId==0){
            userId=id;
        }
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    /**
     * Lazily creates an empty wallet. Balances then read 0.0 instead of throwing when the payload
     * had no wallet or walletInfo key.
     */
    public WalletInfoBean getWalletInfo() {
        if(walletInfo==null){
            walletInfo= new WalletInfoBean();
        }
        return walletInfo;
    }

    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Static nested so it can be created without an enclosing PersonInfoBean, as a reflective or
     * plain new call needs. It has its own id, userId and balance, separate from the outer bean's
     * fields.
     */
    public static  class WalletInfoBean extends BaseDataBean {
        /**
         * Plain accessor. Unlike the outer class, the wallet's id and userId do not fall back to
         * each other, so either one may be 0 on its own.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
        public double getGold() {
            return gold;
        }

        public void setGold(double gold) {
            this.gold = gold;
        }

        private int id;
        private int userId;
        private double balance;//余额
        private double gold;//金币
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    private String  school;


    /**
     * bePraiseNum follows the counter rule: null or "" is stored as "0" before it is returned.
     */
    public String getBePraiseNum() {
        if(TextUtils.isEmpty(bePraiseNum)){
            bePraiseNum="0";
        }
        return bePraiseNum;
    }

    public void setBePraiseNum(String bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }

    /**
     * null is stored as "" so callers always get a non-null String. Any non-empty value passes
     * through unchanged.
     */
    public String getLetter() {
        if(TextUtils.isEmpty(letter)){
            letter="";
        }
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
    /**
     * name has no fallback and is separate from nickname and username; each of these three fields
     * is filled only by its own JSON keys.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    private String name;


    private String letter;
    private String bePraiseNum;

    private int shareWeixinSwitch;//是否公开微信 1 公开
    private int shareMobileSwitch;//是否公开电话 1 公开

    /**
     * The WeChat and phone sharing switches are plain int reads with no derivation, so a missing
     * key gives 0.
     */
    public int getShareWeixinSwitch() {
        return shareWeixinSwitch;
    }

    public void setShareWeixinSwitch(int shareWeixinSwitch) {
        this.shareWeixinSwitch = shareWeixinSwitch;
    }

    public int getShareMobileSwitch() {
        return shareMobileSwitch;
    }

    public void setShareMobileSwitch(int shareMobileSwitch) {
        this.shareMobileSwitch = shareMobileSwitch;
    }
}
