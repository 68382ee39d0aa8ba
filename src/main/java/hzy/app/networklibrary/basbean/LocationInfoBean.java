/*
 * Adds no fields or methods and carries only what BaseDataBean provides.
 */
package hzy.app.networklibrary.basbean;

public class LocationInfoBean extends BaseDataBean {
}
