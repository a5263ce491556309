// Stand-in for the Blurry library's settings (jp.wasabeef.blurry.BlurFactor): the size, radius and sampling of one blur.
package unnamed;

/** Blur settings: width and height of the result, radius, sampling (1 = full size). */
public class BlurFactor {
    public int width;
    public int height;
    public int radius = 25;
    public int sampling = 1;
}
