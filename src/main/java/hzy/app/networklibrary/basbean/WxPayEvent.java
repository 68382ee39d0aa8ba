package hzy.app.networklibrary.basbean;

/**
 * 类描述:微信支付结果. errCode 0 成功, -2 取消; extData is what the payment request carried.
 */
public class WxPayEvent {
    private int type;
    private int errCode;
    private String extData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
