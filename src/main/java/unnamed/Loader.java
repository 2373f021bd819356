package unnamed;

/**
 * Source of text renderers. A renderer is asked for by key (the size), source
 * (the colour) and flags (bold, italic, underlined). Loaders that draw their own
 * glyphs fall back to the system fonts of an Environment.
 */
public abstract class Loader {

	/** The system fonts used when this loader cannot serve a request */
	protected Environment fallback;

	public Loader() {
	}

	public Loader(Environment fallback) {
		this.fallback = fallback;
	}

	/**
	 * Gets a renderer for the given size key, colour and font flags.
	 */
	public abstract TextRenderer getRenderer(int key, int source, int flags);

	/**
	 * True when the renderer paints in the given colour. Only the RGB part
	 * counts, so black given as 0 and as 0xFF000000 match.
	 */
	public boolean matches(int source, TextRenderer renderer) {
		return (source & 0xFFFFFF) == (renderer.source & 0xFFFFFF);
	}

	/** Selects the active source; the base loader has only one. */
	public void setIndex(int index) {
	}

	/** Drops what the loader holds; the base loader holds nothing. */
	public void releaseAll() {
	}
}
