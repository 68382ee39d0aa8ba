/*
 * Holds one entry that can act as a category, tag, carousel slide or configuration item. Its items
 * field holds more entries of the same type, so entries can nest into a tree. Every member is a
 * plain getter or setter except getItems, which creates a missing child list on first use and
 * stores it.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 类描述:分类、标签、轮播图、配置项
 * items never returns null: a missing list becomes an empty one kept in the field.
 */
public class KindInfoBean extends BaseDataBean {
    /**
     * The numeric id and idStr are separate fields that are set independently, and nothing keeps
     * the two in step.
     */
    private int id;
    private String idStr;//地区等字符串id
    private String name;
    private int type;
    private String value;//配置值
    private String url;
    private String skipHtml;//跳转网页
    private int skipId;//跳转id
    private String description;
    private String blackUrl;
    /**
     * A plain double, with no rounding or currency handling applied here.
     */
    private double price;
    private int option;//选择器里的位置
    /**
     * Unset int fields read as 0, so a caller cannot tell "never set" from an explicit 0.
     */
    private int imgResources;//本地图片
    private int imgResourcesBg;//本地背景图
    /**
     * isAdvert and isContainVod are stored as ints, not booleans like isVideo, and nothing here
     * limits them to 0 or 1.
     */
    private int isAdvert;//广告
    private int isContainVod;//包含视频
    private boolean isVideo;
    private ArrayList<KindInfoBean> items;//子分类
    /**
     * The bounds stay as raw strings. Nothing here parses them or checks that min is not greater
     * than max.
     */
    private String min;//区间下限
    private String max;//区间上限,"-1" 表示无上限

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBlackUrl() {
        return blackUrl;
    }

    public void setBlackUrl(String blackUrl) {
        this.blackUrl = blackUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getImgResourcesBg() {
        return imgResourcesBg;
    }

    public void setImgResourcesBg(int imgResourcesBg) {
        this.imgResourcesBg = imgResourcesBg;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getIsContainVod() {
        return isContainVod;
    }

    public void setIsContainVod(int isContainVod) {
        this.isContainVod = isContainVod;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * The setter drops the "is" prefix and the getter keeps it, so both accessors act on the
     * isVideo field.
     */
    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * On a fresh bean, getItems().add(child) followed by getItems().size() gives 1. The first call
     * stores the new list, so later calls return that same list and changes made through it are
     * kept.
     */
    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * The list passed in is stored as it is, so the caller's later edits to it show through.
     * Passing null is allowed, and the next getItems call replaces it with a new empty list.
     */
    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
