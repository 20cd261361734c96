/*
 * Pairs gradient colors with their stop positions; both arrays are kept by reference.
 */
package unnamed;

public final class GradientStops {
	public final int[] colors;
	public final float[] positions;
	public GradientStops(float[] positions, int colors[]) {
		super();
		this.positions = positions;
		this.colors = colors;
	}

}
