/*
 * Stand-in, written for this project, for the JSR-120 Wireless Messaging API interface
 * javax.wireless.messaging.TextMessage, with only the member the project calls.
 */
package javax.wireless.messaging;

/** A message whose payload is text. */
public interface TextMessage extends Message {

	/** Sets the text to send. */
	void setPayloadText(String data);
}
