/*
 * Holds whichever fields a given record uses; getters and setters are its only behaviour, and each
 * reads only its own field, so no value is derived from another. Nested DataInfoBean fields, along
 * with commentList, atInfo, topicList, trendList and shieldEnterpriseList, hold records of this
 * same class, so one response can form a tree. Paired fields such as userId and userInfo,
 * enterpriseId and enterpriseInfo, or categoryId and categoryInfo are stored separately, and
 * nothing here keeps them in step. A getter that fills a default writes it back, so that field
 * stays non-null after its first read.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;
import hzy.app.networklibrary.bean.JianliJsonBean;
import java.util.ArrayList;

/**
 * 类描述:通用数据(需求、产品、项目、资讯、动态、圈子、职位、简历、评论、认证记录……)
 * One bean type serves every list record the server returns, so any one instance fills only
 * some fields. List getters and most nested-bean getters never return null: a missing value is
 * replaced by an empty one that is kept in the field. categoryInfo and exchangeInfo are plain
 * getters and may return null. The count getters (praiseNum, commentNum, forwardNum, viewNum)
 * give "0" for a missing value.
 */
public class DataInfoBean extends BaseDataBean {
    /**
     * This reads 0 until set, as does every int and long field here, so an id of 0 cannot be told
     * apart from an id that was never filled.
     */
    private int id;
    private String name;
    private String title;
    private String content;
    private String description;
    private String intro;
    /**
     * type and status accept any int with no range check, so what their values mean rests with the
     * screens that read them.
     */
    private int type;
    private int status;
    private String reason;
    /**
     * createTime and endTime are longs, so values past 2147483647, the int limit that millisecond
     * timestamps exceed, still fit; time below is only an int.
     */
    private long createTime;
    private long endTime;
    private String url;
    private String photo;
    private String logo;
    private String introPhoto;
    private ArrayList<String> photoList;
    private PersonInfoBean userInfo;//发布者
    private PersonInfoBean adminInfo;//审核管理员
    private int adminId;
    private DataInfoBean hisInfo;//关注、粉丝列表里的对方信息
    private int hisType;
    private DataInfoBean circleInfo;//圈子信息
    private DataInfoBean enterpriseInfo;//企业信息
    private DataInfoBean resumeInfo;//简历信息
    private DataInfoBean informationInfo;//认证信息
    private KindInfoBean categoryInfo;//分类
    private int categoryId;
    private DataInfoBean exchangeInfo;//兑换的商品
    private ArrayList<DataInfoBean> commentList;//回复列表
    private ArrayList<DataInfoBean> atInfo;//@的用户
    private ArrayList<DataInfoBean> topicList;//话题
    private ArrayList<PersonInfoBean> praiseList;//点赞的人
    private ArrayList<PersonInfoBean> memberList;//成员
    private ArrayList<DataInfoBean> trendList;//动态
    private ArrayList<DataInfoBean> shieldEnterpriseList;//屏蔽的企业
    /**
     * This String sits beside shieldEnterpriseList, but neither is built from the other, so code
     * that changes the list must update this string itself.
     */
    private String shieldEnterpriseIds;
    private ArrayList<KindInfoBean> serviceParentCategoryList;//服务类型父列表
    private ArrayList<JianliJsonBean> workExperienceInfo;//工作经历
    private ArrayList<JianliJsonBean> educationExperienceInfo;//教育经历
    /**
     * These two have the same element type as workExperienceInfo and educationExperienceInfo but
     * are separate fields; nothing copies between the pairs, so a record may fill either one.
     */
    private ArrayList<JianliJsonBean> workList;
    private ArrayList<JianliJsonBean> educationList;
    /**
     * The counts are Strings and hold whatever text they are given; their getters turn only null
     * and "" into "0".
     */
    private String praiseNum;//点赞数
    private String commentNum;//评论数
    private String forwardNum;//转发数
    private String viewNum;//播放数
    /**
     * Unlike the String counts above, memberNum is an int, so it has no text default and reads 0
     * until set.
     */
    private int memberNum;//成员数
    /**
     * The is-prefixed fields from here through isHasMore are ints, not booleans; each accepts any
     * int and reads 0 until set.
     */
    private int isPraise;
    private int isCare;
    private int isCollect;
    private int isTop;
    private int isUrgent;//紧急
    private int isVague;//模糊
    private int isEnterprise;
    private int isHasMore;
    /**
     * isLoading and isCenterCrop are booleans, read through isLoading() and isCenterCrop() and
     * written through setLoading and setCenterCrop.
     */
    private boolean isLoading;
    private boolean isCenterCrop;
    /**
     * Both read 0 until set, so a width-to-height ratio computed from them has to allow for a 0
     * divisor.
     */
    private int imgWidth;
    private int imgHeight;
    private int pageNum;
    private int commentId;//回复所属的一级评论
    private int duration;//视频时长
    private int acreage;//建筑面积
    private String address;
    private String localCity;
    private String province;
    private String city;
    private String county;
    private String brand;
    private String spec;//规格
    private String applyRange;//适用范围
    private String features;//功能特征
    private String businessPhoto;//营业执照
    private String cardFront;
    private String cardBack;
    private String cardNo;
    private String linkman;
    private String linkmanPhone;
    private String serviceArea;
    private String serviceRange;
    private String teamSize;
    private String demandArea;
    private String demandPeopleNum;
    private String salarySettlementMode;
    private String workType;
    private String tags;
    private String salary;
    private String education;
    private String workYears;
    private String enterpriseName;
    private String enterprisePosition;
    private int enterpriseId;
    private String headIcon;
    private String nickname;
    private int sex;
    private int age;
    private String sign;
    /**
     * price and money are binary doubles, where 0.1 + 0.2 gives 0.30000000000000004, so they need
     * rounding or formatting before display or comparison.
     */
    private double price;
    private double money;
    private int time;
    private int popularizeId;
    private String popularizeLogo;
    private String popularizeName;
    private int userId;
    private int isCircleChannel;//是否是圈子频道
    /**
     * topicName and topicId are separate from topicList; setting either one leaves the list
     * unchanged.
     */
    private String topicName;
    private int topicId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroPhoto() {
        return introPhoto;
    }

