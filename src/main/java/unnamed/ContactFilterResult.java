package unnamed;

/**
 * Filter result of a telephone or message request: contact names as items, numbers as extras,
 * the message content as title; enabled marks several contacts, one number each.
 */
public class ContactFilterResult extends ListFilterResult {
}
