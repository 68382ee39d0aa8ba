package hzy.app.networklibrary.basbean;

/**
 * 类描述:支付或兑换成功
 */
public class PaySuccessEvent {
}
