/*
 * Loads one feed's item list on a background thread that the constructor starts, so creating an
 * instance is the only call needed. run first checks the shared static feedCache. On a miss it
 * POSTs a "feedget" request tree to the server's midlet endpoint, turns each child of the reply
 * tree into a ChannelItem and caches the resulting ItemList. Success is reported to the callback
 * as event 1 with {feedId, ItemList}. A security or I/O failure is reported as event -1 with an
 * empty array.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class FeedFetcher implements Runnable {
    /**
     * Shared by every fetcher and keyed by feed id, so any instance can answer from another
     * instance's download.
     */
    public static Hashtable feedCache = new Hashtable();
    private String feedId;
    private ActionListener callback;

    public FeedFetcher(String feedId, ActionListener callback) {
        this.feedId = feedId;
        this.callback = callback;
        // The thread starts inside the constructor, so the callback may fire before the caller's
        // next statement runs.
        new Thread(this, "RSSProducer").start();
    }

    public final void run() {
        System.out.println("Begin RSSProducer");
        HttpConnection connection = null;
        try {
            // Only a missing entry triggers a request; a cached list is returned as is, with no
            // expiry.
            if (feedCache.get(this.feedId) == null) {
                connection = (HttpConnection) Connector
                        .open(MIDlet.server + "/app/midlet.do");
                connection.setRequestMethod(HttpConnection.POST);
                DataOutputStream stream = connection.openDataOutputStream();
                TreeNode request;
                (request = new TreeNode("feedget")).setAttribute("feedid", this.feedId);
                // The "sha" attribute carries the current time in milliseconds, so two requests
                // for the same feed never send identical bodies.
                request.setAttribute("sha", new StringBuffer().append("")
                        .append(System.currentTimeMillis()).toString());
                // The request must be written and flushed before the response stream is opened;
                // the reply is read only after the request body has gone out.
                MessageTypes.registry.writeTag(request, stream);
                stream.flush();
                DataInputStream in = connection
                        .openDataInputStream();
                TreeNode response;
                TreeNode[] children;
                ChannelItem[] items = new ChannelItem[(children = (response = MessageTypes.registry
                        .readTag(new StreamReader(in))).children).length];
                int i = 0;
                for (int i1 = 0; i1 < children.length; i1++)
                    items[i++] = new ChannelItem(children[i1]);
                ChannelItem[] items1 = new ChannelItem[i];
                System.arraycopy(items, 0, items1, 0, i);
                // The cache key comes from the reply's feedid, not the requested one. If the two
                // differ, later requests for the requested id miss the cache and fetch again.
                String replyFeedId = (String) response.getAttribute("feedid");
                ItemList itemList = new ItemList(replyFeedId, items1);
                feedCache.put(replyFeedId, itemList);
                this.callback.onEvent(1,
                        new Object[]{replyFeedId, itemList});
            } else {
                this.callback.onEvent(1,
                        new Object[]{this.feedId,
                                feedCache.get(this.feedId)});
            }
        } catch (SecurityException e) {
            this.callback.onEvent(-1, new Object[0]);
        } catch (IOException e) {
            this.callback.onEvent(-1, new Object[0]);
        } finally {
            // The connection is closed on every path, including errors, and a failure during close
            // is ignored.
            if (connection != null) try {
                connection.close();
            } catch (IOException e) {
            }
        }
        System.out.println("Finished RSSProducer");
    }
}
