/*
 * MetricProvider that returns the thumb size, where the Honeycomb provider returns the indicator
 * size.
 */
package unnamed;

class LegacyMetricProvider implements MetricProvider {
	@Override
	public int getMetric(DisplayDimens instance) {
		return instance.getThumbSize();
	}
}
