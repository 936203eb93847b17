/*
 * Sorts ContactRecords by getNumber parsed as a long, largest first. A null record or null number
 * counts as 0.
 */
package unnamed;

import java.util.Comparator;

public class ConversationDateComparator implements Comparator
{
    public int compareByDate(ContactRecord o1, ContactRecord o2)
    {
        long o1Val = o1 != null && o1.getNumber() != null ? Long.parseLong(o1.getNumber()) : 0;
        long o2Val = o2 != null && o2.getNumber() != null ? Long.parseLong(o2.getNumber()) : 0;
        // Example: 200 against 100 gives -1, so 200 comes first. Text that is not a number makes
        // parseLong throw.
        return o1Val > o2Val ? -1 : o1Val == o2Val ? 0 : 1;
    }
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByDate((ContactRecord)o1,(ContactRecord)o2);
    }
}
