/*
 * Starts a background thread on construction that POSTs the data table to the server's quiz
 * endpoint as a questions_get tree with one question child per entry, then reads the reply tree
 * and puts its status attribute into the notifier slot. The caught failure paths also put an empty
 * status there, so a consumer waiting on the slot is released. An IOException shows a retry
 * message; other exceptions go to errorListener.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class QuizUploader implements Runnable{
	private SyncSlot notifier;
	private Hashtable data;
	public ActionListener errorListener;
	public QuizUploader(SyncSlot notifier, Hashtable data, ActionListener errorListener){
		this.data = data;
		this.notifier = notifier;
		this.errorListener = errorListener;
		// The thread starts only after all fields are assigned, so run sees them set.
		new Thread(this, "QuizzProducer").start();
	}
	public final void run(){
		HttpConnection http = null;
		try{
							http = (HttpConnection)Connector.open(MIDlet.server + "/quizserver/midlet.do");
							http.setRequestMethod(HttpConnection.POST);
							DataOutputStream out = http.openDataOutputStream();
							TreeNode request = new TreeNode("questions_get");
							Enumeration keys = data.keys();
							while (keys.hasMoreElements()) {
								TreeNode question = new TreeNode("question");
								Object key = keys.nextElement();
								Object value = data.get(key);
								// Keys and values must be Strings; any other type fails the cast
								// and lands in the generic catch.
								question.setAttribute("id", (String)key);
								question.setAttribute("value", (String)value);
								request.addChild(question);
							}
							// The request is written to the stream twice
							MessageTypes.registry.writeTag(request, out);
							out.flush();

							MessageTypes.registry.writeTag(request, out);
							out.flush();

							DataInputStream in = http.openDataInputStream();
							TreeNode response;
							response = MessageTypes.registry.readTag(new StreamReader(in));
							// A reply without a status attribute throws NullPointerException here
							// and ends in the generic catch, which hands the notifier an empty status.
							String value = response.getAttribute("status").toString();
							notifier.put(new Object[]{value});
	} catch(IOException n){
		// Network or stream failures show a retry message with a back label on the current page.
		GameView.currentPage.sendMessageWithId(Texts.retryMessage, "", Labels.back, GekkoMIDlet.itemSpacing);
		// The consumer waits on the slot: it gets an empty status.
		notifier.put(new Object[]{""});
	}catch(Exception n){
				System.out.println("Error : " + n.getMessage());
				// Any other failure is reported to errorListener with code -1 and no arguments.
				errorListener.onEvent(-1, new Object[0]);
				notifier.put(new Object[]{""});
	}finally{
		// The connection is closed on every path, and errors from closing are ignored.
		if(http != null){
			try { 
				http.close();
			} catch (IOException e) {}
		}
	}
	}
}
