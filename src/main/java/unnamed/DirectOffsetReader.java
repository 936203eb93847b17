/*
 * OffsetReader that ignores the index and returns the layout's primary velocity.
 */
package unnamed;

class DirectOffsetReader implements OffsetReader {
	@Override
	public float getOffset(PageLayout layout, int arg) {
		return layout.getPrimaryVelocity();
	}
}
