/*
 * Sends one text message on a background thread and reports the result to an optional listener.
 * Success calls onDone, and any exception calls onCancel. send stores the target and text in
 * fields, and the worker thread reads them when it runs.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender {

    private NavigationListener listener;

    private String address;

    private String text;

    public final void send(NavigationListener listener, String number, String text) {
        this.listener = listener;
        this.address = "sms://" + number;
        this.text = text;

        final SmsSender self = this;
        Thread t = new Thread() { public final void run() {
            runSend(self);
        }};
        t.start();
    }

    private void sendMessage() {
        try {
            // Fails on devices without the wireless messaging API.
            Class.forName("javax.wireless.messaging.Message");
            // Opening, sending and closing all take place on the worker thread, so send returns at
            // once.
            MessageConnection sender = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) sender.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            sender.send(message);
            sender.close();

            if(listener != null) {
                listener.onDone();
            }
        } catch (Exception e) {
            // Any exception, including a missing messaging class, is reported as onCancel.
            if(listener != null) {
                listener.onCancel();
            }
        }
    }

    public static void runSend(SmsSender sms) {
        sms.sendMessage();
    }
}
