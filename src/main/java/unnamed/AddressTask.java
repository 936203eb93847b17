/*
 * Runnable that, on a pool thread, passes one LocationInfo to the receiver's manager for address
 * splitting and observer notification.
 */
package unnamed;

/**
* 功能描述: 异步解析地址名称
*/
class AddressTask implements Runnable {

    final LocationReceiver receiver ;
    final LocationInfo info ;

    AddressTask(LocationReceiver receiver , LocationInfo info) {
        this.receiver = receiver ;
        this.info = info;
    }

    @Override
    public void run() {
        receiver.manager.splitAddressName(info);
    }
}
