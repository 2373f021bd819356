/*
 * Stand-in, written for this project, for the MicroEmulator connection of the "sms:" scheme:
 * MicroEmulator 2.0.4's Connector loads org.microemu.cldc.<scheme>.Connection and opens it
 * through org.microemu.microedition.io.ConnectionImplementation; it ships none for "sms:".
 * Implements the JSR-120 MessageConnection stand-in. Sending records the message as one line,
 * its address (the URL opened, "sms://<number>"), a tab and its text, appended to the file named
 * by the system property sms.log, or printed to standard output when that is not set. A message
 * to "sms://" with no number is refused (IllegalArgumentException), as WMA's send refuses it.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		this.address = name;
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		// As WMA's send, a message with no destination address is refused.
		if (address.length() <= "sms://".length()) {
			throw new IllegalArgumentException("no destination address: " + address);
		}
		String line = address + "\t" + ((Text) msg).text;
		String log = System.getProperty("sms.log");
		if (log == null) {
			System.out.println(line);
			return;
		}
		synchronized (Connection.class) {
			Writer out = new OutputStreamWriter(new FileOutputStream(log, true), "UTF-8");
			try {
				out.write(line + "\n");
			} finally {
				out.close();
			}
		}
	}

	public void close() throws IOException {
	}

	/** The text message newMessage hands out. */
	static final class Text implements TextMessage {
		String text;

		public void setPayloadText(String data) {
			this.text = data;
		}
	}
}
