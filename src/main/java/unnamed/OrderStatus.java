/*
 * Plain holder for one parsed order-status reply. status stays 0 when the reply carries none, and
 * toString labels each field.
 */
package unnamed;

/**
 * 订单状态返回结果
 */
public class OrderStatus {
	public String caller;				    // 运营商返回的订购号码
	public String description;	            // 订单描述信息
	public int status;			            // 订单状态

	@Override
	public String toString(){
	 return  new StringBuilder()
      .append("mCaller=").append(caller)
      .append(" mOrderDescription=").append(description)
      .append(" mOrderStatus=").append(status).toString();

	}
}
