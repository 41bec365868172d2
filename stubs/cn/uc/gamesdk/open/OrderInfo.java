// Stand-in for the UC game SDK: the order a pay event reports. The stand-in takes no payment, so
// the pay way is always 0 and unnamed.
package cn.uc.gamesdk.open;

public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return 0;
	}

	public String getPayWayName() {
		return "";
	}
}
