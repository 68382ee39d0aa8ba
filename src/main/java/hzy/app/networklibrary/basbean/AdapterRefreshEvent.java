/*
 * Carries one change to a list item between screens: a source tag, two int codes, and a ResultBean
 * and DataInfoBean for the new data. It is a plain holder with getters and setters.
 */
package hzy.app.networklibrary.basbean;

/**
 * 类描述:列表项已变化(点赞、关注、添加、删除). eventType is the hashCode string of the adapter that
 * raised it.
 */
public class AdapterRefreshEvent {
    private String eventType;
    private int operateType;
    private int operateId;
    private ResultBean resultBean;
    private DataInfoBean dataInfoBean;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    /**
     * A missing ResultBean is replaced by an empty one that is stored, so changes to it persist in
     * this event; getDataInfoBean has no such default and may return null.
     */
    public ResultBean getResultBean() {
        if (resultBean == null) {
            resultBean = new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public DataInfoBean getDataInfoBean() {
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }
}
