// Stand-in for the UC game SDK's order, handed to the pay listener.
package cn.uc.gamesdk.info;

public class OrderInfo {
	float orderAmount;
	String orderId;
	int payWay;

	public OrderInfo(float orderAmount, String orderId, int payWay) {
		this.orderAmount = orderAmount;
		this.orderId = orderId;
		this.payWay = payWay;
	}

	public float getOrderAmount() { return orderAmount; }
	public String getOrderId() { return orderId; }
	public int getPayWay() { return payWay; }
}
