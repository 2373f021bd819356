/*
 * Static helpers for pages: classify a DateRange against the start of today, test whether a
 * TableSpec is a single image row, and build, scale and cache images. computeDateState backs the
 * three date predicates, resizeImage backs scaleToHeight, and loadCachedImage fills a
 * caller-supplied Hashtable.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtils {
    // Flags relative to the start of today: 1 = start lies ahead, 2 = started and not ended, 4 = end has passed.
    private static int computeDateState(DateRange range) {
        Calendar calendar;
        (calendar = Calendar.getInstance()).set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long time = calendar.getTime().getTime();
        int state = 0;
        // -1 marks an open end. Both open gives 0. An open start gives 2 if the end is today or
        // later, else 4. An open end gives 2 or 1 from the start alone.
        if ((range.start == -1L) || (range.end == -1L)) {
            if (range.start != -1L)
                if (range.start <= time) state = 2;
                else state = 1;
            if (range.end == -1L) return state;
            if (range.end >= time) return state | 2;
            return state | 0x4;
        }
        // Example with both ends set: start yesterday and end tomorrow gives 2; start and end both
        // before midnight gives 4.
        if ((range.start <= time) && (range.end >= time)) return 2;
        if (range.start > time) state = 1;
        if (range.end < time) state |= 4;
        return state;
    }

    public static boolean isActiveDate(DateRange range) {
        // True only when the start lies after today's midnight.
        if ((computeDateState(range) & 1) > 0) return true;
        return false;
    }

    public static boolean isExpired(DateRange range) {
        if ((computeDateState(range) & 0x4) > 0) return true;
        return false;
    }

    public static boolean isUpcoming(DateRange range) {
        // True when the range has started and not ended, or when only an end is set and it has not
        // passed.
        if ((computeDateState(range) & 2) > 0) return true;
        return false;
    }

    public static boolean isImageOnly(TableSpec spec) {
        // Only the first cell of the only row is checked; a spec with any other number of rows is
        // never image-only.
        if ((spec.rows.length == 1)
                && ((spec.rows[0][0].equalsIgnoreCase("image")) || (spec.rows[0][0].equalsIgnoreCase("imageAnimation"))))
            return true;
        return false;
    }

    public static Image createTintedImage(int percent, int color, int width,
                                          int height) {
        int[] pixels;
        ColorMapper.applyColorAlpha(
                pixels = new int[width * height], Math.abs(percent * 255 / 100),
                color, -1);
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static Image scaleToHeight(Image image, int height) {
        // Keeps the aspect ratio. Example: a 100x50 image at height 20 becomes 40x20.
        return resizeImage(image, height * image.getWidth()
                / image.getHeight(), height);
    }

    public static Image resizeImage(Image image, int targetWidth, int targetHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image resized;
        Graphics graphics = (resized = Image.createImage(targetWidth,
                targetHeight)).getGraphics();
        for (int y = 0; y < targetHeight; y++)
            for (int x = 0; x < targetWidth; x++) {
                // Nearest-neighbour sampling: a one-pixel clip with the image shifted left by x -
                // x*width/targetWidth shows source pixel x*width/targetWidth at x. Example: width
                // 100 to 50 samples source 20 at target 10.
                graphics.setClip(x, y, 1, 1);
                graphics.drawImage(image, x - x * width / targetWidth, y - y * height
                        / targetHeight, Graphics.TOP | Graphics.LEFT);
            }
        // Returns an immutable copy of the drawn result.
        return Image.createImage(resized);
    }

    public static Image loadCachedImage(Hashtable cache, String prefix,
                                        String path, int width, int height) {
        Image image = null;
        // The cache key is prefix plus path, so the same file can be cached at different sizes
        // under different prefixes.
        if (cache.containsKey(new StringBuffer().append(prefix).append(path)
                .toString()))
            image = (Image) cache.get(new StringBuffer().append(prefix)
                    .append(path).toString());
        else
            try {
                // Loads the resource at "/" + path and rescales it only when it differs from the
                // requested size in either dimension.
                if ((image = Image.createImage(new StringBuffer().append("/")
                        .append(path).toString())).getWidth() != width
                        || image.getHeight() != height)
                    image = ScaledImage.scale(image, width, height, 1);
                cache.put(new StringBuffer().append(prefix).append(path)
                        .toString(), image);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(path);
            }
        return image;
    }

    public static boolean isEmpty(String s) {
        boolean empty = true;
        if ((null != s) && (!"".equalsIgnoreCase(s))) empty = false;
        return empty;
    }
}
