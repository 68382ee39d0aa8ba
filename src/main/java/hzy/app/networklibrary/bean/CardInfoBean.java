/*
 * Plain holder with a getter and setter per field and no checks; all four fields are Strings and
 * stay null until set.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 类描述:身份证识别结果
 */
public class CardInfoBean extends BaseDataBean {
    private String name;//姓名
    /**
     * Kept as text, so the number is stored exactly as received.
     */
    private String num;//身份证号
    /**
     * Holds raw JSON text; callers parse it themselves.
     */
    private String cardFrontInfo;//人像面识别结果 json
    private String cardBackInfo;//国徽面识别结果 json

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCardFrontInfo() {
        return cardFrontInfo;
    }

    public void setCardFrontInfo(String cardFrontInfo) {
        this.cardFrontInfo = cardFrontInfo;
    }

    public String getCardBackInfo() {
        return cardBackInfo;
    }

    public void setCardBackInfo(String cardBackInfo) {
        this.cardBackInfo = cardBackInfo;
    }
}
