/*
 * Declares no fields or methods; it only extends BaseDataBean.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class AccessToken extends BaseDataBean {
}
