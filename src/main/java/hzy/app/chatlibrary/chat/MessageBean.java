/*
 * Holds the state of one chat item for display, mixing app-level sender, contact and attachment
 * data with Hyphenate SDK objects such as EMConversation.EMConversationType and EMMessage. Nearly
 * every member is a plain getter and setter pair over a private field, with no shared static state
 * and no required call order. A few getters do more than return the field. Several lazily create
 * and store an empty bean so callers can read or fill it without null checks. fromId and userId
 * fall back to "0", lastMessage is decoded on each read, and the video thumbnail falls back to the
 * video path.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.bean.GiftListInfoBean;
import hzy.app.networklibrary.bean.RedPacketInfo;
import hzy.app.networklibrary.util.StringUtil;

import java.util.ArrayList;

/**
 * Extends BaseDataBean, so any fields or behaviour defined there also travel with each instance.
 * Instances are mutable and are not synchronized, so they are best filled and read from a single
 * thread.
 */
public class MessageBean extends BaseDataBean {
    //要发送的地址
    private SearchAddressEvent addressEvent;
    private String fromId;
    private String fromName;
    private String fromHeadIcon;
    private int vipStatus;
    private PersonInfoBean weixinInfo;
    private PersonInfoBean dianhuaInfo;
    private DataInfoBean jianliInfo;
    private DataInfoBean rencaiInfo;
    private DataInfoBean zhiweiInfo;
    private DataInfoBean xuqiuInfo;
    private RedPacketInfo transferInfo;
    private RedPacketInfo redPacketInfo;
    private String nickName;
    private String nickNameAlias;
    private String headIcon;
    /**
     * Starts as "" rather than null, so getLastMessage hands a non-null string to the decoder
     * until a caller stores null through setLastMessage.
     */
    private String lastMessage = "";
    private long lastTime;
    private int unReadNum;
    private String userId;

    private PersonInfoBean userInfo;
    private boolean isNotify;
    //notify 类型
    private int notifyType = -1;
    private GiftListInfoBean.GiftListBean giftInfoBean;

    /**
     * Lazily creates an empty PersonInfoBean and stores it in the field, so later changes to the
     * returned object stay on this bean. After setWeixinInfo(null), the next call creates a fresh
     * empty instance again.
     */
    public PersonInfoBean getWeixinInfo() {
        if (weixinInfo == null) {
            weixinInfo = new PersonInfoBean();
        }
        return weixinInfo;
    }

    public void setWeixinInfo(PersonInfoBean weixinInfo) {
        this.weixinInfo = weixinInfo;
    }

    /**
     * Uses the same lazy creation as getWeixinInfo, so this getter never returns null.
     */
    public PersonInfoBean getDianhuaInfo() {
        if (dianhuaInfo == null) {
            dianhuaInfo = new PersonInfoBean();
        }
        return dianhuaInfo;
    }

    public void setDianhuaInfo(PersonInfoBean dianhuaInfo) {
        this.dianhuaInfo = dianhuaInfo;
    }

    /**
     * Lazily creates and keeps an empty DataInfoBean, so a caller can fill fields on the result
     * without calling setJianliInfo first.
     */
    public DataInfoBean getJianliInfo() {
        if (jianliInfo == null) {
            jianliInfo = new DataInfoBean();
        }
        return jianliInfo;
    }

    public void setJianliInfo(DataInfoBean jianliInfo) {
        this.jianliInfo = jianliInfo;
    }

    /**
     * Uses the same lazy creation, so this getter never returns null.
     */
    public DataInfoBean getRencaiInfo() {
        if (rencaiInfo == null) {
            rencaiInfo = new DataInfoBean();
        }
        return rencaiInfo;
    }

    public void setRencaiInfo(DataInfoBean rencaiInfo) {
        this.rencaiInfo = rencaiInfo;
    }

    /**
     * Uses the same lazy creation, so this getter never returns null.
     */
    public DataInfoBean getZhiweiInfo() {
        if (zhiweiInfo == null) {
            zhiweiInfo = new DataInfoBean();
        }
        return zhiweiInfo;
    }

    public void setZhiweiInfo(DataInfoBean zhiweiInfo) {
        this.zhiweiInfo = zhiweiInfo;
    }

    /**
     * Uses the same lazy creation, so this getter never returns null.
     */
    public DataInfoBean getXuqiuInfo() {
        if (xuqiuInfo == null) {
            xuqiuInfo = new DataInfoBean();
        }
        return xuqiuInfo;
    }

