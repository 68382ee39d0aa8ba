package hzy.app.networklibrary.basbean;

/**
 * 类描述:协议、说明等文本
 */
public class XieyiBean extends BaseDataBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
