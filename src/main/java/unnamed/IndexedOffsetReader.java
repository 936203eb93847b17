/*
 * OffsetReader that returns the layout's velocity at the given index, through OffsetHelper.
 */
package unnamed;

class IndexedOffsetReader implements OffsetReader {
	@Override
	public float getOffset(PageLayout layout, int index) {
		return OffsetHelper.readOffset(layout, index);
	}
}
