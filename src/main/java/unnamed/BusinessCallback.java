package unnamed;

/**
 * 连接业务逻辑异步结果返回回调类接口
 */
public interface BusinessCallback {
	/**
	 * 运行配置信息查询回调
	 * @param bRlt      boolean(true获取成功；false获取失败)
	 * @param runCfg    RunConfig(运行配置)
	 */
	void onRunConfig(boolean bRlt, RunConfig runCfg);

	/**
	 * 订单状态查询回调
	 * @param orderStatus   OrderStatus
	 */
	void onOrderStatus(OrderStatus orderStatus);
}