    public void setXuqiuInfo(DataInfoBean xuqiuInfo) {
        this.xuqiuInfo = xuqiuInfo;
    }

    /**
     * Lazily creates and stores an empty PersonInfoBean, so callers can set properties on the
     * result directly.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Unlike the info getters above, this returns null until setRedPacketInfo is called with a
     * value; getTransferInfo below behaves the same way.
     */
    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    /**
     * 聊天扩展数据类型
     */
    private int msgType;
    /**
     * 是否为群聊天
     */
    private boolean isGroup;
    /**
     * 是否为新的朋友
     */
    private boolean isTxl;

    /**
     * 普通附加信息
     */
    private PersonInfoBean personInfoBean;
    /**
     * 附加信息
     */
    private DataInfoBean dataInfoBean;
    /**
     * 是否有@我
     */
    private boolean isAte;
    /**
     * 是否已读过
     */
    private boolean isLooked;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    private String address;
    private boolean isTop;

    /**
     * There is no lazy creation here, so getListAte returns null until a list is set. Callers must
     * check for null before iterating.
     */
    private ArrayList<MessageExtBean.AteInfoBean> listAte;

    public ArrayList<MessageExtBean.AteInfoBean> getListAte() {
        return listAte;
    }

    public void setListAte(ArrayList<MessageExtBean.AteInfoBean> listAte) {
        this.listAte = listAte;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTxl() {
        return isTxl;
    }

    public void setTxl(boolean txl) {
        isTxl = txl;
    }

    /**
     * Creates and stores an empty PersonInfoBean on first access when none was set.
     */
    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    /**
     * Creates and stores an empty DataInfoBean on first access when none was set.
     */
    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In that case the field itself is
     * overwritten with "0", so a bean with fromId "" returns "0" and keeps "0" from then on.
     */
    public String getFromId() {
        if (TextUtils.isEmpty(fromId)) {
            fromId = "0";
        }
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Uses the same fallback as getFromId: a null or empty userId is replaced in the field by "0"
     * and returned.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Getter and setter are not symmetric. The setter stores the text as given, while the getter
     * returns StringUtil.INSTANCE.decode of it on every call. A value read here and then written
     * back through setLastMessage may therefore differ from what was stored.
     */
    public String getLastMessage() {
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * 对方用户类型：聊天类型
     */
    private EMConversation.EMConversationType type;
    /**
     * 消息聊天类型
     */
    private String conversationChatType;
    /**
     * 消息Id
     */
    private String msgId;
    /**
     * 音频地址
     */
    private String voicePath;
    /**
     * 音频播放时长
     */
    private int voiceSeconds;
    /**
     * 本地未读
     */
    private int isReadedVoice;
    /**
     * 音频地址
     */
    private String remoteVoicePath;
    /**
     * 消息
     */
    private EMMessage emMessage;

    /**
     * Holds the Hyphenate SDK conversation type, which is kept separately from the String
     * conversationChatType field.
     */
    public EMConversation.EMConversationType getType() {
        return type;
    }

    public void setType(EMConversation.EMConversationType type) {
        this.type = type;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Despite the is prefix, this returns the stored int flag rather than a boolean. The field
     * starts at 0 until setReadedVoice is called.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    /**
     * Returns the stored SDK message object itself, so changes made through it affect whatever
     * else holds the same EMMessage.
     */
    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }


    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * 图片地址
     */
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 视频
     */
    private String vodPath;

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    /**
     * 视频缩略图
     */
    private String vodThumbPath;

    /**
     * Falls back to the video path when no thumbnail was set. For example, with vodThumbPath ""
     * and vodPath "a.mp4", it returns "a.mp4". If both are unset, it returns null.
     */
    public String getVodThumbPath() {
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        } else {
            return vodThumbPath;
        }
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    /**
     * 视频播放时长
     */
    private int vodSeconds;
    private boolean isClickRetry;

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    /**
     * 聊天室Id,环信聊天后台使用
     */
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    /**
     * 是否已读
     */
    private boolean isAcked;

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    /**
     * 视频远程地址
     */
    private String remoteVodPath;

    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    /**
     * 默认显示的图片资源Id
     */
    private int imgResources;

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }

    /**
     * Lazily creates and stores an empty GiftListInfoBean.GiftListBean, so this getter never
     * returns null.
     */
    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        if (giftInfoBean == null) {
            giftInfoBean = new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }
}
