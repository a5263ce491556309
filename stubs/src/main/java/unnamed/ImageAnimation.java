// Stand-in for an image-loading library's transition: how a loaded picture is brought on screen.
package unnamed;

/** A transition for a loaded result; this stand-in has none (targets get null and show the result directly). */
public interface ImageAnimation<T> {
}
