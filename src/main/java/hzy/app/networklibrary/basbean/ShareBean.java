package hzy.app.networklibrary.basbean;

/**
 * 类描述:分享渠道
 */
public class ShareBean extends BaseDataBean {
    private int type;
    private int imgResource;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
