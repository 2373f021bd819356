package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Caches text renderers built from loaded sources. When memory is low or no
 * source is loaded, the renderers of the base loader are used instead.
 */
public final class FrameCache extends Loader {

	/** True when only the base renderers are used */
	private boolean lowMemory = false;

	private Vector sources;
	private Vector renderers;

	public FrameCache(Environment root) {
		super(root);
		sources = new Vector();
		renderers = new Vector();

		if (Device.getPlatformVersion() < 4) {
			lowMemory = true;
		}
	}

	/**
	 * Gets a renderer for the given key, source and flags, reusing a cached one
	 * where possible.
	 */
	public final TextRenderer getRenderer(int key, int source, int flags) {

		if (lowMemory) {
			// If we have low memory we always use base implementation
			return fallback.getRenderer(key, source, flags);
		}

		if (key < 0) {
			key = fallback.resolveKey(key);
		}
		for (int i = 0; i < renderers.size(); ++i) {

			CachedRenderer renderer = (CachedRenderer) renderers.elementAt(i);

			if (matches(source, renderer)
					&& ((renderer.flags & flags) == flags)
					&& renderer.key == key) {
				return renderer;
			}
		}

		if (sources == null || sources.size() == 0) {
			return fallback.getRenderer(key, source, flags);
		}

		return createRenderer(key, source, flags);
	}

	private TextRenderer createRenderer(int key, int source, int flags) {

		// Find a source matching the requested flags
		RssReader match = null;
		for (int r = 0; r < sources.size(); ++r) {
			int rflags = ((RssReader) sources.elementAt(r)).revision;

			if ((rflags & flags) == flags) {
				match = (RssReader) sources.elementAt(r);
				break;
			}
		}
		if (match == null) {
			// Default to first one if no match is found
			match = (RssReader) sources.elementAt(0);
		}

		// Create and cache the renderer
		CachedRenderer renderer = new CachedRenderer(this, match, key, source,
				match.revision);

		renderers.addElement(renderer);
		return renderer;
	}

	/**
	 * Loads a source from the stream and registers it under the given revision.
	 * 
	 * @param in
	 * @param revision
	 */
	public final void addSource(InputStream in, int revision) {
		RssReader rss = new RssReader(in);
		loadSource(rss, revision);
	}

	private void loadSource(RssReader rss, int revision) {

		if (lowMemory)
			return;

		try {
			rss.load();
		} catch (IOException ex) {
			ex.printStackTrace();
			this.releaseAll();
			return;
		} catch (OutOfMemoryError ex) {
			rss.unload();
			System.gc();
			this.releaseAll();
			return;
		}

		rss.revision = revision;
		sources.addElement(rss);
	}

	public final void setIndex(int index) {
		super.setIndex(index);
	}

	public final void releaseAll() {
		super.releaseAll();

		lowMemory = true;

		// Point every cached renderer at the base implementation
		for (int i = 0; i < renderers.size(); ++i) {
			CachedRenderer renderer = (CachedRenderer) renderers
					.elementAt(i);
			TextRenderer direct = fallback.getRenderer(renderer.key,
					renderer.source, renderer.flags);
			renderer.setRenderer(direct);
		}
	}
}
