/*
 * Plain holder with a getter and setter per field and no logic; every field is a String, so an
 * absent value reads as null and nothing is parsed or validated.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 类描述:简历里的一段工作经历或教育经历
 */
public class JianliJsonBean extends BaseDataBean {
    private String name;//公司名称或学校名称
    /**
     * Start and end stay as text; no date parsing or ordering check happens here, so an end before
     * the start is kept as given.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String position;//职位
    private String description;//工作内容
    /**
     * A String flag: compare it with "1" using equals, since == on Strings compares references; it
     * is null when never set.
     */
    private String isHide;//"1" 隐藏
    private String education;//学历
    /**
     * The field and its accessors use the spelling mojor.
     */
    private String mojor;//专业

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMojor() {
        return mojor;
    }

    public void setMojor(String mojor) {
        this.mojor = mojor;
    }
}
