/*
 * Concatenates strings in order onto a starting text, with no separators. append returns the same
 * builder so calls can chain, and toString gives the joined text.
 */
package unnamed;

/**
 * Joins the parts of an address.
 */
public class UrlBuilder {
    public final StringBuilder text;

    public UrlBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static UrlBuilder newBuilder(String start) {
        return new UrlBuilder(start);
    }

    public UrlBuilder append(String part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
