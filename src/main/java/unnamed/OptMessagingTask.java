package unnamed;

import com.veltenia.brochure.MIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts the opt-in request (sendoptmessaging) on its own thread and hands the reply's
 * "complete" code, an Integer, to the slot: 200 means the opt-in was accepted. Any failure
 * puts -1, so the waiting consumer always gets a value.
 */
public final class OptMessagingTask implements Runnable {

	private SyncSlot slot;

	private ShareInfo info;

	public OptMessagingTask(SyncSlot consumer, ShareInfo info) {
		this.slot = consumer;
		this.info = info;

		new Thread(this, "OptMessagingProducer").start();
	}

	public final void run() {

		int status = -1;
		HttpConnection connection = null;

		try {
			String postUrl = MIDlet.server + "/service/midlet.do";
			connection = (HttpConnection) Connector.open(postUrl);
			connection.setRequestMethod(HttpConnection.POST);

			DataOutputStream os = connection.openDataOutputStream();
			TreeNode request = new TreeNode("sendoptmessaging");
			request.addChild(new TreeNode("pagename").setValue(text(info.pageName)));
			request.addChild(new TreeNode("appname").setValue(text(info.appName)));
			request.addChild(new TreeNode("phonemodel").setValue(text(info.phoneModel)));
			request.addChild(new TreeNode("smstitle").setValue(text(info.smsTitle)));
			// userid is an int tag
			request.addChild(new TreeNode("userid")
					.setValue(new Integer(Integer.parseInt(info.userId))));

			MessageTypes.registry.writeTag(request, os);

			os.flush();

			DataInputStream is = connection.openDataInputStream();
			TreeNode response = MessageTypes.registry.readTag(new StreamReader(is));

			status = ((Integer) response.getChild("complete").value).intValue();

		} catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {

				}
			}
			slot.put(new Integer(status));
		}
	}

	/**
	 * A null string would be written as a header with no value, which the reader cannot
	 * follow, so it is sent as "".
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}
}
