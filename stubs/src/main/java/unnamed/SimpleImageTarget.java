// Stand-in for an image-loading library's simple target: receives the loaded picture.
package unnamed;

/** Receives a loaded result on the main thread. A size of 0 x 0 means full size. */
public abstract class SimpleImageTarget<T> {

    public final int width;

    public final int height;

    /** Full size. */
    public SimpleImageTarget() {
        this(0, 0);
    }

    /** The picture is downsampled to fit in width x height. */
    public SimpleImageTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void onReady(T result, ImageAnimation<? super T> animation);
}
