package unnamed;

/**
 * 订购业务服务器的请求命令，名字即请求XML中cmd节点的文本
 */
public enum RequestCommand {
    /** 推荐产品描述 */
    forward,
    /** 运行参数配置 */
    config,
    /** 订单状态查询 */
    queryorderstatus
}
