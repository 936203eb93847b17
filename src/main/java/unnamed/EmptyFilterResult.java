/*
 * A FilterResult subtype that adds no fields or methods of its own.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;

public class EmptyFilterResult extends FilterResult
{
}
