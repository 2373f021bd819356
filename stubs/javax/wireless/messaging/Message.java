/*
 * Stand-in, written for this project, for the JSR-120 Wireless Messaging API interface
 * javax.wireless.messaging.Message (no served package provides JSR-120 for MicroEmulator 2.0.4).
 * It has no members: the project only loads it by name (SmsSender) and passes it on.
 */
package javax.wireless.messaging;

/** A message sent through a MessageConnection. */
public interface Message {
}
