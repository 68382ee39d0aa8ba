package hzy.app.networklibrary.basbean;

public class AddressListBean extends BaseDataBean {
}
