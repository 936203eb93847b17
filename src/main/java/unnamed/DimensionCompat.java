package unnamed;

import android.os.Build;

/**
 * Picks the metric provider once at class load: indicator size on Honeycomb and later, thumb size
 * before.
 */
public class DimensionCompat {
	static MetricProvider impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new HoneycombMetricProvider();
		} else {
			impl = new LegacyMetricProvider();
		}
	}

	/**
	 * get metric compatible for honeycomb
	 * 
	 * @param instance
	 * @return metric
	 */
	public static int getMetric(DisplayDimens instance) {
		return impl.getMetric(instance);
	}
}
