/*
 * Plain holder with a getter and setter per field and no logic.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 类描述:红包或转账
 */
public class RedPacketInfo extends BaseDataBean {
    /**
     * Text, unlike the int userId, so compare it with equals.
     */
    private String msgId;//所在消息
    private int userId;
    /**
     * An int code with no meanings defined here; it defaults to 0 when never set.
     */
    private int status;
    private String remark;
    /**
     * A double, so amounts are binary approximations; round before display.
     */
    private double money;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
