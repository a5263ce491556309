// Stand-in for a crop library's load callback: told when the picture can't be loaded.
package unnamed;

/** Called on the main thread when CropImageView.a(...) fails to load its picture. */
public interface CropLoadCallback {
    void onError(Throwable throwable);
}
