/*
 * Picks one pixel size out of a DisplayDimens; the implementations shown return either the thumb
 * or the indicator size.
 */
package unnamed;

interface MetricProvider {
	int getMetric(DisplayDimens instance);
}
