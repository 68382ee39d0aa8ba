package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 类描述:营业执照识别结果
 */
public class YyzzDataInfo extends BaseDataBean {
    private String ENTERPRISE_NAME_CH;//企业名称
    private String ENTERPRISE_OWNER;//法人
    private String ENTERPRISE_TEL;//电话
    private String ENTERPRISE_PROVINCE;
    private String ENTERPRISE_CITY;
    private String ENTERPRISE_DISTRICT;
    private String ENTERPRISE_REGISTER_ADDRESS;//注册地址

    public String getENTERPRISE_NAME_CH() {
        return ENTERPRISE_NAME_CH;
    }

    public void setENTERPRISE_NAME_CH(String ENTERPRISE_NAME_CH) {
        this.ENTERPRISE_NAME_CH = ENTERPRISE_NAME_CH;
    }

    public String getENTERPRISE_OWNER() {
        return ENTERPRISE_OWNER;
    }

    public void setENTERPRISE_OWNER(String ENTERPRISE_OWNER) {
        this.ENTERPRISE_OWNER = ENTERPRISE_OWNER;
    }

    public String getENTERPRISE_TEL() {
        return ENTERPRISE_TEL;
    }

    public void setENTERPRISE_TEL(String ENTERPRISE_TEL) {
        this.ENTERPRISE_TEL = ENTERPRISE_TEL;
    }

    public String getENTERPRISE_PROVINCE() {
        return ENTERPRISE_PROVINCE;
    }

    public void setENTERPRISE_PROVINCE(String ENTERPRISE_PROVINCE) {
        this.ENTERPRISE_PROVINCE = ENTERPRISE_PROVINCE;
    }

    public String getENTERPRISE_CITY() {
        return ENTERPRISE_CITY;
    }

    public void setENTERPRISE_CITY(String ENTERPRISE_CITY) {
        this.ENTERPRISE_CITY = ENTERPRISE_CITY;
    }

    public String getENTERPRISE_DISTRICT() {
        return ENTERPRISE_DISTRICT;
    }

    public void setENTERPRISE_DISTRICT(String ENTERPRISE_DISTRICT) {
        this.ENTERPRISE_DISTRICT = ENTERPRISE_DISTRICT;
    }

    public String getENTERPRISE_REGISTER_ADDRESS() {
        return ENTERPRISE_REGISTER_ADDRESS;
    }

    public void setENTERPRISE_REGISTER_ADDRESS(String ENTERPRISE_REGISTER_ADDRESS) {
        this.ENTERPRISE_REGISTER_ADDRESS = ENTERPRISE_REGISTER_ADDRESS;
    }
}
