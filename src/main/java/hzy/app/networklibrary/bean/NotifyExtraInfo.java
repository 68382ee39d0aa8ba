/*
 * Plain holder of four String fields with getters and setters and no logic.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 类描述:审批通知的附加信息
 */
public class NotifyExtraInfo extends BaseDataBean {
    /**
     * A String, so test it with "0".equals(status) or "1".equals(status), which also tolerates
     * null; other values pass through unchanged.
     */
    private String status;//审批状态 "0" 审核中 "1" 通过
    private String approver;//审批人
    /**
     * Kept as text; no time parsing happens here.
     */
    private String time;//审批时间
    private String reason;//备注

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
