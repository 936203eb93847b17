/*
 * Reads a float from a PageLayout for an index; one implementation uses the index and another
 * ignores it.
 */
package unnamed;

interface OffsetReader {
	public float getOffset(PageLayout layout, int index);
}
