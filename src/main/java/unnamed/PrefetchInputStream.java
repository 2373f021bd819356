/*
 * Buffers a source InputStream in the inherited ByteArrayInputStream fields buf, pos and count.
 * The constructor fills buf from the source. fill moves unread bytes to the front and tops buf up
 * whenever a read asks for more than is buffered. IOExceptions from the source are swallowed, so
 * reads return whatever the buffer holds.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrefetchInputStream extends ByteArrayInputStream
{
	private final InputStream is;

	public PrefetchInputStream(InputStream is)
	{
		this(is, 8192);
	}

    private PrefetchInputStream(InputStream is, int buffersize)
    {
        super(allocateBuffer(buffersize));
        this.is = is;
        int read;
        try
        {
	        read = is.read(buf, 0, buf.length);
        }
        catch(IOException ex)
        {
        	read = 0;
        }
        // read returns -1 at end of stream, and that must not become a negative count.
        count = Math.max(read, 0);
    }

    /**
     * Halves the size after each OutOfMemoryError (8192, 4096, 2048 and so on) while it stays
     * above 10. Returns null if every attempt fails.
     */
    private static byte[] allocateBuffer(int minSize)
    {
    	int i = minSize;
    	byte[] buffer = null;
    	while(buffer == null && i > 10)
    	{
    		try
    		{
    			buffer = new byte[i];
    		}
    		catch(OutOfMemoryError ex)
    		{
    			i /= 2;
    		}
    	}
    	return buffer;
    }

    public final int read()
    {
    	try
        {
	        fill(1);
        }
        catch(IOException ex)
        {
        }
        return super.read();
    }

    // Moves the unread bytes to the start of the buffer and refills the rest from the source
    private void fill(int atLeast)
    	throws IOException
    {
    	int fillLevel;
        // With 3 bytes unread and atLeast 5, the 3 bytes move to index 0 and one source read of up
        // to buf.length - 3 bytes follows. That read may return fewer, so the caller can still get
        // less than it asked for.
        if((fillLevel = super.available()) < atLeast)
        {
        	System.arraycopy(buf, pos, buf, 0, fillLevel);
        	int fillSize = buf.length - fillLevel;
    		int read = is.read(buf, fillLevel, fillSize);
    		pos = 0;
    		count = fillLevel + Math.max(read, 0);
        }
    }

    public final synchronized int available()
    {
    	try
        {
	        return super.available() + is.available();
        }
        catch(IOException ex)
        {
        }
    	return super.available();
    }

    public final synchronized void close()
    	throws IOException
    {
    	super.close();
    	is.close();
    }

    public final boolean markSupported()
    {
    	return false;
    }

    public final synchronized int read(byte[] buffer, int i, int j)
    {
    	try
        {
	        fill(j);
        }
        catch(IOException ex)
        {
        	//ignore
        }
    	return super.read(buffer, i, j);
    }

    public final synchronized long skip(long l)
    {
    	long k;
    	// Skips buffered bytes first, then asks the source for the rest.
    	if((k = super.skip(l)) < l)
    	{
    		try
			{
    			return k + is.skip(l-k);
			}
			catch (IOException e)
			{
				return k;
			}
    	}
    	return k;
    }
}