    public void setIntroPhoto(String introPhoto) {
        this.introPhoto = introPhoto;
    }

    /**
     * The created list is stored, so items added to the returned list stay with this record; after
     * setPhotoList(null), the next call creates a new empty list.
     */
    public ArrayList<String> getPhotoList() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    /**
     * The given list is stored, not copied, so the caller's later changes show through
     * getPhotoList.
     */
    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    /**
     * A missing publisher becomes a blank PersonInfoBean that is stored, so a field read chained
     * onto this getter does not throw here. From then on a blank publisher cannot be told apart
     * from a missing one.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    /**
     * null is accepted here; the next getUserInfo call then creates a new blank bean.
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * This follows the same stored-default rule as getUserInfo.
     */
    public PersonInfoBean getAdminInfo() {
        if (adminInfo == null) {
            adminInfo = new PersonInfoBean();
        }
        return adminInfo;
    }

    public void setAdminInfo(PersonInfoBean adminInfo) {
        this.adminInfo = adminInfo;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    /**
     * A blank DataInfoBean is created only when this getter is called, so the self-nesting never
     * builds itself. Each level of a chain such as getHisInfo().getCircleInfo() creates and stores
     * one blank bean.
     */
    public DataInfoBean getHisInfo() {
        if (hisInfo == null) {
            hisInfo = new DataInfoBean();
        }
        return hisInfo;
    }

    public void setHisInfo(DataInfoBean hisInfo) {
        this.hisInfo = hisInfo;
    }

    public int getHisType() {
        return hisType;
    }

    public void setHisType(int hisType) {
        this.hisType = hisType;
    }

    /**
     * This follows the same lazy rule as getHisInfo; the blank circle is stored in this record.
     */
    public DataInfoBean getCircleInfo() {
        if (circleInfo == null) {
            circleInfo = new DataInfoBean();
        }
        return circleInfo;
    }

    public void setCircleInfo(DataInfoBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    /**
     * Same lazy rule as getHisInfo. enterpriseId and enterpriseName on this record are neither
     * read nor set here.
     */
    public DataInfoBean getEnterpriseInfo() {
        if (enterpriseInfo == null) {
            enterpriseInfo = new DataInfoBean();
        }
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(DataInfoBean enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }

    /**
     * Same lazy rule as getHisInfo. The returned bean has its own experience lists, separate from
     * this record's.
     */
    public DataInfoBean getResumeInfo() {
        if (resumeInfo == null) {
            resumeInfo = new DataInfoBean();
        }
        return resumeInfo;
    }

    public void setResumeInfo(DataInfoBean resumeInfo) {
        this.resumeInfo = resumeInfo;
    }

    /**
     * This follows the same lazy rule as getHisInfo.
     */
    public DataInfoBean getInformationInfo() {
        if (informationInfo == null) {
            informationInfo = new DataInfoBean();
        }
        return informationInfo;
    }

    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    /**
     * Unlike the nested getters above, this leaves the field null when the category is missing, so
     * a null check tells a missing category from a present one. categoryId is not consulted.
     */
    public KindInfoBean getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(KindInfoBean categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * There is no default: this stays null until setExchangeInfo is given a bean.
     */
    public DataInfoBean getExchangeInfo() {
        return exchangeInfo;
    }

    public void setExchangeInfo(DataInfoBean exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    /**
     * Each reply is itself a DataInfoBean with its own commentList, so replies can nest to any
     * depth.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    /**
     * This replaces the list reference without clearing the old list, so anyone else holding the
     * old list keeps its items.
     */
    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Entries here are DataInfoBean, not PersonInfoBean as in praiseList and memberList.
     */
    public ArrayList<DataInfoBean> getAtInfo() {
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    public void setAtInfo(ArrayList<DataInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    public ArrayList<DataInfoBean> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(ArrayList<DataInfoBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * The size of this list is independent of the praiseNum string; nothing here keeps the two
     * equal.
     */
    public ArrayList<PersonInfoBean> getPraiseList() {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * memberList and memberNum are separate, so the list's size and memberNum can differ.
     */
    public ArrayList<PersonInfoBean> getMemberList() {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        return memberList;
    }

    public void setMemberList(ArrayList<PersonInfoBean> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<DataInfoBean> getTrendList() {
        if (trendList == null) {
            trendList = new ArrayList<>();
        }
        return trendList;
    }

    public void setTrendList(ArrayList<DataInfoBean> trendList) {
        this.trendList = trendList;
    }

    /**
     * Adding to the returned list does not change shieldEnterpriseIds.
     */
    public ArrayList<DataInfoBean> getShieldEnterpriseList() {
        if (shieldEnterpriseList == null) {
            shieldEnterpriseList = new ArrayList<>();
        }
        return shieldEnterpriseList;
    }

    public void setShieldEnterpriseList(ArrayList<DataInfoBean> shieldEnterpriseList) {
        this.shieldEnterpriseList = shieldEnterpriseList;
    }

    public String getShieldEnterpriseIds() {
        return shieldEnterpriseIds;
    }

    public void setShieldEnterpriseIds(String shieldEnterpriseIds) {
        this.shieldEnterpriseIds = shieldEnterpriseIds;
    }

    /**
     * Entries here are KindInfoBean, the same type as categoryInfo.
     */
    public ArrayList<KindInfoBean> getServiceParentCategoryList() {
        if (serviceParentCategoryList == null) {
            serviceParentCategoryList = new ArrayList<>();
        }
        return serviceParentCategoryList;
    }

    public void setServiceParentCategoryList(ArrayList<KindInfoBean> serviceParentCategoryList) {
        this.serviceParentCategoryList = serviceParentCategoryList;
    }

    /**
     * JianliJsonBean entries in list order, kept separately from getWorkList.
     */
    public ArrayList<JianliJsonBean> getWorkExperienceInfo() {
        if (workExperienceInfo == null) {
            workExperienceInfo = new ArrayList<>();
        }
        return workExperienceInfo;
    }

    public void setWorkExperienceInfo(ArrayList<JianliJsonBean> workExperienceInfo) {
        this.workExperienceInfo = workExperienceInfo;
    }

    public ArrayList<JianliJsonBean> getEducationExperienceInfo() {
        if (educationExperienceInfo == null) {
            educationExperienceInfo = new ArrayList<>();
        }
        return educationExperienceInfo;
    }

    public void setEducationExperienceInfo(ArrayList<JianliJsonBean> educationExperienceInfo) {
        this.educationExperienceInfo = educationExperienceInfo;
    }

    public ArrayList<JianliJsonBean> getWorkList() {
        if (workList == null) {
            workList = new ArrayList<>();
        }
        return workList;
    }

    public void setWorkList(ArrayList<JianliJsonBean> workList) {
        this.workList = workList;
    }

    public ArrayList<JianliJsonBean> getEducationList() {
        if (educationList == null) {
            educationList = new ArrayList<>();
        }
        return educationList;
    }

    public void setEducationList(ArrayList<JianliJsonBean> educationList) {
        this.educationList = educationList;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so either becomes "0" and is written back.
     * "15", or any other non-empty text, numeric or not, is returned as it is, so a caller that
     * parses the value must still handle non-numbers.
     */
    public String getPraiseNum() {
        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }
        return praiseNum;
    }

    /**
     * Setting null or "" is accepted; the next read turns it into "0".
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * This follows the same rule as getPraiseNum: null or "" becomes "0" and is stored.
     */
    public String getCommentNum() {
        if (TextUtils.isEmpty(commentNum)) {
            commentNum = "0";
        }
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * This follows the same rule as getPraiseNum.
     */
    public String getForwardNum() {
        if (TextUtils.isEmpty(forwardNum)) {
            forwardNum = "0";
        }
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * This follows the same rule as getPraiseNum.
     */
    public String getViewNum() {
        if (TextUtils.isEmpty(viewNum)) {
            viewNum = "0";
        }
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public int getIsVague() {
        return isVague;
    }

    public void setIsVague(int isVague) {
        this.isVague = isVague;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    /**
     * Under the JavaBeans naming convention, the pair isLoading() and setLoading names the
     * property loading, not isLoading.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    public void setCenterCrop(boolean isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAcreage() {
        return acreage;
    }

    public void setAcreage(int acreage) {
        this.acreage = acreage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getApplyRange() {
        return applyRange;
    }

    public void setApplyRange(String applyRange) {
        this.applyRange = applyRange;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public String getDemandArea() {
        return demandArea;
    }

    public void setDemandArea(String demandArea) {
        this.demandArea = demandArea;
    }

    public String getDemandPeopleNum() {
        return demandPeopleNum;
    }

    public void setDemandPeopleNum(String demandPeopleNum) {
        this.demandPeopleNum = demandPeopleNum;
    }

    public String getSalarySettlementMode() {
        return salarySettlementMode;
    }

    public void setSalarySettlementMode(String salarySettlementMode) {
        this.salarySettlementMode = salarySettlementMode;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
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

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsCircleChannel() {
        return isCircleChannel;
    }

    public void setIsCircleChannel(int isCircleChannel) {
        this.isCircleChannel = isCircleChannel;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
