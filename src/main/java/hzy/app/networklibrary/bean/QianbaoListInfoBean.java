/*
 * Plain holder with no logic: name, a double price and a long createTime, returned exactly as set.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class QianbaoListInfoBean extends BaseDataBean {
    private String name;
    /**
     * A double, so sums of prices can drift by tiny fractions; round before display.
     */
    private double price;
    private long createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
