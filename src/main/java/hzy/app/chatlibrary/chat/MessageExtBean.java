/*
 * Carries a chat message's extra fields as plain values, with no logic beyond getters and setters.
 * Each info field, including personInfo, dataInfo, giftInfo, transferInfo, redPacketInfo and
 * ateInfo, is a String here, whereas MessageBean keeps typed beans or a list under matching names.
 * No getter supplies a default, so every String field reads null until it is set, and msgType
 * reads 0. The nested AteInfoBean pairs a user id with a user name and is the element type of
 * MessageBean's listAte.
 */
package hzy.app.chatlibrary.chat;

/**
 * Has no base class and no constructor, so an instance starts with every field unset.
 */
public class MessageExtBean {
    /**
     * 附加字段
     */
    private String personInfo;
    /**
     * 附加字段
     */
    private String dataInfo;
    /**
     * 礼物
     */
    private String giftInfo;
    /**
     * These info fields hold Strings, while the MessageBean fields of the same names hold
     * PersonInfoBean or DataInfoBean objects.
     */
    private String weixinInfo;
    private String dianhuaInfo;
    private String jianliInfo;
    private String rencaiInfo;
    private String zhiweiInfo;
    private String xuqiuInfo;
    /**
     * 转账
     */
    private String transferInfo;

    /**
     * Stored as a String, whereas MessageBean keeps a RedPacketInfo object for its field of the
     * same name.
     */
    private String redPacketInfo;

    /**
     * 消息来源
     */
    private String userName;
    /**
     * Sits alongside userName as the sender-side counterpart of toUserHeadIcon.
     */
    private String userHeadIcon;
    /**
     * 群组信息聊天 用户名
     */
    private String toUserName;
    /**
     * 群组信息聊天 用户头像
     */
    private String toUserHeadIcon;

    /**
     * 群昵称
     */
    private String groupName;
    /**
     * 群头像
     */
    private String groupHeadIcon;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 被艾特的用户信息
     */
    private String ateInfo;

    public String getWeixinInfo() {
        return weixinInfo;
    }

    public void setWeixinInfo(String weixinInfo) {
        this.weixinInfo = weixinInfo;
    }

    public String getDianhuaInfo() {
        return dianhuaInfo;
    }

    public void setDianhuaInfo(String dianhuaInfo) {
        this.dianhuaInfo = dianhuaInfo;
    }

    public String getJianliInfo() {
        return jianliInfo;
    }

    public void setJianliInfo(String jianliInfo) {
        this.jianliInfo = jianliInfo;
    }

    public String getRencaiInfo() {
        return rencaiInfo;
    }

    public void setRencaiInfo(String rencaiInfo) {
        this.rencaiInfo = rencaiInfo;
    }

    public String getZhiweiInfo() {
        return zhiweiInfo;
    }

    public void setZhiweiInfo(String zhiweiInfo) {
        this.zhiweiInfo = zhiweiInfo;
    }

    public String getXuqiuInfo() {
        return xuqiuInfo;
    }

    public void setXuqiuInfo(String xuqiuInfo) {
        this.xuqiuInfo = xuqiuInfo;
    }

    public String getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(String transferInfo) {
        this.transferInfo = transferInfo;
    }

    public String getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(String redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadIcon() {
        return groupHeadIcon;
    }

    public void setGroupHeadIcon(String groupHeadIcon) {
        this.groupHeadIcon = groupHeadIcon;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHeadIcon() {
        return toUserHeadIcon;
    }

    public void setToUserHeadIcon(String toUserHeadIcon) {
        this.toUserHeadIcon = toUserHeadIcon;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getAteInfo() {
        return ateInfo;
    }

    public void setAteInfo(String ateInfo) {
        this.ateInfo = ateInfo;
    }

    /**
     * A static nested class, so it can be created without a MessageExtBean instance. MessageBean
     * stores these objects in its listAte list.
     */
    public static class AteInfoBean {

        /**
         * Typed as int here, while MessageBean stores its userId as a String that falls back to
         * "0".
         */
        private int userId;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
