/*
 * Static helper that reads a layout's velocity at an index.
 */
package unnamed;

class OffsetHelper {

	public static float readOffset(PageLayout layout, int index) {
		return layout.getVelocity(index);
	}

}
