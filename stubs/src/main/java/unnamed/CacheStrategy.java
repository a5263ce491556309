// Stand-in for an image-loading library's disk-cache setting.
package unnamed;

/** Which decoded data may be kept on disk. */
public enum CacheStrategy {
    NONE,
    ALL
}
