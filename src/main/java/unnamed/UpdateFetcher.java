/*
 * Asks the server, on its own thread started by the constructor, whether an update exists for the
 * given app and build. The POST carries the app id, the build id and whether the device is a
 * BlackBerry. The reply's jad, jar and buildid values fill an UpdateInfo, which is put into the
 * slot. On an IOException or any other exception, an empty UpdateInfo is put instead.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class UpdateFetcher implements Runnable {

	private SyncSlot callback;

	private String appId;

	private String buildId;

	public UpdateFetcher(SyncSlot consumer, String appid, String buildid) {
		this.callback = consumer;
		this.appId = appid;
		this.buildId = buildid;

		new Thread(this, "UpdateProducer").start();
	}

	public final void run() {

		HttpConnection connection = null;

		try {
			String getUrl = MIDlet.server + "/service/midlet.do";
			connection = (HttpConnection) Connector.open(getUrl);
			connection.setRequestMethod(HttpConnection.POST);

			DataOutputStream os = connection.openDataOutputStream();
			TreeNode request = new TreeNode("updateget");
			request.addChild(new TreeNode("appid").setValue(appId));
			request.addChild(new TreeNode("buildid").setValue(buildId));
			request.addChild(new TreeNode("bb")
					.setValue(String.valueOf(GekkoMIDlet.isBlackBerry())));

			MessageTypes.registry.writeTag(request, os);

			os.flush();

			DataInputStream is = connection.openDataInputStream();
			StreamReader sr = new StreamReader(is);
			TreeNode response = MessageTypes.registry.readTag(sr);

			TreeNode jadNode = response.getChild("jad");
			String jad = (String) jadNode.value;

			TreeNode idNode = response.getChild("buildid");
			String id = (String) idNode.value;

			UpdateInfo update = new UpdateInfo();
			update.jadName = jad;
			update.jarName = (String) response.getChild("jar").value;
			update.buildId = id;
			callback.put(update);

		} catch (IOException ex) {
			// Network or stream errors also put an empty UpdateInfo, so the slot receives a value
			// on this path as well.
			callback.put(new UpdateInfo());
		} catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
			// A reply without jad, jar and buildid (no newer build) leaves the update empty
			callback.put(new UpdateInfo());
		} finally {
			if (connection != null) {
				try {
					// Errors from close are ignored, so they cannot replace the result already
					// put.
					connection.close();
					connection = null;
				} catch (IOException e) {

				}
			}
		}
	}
}
