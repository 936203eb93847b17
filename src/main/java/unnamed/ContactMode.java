package unnamed;

/**
 * Fixed per adapter. CONTACT_ALL matches none of the layout branches in getChildView, so both
 * actions stay available.
 */
public enum ContactMode {
    /*
     * Contact activity actions. Phone calls from contact activity
     * 联系人拨打电话
     */
    CONTACT_CALL,
    /*
     * Contact activity actions. Sms calls from contact activity
     * 联系人发短信
     */
    CONTACT_SMS,
    /*
     * Contact activity actions. 可以拨打和短信
     */
    CONTACT_ALL,
    /*
     * Contact activity actions. Edit contact from contact activity
     * 编辑联系人
     */
    CONTACT_EDIT;
}
