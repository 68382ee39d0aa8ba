package hzy.app.networklibrary.basbean;

/**
 * 类描述:安卓版本信息 (the JSON that the server keeps as the content of agreement type -10):
 * the newest version's code and name, what it brings, and where its apk is.
 */
public class UpgradeInfoBean extends BaseDataBean {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
