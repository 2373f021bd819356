/*
 * Stand-in, written for this project, for the JSR-120 Wireless Messaging API interface
 * javax.wireless.messaging.MessageConnection, with only the members the project calls
 * (close() comes from javax.microedition.io.Connection).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** A connection, opened on an "sms://" address, that sends messages. */
public interface MessageConnection extends Connection {

	/** Type name of a text message for newMessage. */
	String TEXT_MESSAGE = "text";

	/** Creates an empty message of the given type, addressed to this connection's address. */
	Message newMessage(String type);

	/** Sends the message. */
	void send(Message msg) throws IOException;
}
