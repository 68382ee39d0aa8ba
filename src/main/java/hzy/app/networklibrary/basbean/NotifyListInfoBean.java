/*
 * Carries one notification: its text, a creation time, a jump target given as a type plus an id,
 * an extra-info string and a list of DataInfoBean entries. Only the list getter does more than
 * read a field: it creates and keeps an empty list when none is set.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 类描述:通知. infoList never returns null.
 */
public class NotifyListInfoBean extends BaseDataBean {
    private int id;
    private String title;
    private String content;
    /**
     * Stored as a long, with no unit conversion or formatting done here.
     */
    private long createTime;
    private int skipType;//跳转类型
    private int skipId;//跳转id
    /**
     * Kept as an unparsed string, and nothing in this class decodes it.
     */
    private String extraInfo;//附加信息 json (NotifyExtraInfo)
    private ArrayList<DataInfoBean> infoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Once the empty list is created it is stored, so items added through the returned list stay
     * on the bean.
     */
    public ArrayList<DataInfoBean> getInfoList() {
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    public void setInfoList(ArrayList<DataInfoBean> infoList) {
        this.infoList = infoList;
    }
}
