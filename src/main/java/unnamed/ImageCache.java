package unnamed;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A cache mapping names to images.
 */
public final class ImageCache
{

	/*
	 * The table storing the entries.
	 */
	private Hashtable entries = new Hashtable();


	/**
	 * Values are Image objects from put or Entry objects from putUrl and putBytes. getImage
	 * returns only the former.
	 */
	public final void put(String key, Image image)
	{
		entries.put(key, image);
	}

	/**
	 * Registers an image resource to be loaded on demand.
	 */
	public final void putUrl(String key, final String url, final int w, final int h)
	{
		entries.put(key, new Entry()
		{
			{
				path = url;
				data = null;
				this.width = w;
				this.height = h;
			}
		});
	}


	public final void remove(String key)
	{
		entries.remove(key);
	}

	/**
	 * Gets an Image from the cache that matches the given key.
	 * @param key The key for the object to be retrieved from the cache.
	 * @return An Image matching the given key or null if none exists.
	 */
	public final Image getImage(String key)
	{
		if (entries.containsKey(key))
		{
			Object o = entries.get(key);
			if (o instanceof Image)
			{
				return (Image)o;
			}
		}

		return null;
	}

	/**
	 * Gets a ScaledImage, loading it if it is not in memory.
	 * @param imgname The key for the object to be retrieved from the cache.
	 * @return A ScaledImage matching the given key or null if none exists.
	 */
	public final ScaledImage get(String imgname)
	{
		return load(imgname, true);
	}


	/**
	 * Loads an image from the cache.
	 * @param imgname The name identifying the image.
	 * @param raise <b>false</b> if an OutOfMemoryError should be rethrown
	 * @return The loaded image or null.
	 */
	private ScaledImage load(String imgname, boolean raise)
	{
		ScaledImage img = null;
		Entry entry;

		// The cast assumes an Entry, so get on a key added with put throws ClassCastException.
		if ((entry = (Entry)entries.get(imgname)) != null)
		{
			if (entry.cached != null)
			{
				img = (ScaledImage)entry.cached.get();
			}

			// A cleared weak reference means decoding again from the source.
			if (img == null)
			{
				return decodeEntry(entry, raise);
			}
		}

		return img;
	}



	private static ScaledImage decodeEntry(Entry entry, boolean raise)
	{
		ScaledImage img = null;
		try
		{
			if (entry.path != null)
			{
				img = new ScaledImage(Image.createImage(entry.path));				
				// Resizes only toward a nonzero target that differs by more than 5 pixels: a 100
				// target keeps a 104 image but rescales a 107 one.
				boolean resize = entry.width != 0 && Math.abs(entry.width - img.getWidth()) > 5;
				resize |= entry.height != 0 && Math.abs(entry.height - img.getHeight()) > 5;
				if (resize)
				{
					img = img.scaleTo(entry.width, entry.height, 1);
				}
				entry.cached = new WeakReference(img);
			}
			else if (entry.data != null)
			{
				if (entry.width != 0 && entry.height != 0)
				{
					img = new ScaledImage(Image.createImage(entry.data, 0, entry.data.length), entry.width, entry.height, 1);
				}
				else
				{
					img = new ScaledImage(Image.createImage(entry.data, 0, entry.data.length));
				}
				entry.cached = new WeakReference(img);
			}
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();

			// get passes true, so on that path the error is printed and null is returned instead
			// of thrown.
			if (!raise)
				throw e;
		}
		catch (IOException e)
		{
			// The entry stays, so the next get tries loading the path again.
			e.printStackTrace();
		}

		return img;
	}




	/**
	 * Refers to an image, either by resource path or by its encoded bytes,
	 * along with a weak reference to the decoded image.
	 */
	private static class Entry
	{
		/** Resource path of the image. */
		public String path;
		
		/** Encoded image data. */
		public byte[] data;
		public int width;
		public int height;

		/** The image. Held with a weak reference to avoid memory leaking. */
		public WeakReference cached;
	}


	private void putData(String name, byte[] data, int width, int height)
	{
		final byte[] bytes = data;
		final int w = width;
		final int h = height;
		entries.put(name, new Entry()
		{
			{
				path = null;
				data = bytes;
				
				width = w ;
				height = h;
			}
		});
		
		// Decoding at once checks the bytes. A failure that escapes, such as
		// IllegalArgumentException for invalid data, removes the entry.
		try {
			get(name);	
		} catch (Throwable e) { e.printStackTrace(); 	entries.remove(name);}
		
	}

	/**
	 * associate byte representation of the image with a name (i.e. number in the feed, etc)
	 * @param key
	 * @param bytes
	 */
	public final void putBytes(String key, byte[] bytes)
	{
		putData(key, bytes, 0, 0);
	}

}
