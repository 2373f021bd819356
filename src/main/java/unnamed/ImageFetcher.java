/*
 * Fetches one image on its own thread, which the constructor starts. If the shared static store
 * already holds the image, it is put into the slot straight away. Otherwise the feed id, image id
 * and size are POSTed to the server. The returned bytes are stored, and the stored image goes to
 * the callback as event 3 together with its id.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ImageFetcher implements Runnable {

	private SyncSlot listener;

	private String imageId;

	private String feedId;

	private int width;

	private int height;

	private ActionListener callback;

	private static ImageCache imageStore = new ImageCache();

	public ImageFetcher(SyncSlot consumer, String feedid, String imageid,
			int width, int height, ActionListener caller) {
		this.listener = consumer;
		this.feedId = feedid;
		this.imageId = imageid;
		this.width = width;
		this.height = height;
		this.callback = caller;

		// The thread starts before the constructor returns, so every field must be set above this
		// line.
		new Thread(this, "RSSImageProducer").start();
	}

	public final void run() {
		HttpConnection connection = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		try {
			Object o = imageStore.get(imageId);
			if (o == null) {
				String url = MIDlet.server + "/service/midlet.do";

				connection = (HttpConnection) Connector
						.open(url);
				connection.setRequestMethod(HttpConnection.POST);

				os = connection.openDataOutputStream();
				TreeNode request = new TreeNode("imageget");
				request.setAttribute("feedid", feedId);
				request.addChild(new TreeNode("imageid")
						.setValue(imageId));
				request.addChild(new TreeNode("width")
						.setValue(new Integer(width)));
				request.addChild(new TreeNode("height")
						.setValue(new Integer(height)));

				// The request tree is written through the shared registry, and the reply is read
				// back through the same registry.
				MessageTypes.registry.writeTag(request, os);

				os.flush();

				is = connection.openDataInputStream();
				StreamReader sr = new StreamReader(is);
				TreeNode response = MessageTypes.registry.readTag(sr);

				String iid = (String) response.getChild("imageid").value;
				byte[] data = (byte[]) response.getChild("imagedata").value;

				System.out.println(iid);

				// Stored under the id taken from the reply, which is also the id passed to the
				// callback.
				imageStore.putBytes(iid, data);
				callback.onEvent(3, new Object[] {
						iid, imageStore.get(iid) });
				return;
				
			}else{
				listener.put(new Object[] { imageId, imageStore.get(imageId) });

			}
			

		} catch (IOException ioex) {

		} finally {
			// The streams and the connection are closed on every path; errors from close are
			// dropped.
			try {
				if (os != null) os.close();
				if (is != null) is.close();
				if (connection != null) connection.close();
			} catch (IOException e) {
			}
		}

	}
}
