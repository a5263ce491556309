// Stand-in for a crop library's load callback: told when the picture has loaded or can't be loaded.
package unnamed;

/** Called on the main thread when CropImageView.loadAsync(...) has shown its picture or failed to load it. */
public interface CropLoadCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
