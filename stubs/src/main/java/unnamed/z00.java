// Stand-in for a blur library's settings: the size, radius and sampling of one blur.
package unnamed;

/** Blur settings: a width and b height of the result, c radius, d sampling (1 = full size). */
public class z00 {
    public int a;
    public int b;
    public int c = 25;
    public int d = 1;
}
