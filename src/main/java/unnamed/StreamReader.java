/*
 * Wraps a DataInputStream and reports how many bytes each read call consumes through the inherited
 * arm() and fireIfArmed() pair, passing the count as an Integer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Simple stream decorator that tracks the number of bytes read
    from the decorated stream. */
public final class StreamReader extends Trigger {
	private DataInputStream input;

	public StreamReader(DataInputStream input) {
		this.input = input;
	}

	private void countBytes(int numBytes) {
		arm();
		fireIfArmed(new Integer(numBytes));
	}

	public final int read(byte[] b, int offset, int len) throws IOException {
		// Reports the requested len before reading, not the count the stream actually returns.
		countBytes(len);
		return input.read(b, offset, len);
	}

	public final int readInt() throws IOException {
		countBytes(4);
		return input.readInt();
	}

	public final long readLong() throws IOException {
		countBytes(8);
		return input.readLong();
	}

	public final String readUtfString() throws IOException {
		String retval = input.readUTF();
		// The count is two bytes for the length prefix plus the length of the string's getBytes()
		// result.
		countBytes(2 + retval.getBytes().length);
		return retval;
        }

}
