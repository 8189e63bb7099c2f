/*
 * Builds a normalized one-dimensional Gaussian kernel from the radius and applies it across and
 * then down, which equals a two-dimensional Gaussian with fewer multiplications per pixel.
 */
package emo.commonkit.image.filter;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * Gaussian blur of the given radius (the standard deviation, in pixels).
 */
public class BlurFilter {
	private final float radius;

	public BlurFilter(float radius) {
		this.radius = radius;
	}

	/**
	 * Blurs src into dst (a new image when dst is null; dst may be src) and returns it.
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		// The kernel reaches three standard deviations: radius 2 gives r 6 and 13 weights.
		int r = (int) Math.ceil(radius * 3);
		float[] weights = new float[2 * r + 1];
		float sum = 0;
		for (int i = -r; i <= r; i++) {
			weights[i + r] = (float) Math.exp(-(i * i) / (2.0 * radius * radius));
			sum += weights[i + r];
		}
		// Scaling the weights to sum to 1 keeps overall brightness unchanged.
		for (int i = 0; i < weights.length; i++) {
			weights[i] /= sum;
		}
		// Two one-dimensional passes; ConvolveOp cannot write into its own source.
		BufferedImage across = new ConvolveOp(new Kernel(weights.length, 1, weights), ConvolveOp.EDGE_NO_OP, null).filter(src, null);
		// With EDGE_NO_OP each pass copies pixels within r of the edges without filtering them.
		BufferedImage blurred = new ConvolveOp(new Kernel(1, weights.length, weights), ConvolveOp.EDGE_NO_OP, null).filter(across, null);
		if (dst == null) {
			return blurred;
		}
		// setData copies the blurred pixels into dst's raster.
		dst.setData(blurred.getRaster());
		return dst;
	}
}
