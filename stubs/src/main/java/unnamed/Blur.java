// Stand-in for the Blurry library's blur (jp.wasabeef.blurry.Blur): samples down, box-blurs the pixels, scales back.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** The blur itself. */
public final class Blur {

    private Blur() {
    }

    /**
     * Returns a blurred copy of source at factor.width x factor.height (the source size when 0): the
     * picture is sampled down by factor.sampling, box-blurred with radius factor.radius (horizontal then vertical pass,
     * on premultiplied channels so transparent pixels don't darken the edges) and scaled back.
     */
    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        int width = factor.width > 0 ? factor.width : source.getWidth();
        int height = factor.height > 0 ? factor.height : source.getHeight();
        int sampling = Math.max(1, factor.sampling);
        int w = Math.max(1, width / sampling);
        int h = Math.max(1, height / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        if (small.getConfig() != Bitmap.Config.ARGB_8888) {
            small = small.copy(Bitmap.Config.ARGB_8888, false);
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, w, h, factor.radius);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    /** Box blur of radius r in place over w x h ARGB pixels. */
    static void blur(int[] pixels, int w, int h, int r) {
        if (r < 1) {
            return;
        }
        int n = w * h;
        int[][] ch = new int[4][n];
        for (int i = 0; i < n; i++) {
            int p = pixels[i];
            int alpha = p >>> 24;
            ch[0][i] = alpha;
            ch[1][i] = ((p >> 16) & 0xff) * alpha / 255;
            ch[2][i] = ((p >> 8) & 0xff) * alpha / 255;
            ch[3][i] = (p & 0xff) * alpha / 255;
        }
        int[] tmp = new int[n];
        for (int[] c : ch) {
            pass(c, tmp, w, h, 1, w, r);
            pass(tmp, c, h, w, w, 1, r);
        }
        for (int i = 0; i < n; i++) {
            int alpha = ch[0][i];
            int red = 0;
            int green = 0;
            int blue = 0;
            if (alpha > 0) {
                red = Math.min(255, ch[1][i] * 255 / alpha);
                green = Math.min(255, ch[2][i] * 255 / alpha);
                blue = Math.min(255, ch[3][i] * 255 / alpha);
            }
            pixels[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }

    /**
     * One 1-D box pass: lines of length len (step between samples), count lines (lineStep
     * between line starts); samples past the ends repeat the edge value.
     */
    private static void pass(int[] in, int[] out, int len, int count, int step, int lineStep, int r) {
        int size = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += in[base + clamp(k, len) * step];
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = sum / size;
                sum += in[base + clamp(i + r + 1, len) * step] - in[base + clamp(i - r, len) * step];
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
