/*
 * Fixed ten-slot buffer of x, y and time samples with a count, last index and last position, plus
 * a next link so samples can be chained.
 */
package unnamed;

final class MovementSample {
	public static final int NUM_SAMPLES = 10;

	public final float[] xs = new float[NUM_SAMPLES];
	public final float[] ys = new float[NUM_SAMPLES];
	public final long[] times = new long[NUM_SAMPLES];
	public int count;
	public int lastIndex;
	public float lastX;
	public float lastY;
	public int generation;
	public MovementSample next;
}
