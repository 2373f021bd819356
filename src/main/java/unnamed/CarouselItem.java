package unnamed;

/**
 * One item of a Carousel or an image gallery: the label (also its link), the small icon and the
 * large preview, each a resource path that doubles as the image cache key.
 */
public final class CarouselItem {
    public String label;
    public String iconKey;
    public String previewKey;
    public String imagePath;
}
