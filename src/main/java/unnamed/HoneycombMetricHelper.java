/*
 * Returns the indicator size of the given DisplayDimens.
 */
package unnamed;

class HoneycombMetricHelper {
	public static int getMetric(DisplayDimens instance) {
		return instance.getIndicatorSize();
	}
}
