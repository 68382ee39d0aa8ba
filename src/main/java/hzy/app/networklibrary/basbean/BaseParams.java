/*
 * Bundles an action code with the items it applies to, for list-click callbacks.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 类描述:列表点击回调的参数: requestType picks the action, valueDataList carries the clicked items.
 * valueDataList never returns null.
 */
public class BaseParams extends BaseDataBean {
    private int requestType;
    private ArrayList<BaseDataBean> valueDataList;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public ArrayList<BaseDataBean> getValueDataList() {
        if (valueDataList == null) {
            valueDataList = new ArrayList<>();
        }
        return valueDataList;
    }

    public void setValueDataList(ArrayList<BaseDataBean> valueDataList) {
        this.valueDataList = valueDataList;
    }

    public BaseParams() {
    }

    /**
     * WeixinCopyClickListener builds one with code 13 and adds the tapped message.
     */
    public BaseParams(int requestType) {
        this.requestType = requestType;
    }
}
