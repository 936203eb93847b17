package unnamed;

/**
 * Names are passed as strings and read back with valueOf, so renaming a constant breaks senders.
 */
public enum ScheduleHandleType {
    alert, // 闹钟
    dated, // 自动定时提醒
    show_cach, // 展示提醒
    update_cach, // 更新提醒
    register_available// 重新注册
}
