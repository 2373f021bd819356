/*
 * Parses a binary container from a stream: a magic number, a chunk count and a revision, then a
 * key, a size and a VectorShape for each chunk. load closes the input and drops its reference, and
 * unload releases the parsed arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RssReader {
	public int chunkTotal;
	public VectorShape[] chunks;
	public int[] keys;
	public int[] sizes;
	public int revision;
	private InputStream input;

	public RssReader(InputStream in) {
		input = in;
	}

	public final void load() throws IOException {
		DataInputStream dis = new DataInputStream(new PrefetchInputStream(input));
		int magic = dis.readInt();
		if (magic != 0x24224273) {
			throw new IOException("Wrong magic");
		}
		int chunkCount = dis.readInt();
		revision = dis.readInt();
		chunks = new VectorShape[chunkCount];
		keys = new int[chunkCount];
		sizes = new int[chunkCount];
		// Nothing skips by the stored size, so each VectorShape must read exactly its own bytes.
		for (int i = 0; i < chunkCount; i++) {
			keys[i] = dis.readInt();
			sizes[i] = dis.readInt();
			chunks[i] = new VectorShape(dis);

		}
		try {
			dis.close();
		} catch (Exception ex) {
		}
		input = null;
	}

	public final void unload() {
		chunks = null;
		keys = null;
		sizes = null;
	}

}
