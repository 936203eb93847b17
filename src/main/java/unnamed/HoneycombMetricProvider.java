/*
 * MetricProvider that delegates to HoneycombMetricHelper, yielding the indicator size.
 */
package unnamed;

class HoneycombMetricProvider implements MetricProvider {
	@Override
	public int getMetric(DisplayDimens instance) {
		return HoneycombMetricHelper.getMetric(instance);
	}
}
