/*
 * Selects which list ReminderDbHelper.getRemindList returns.
 */
package unnamed;

public enum ReminderQuery {
    avaliable, complete, dated
}
