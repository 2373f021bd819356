/*
 * Stand-in, written for this project, for the brochure's HTTP server: answers the MIDlet's POSTs to
 * /app/midlet.do, /service/midlet.do and /quizserver/midlet.do on 127.0.0.1 in the MIDlet's own
 * binary format (one tag in, one tag out; the project's TagRegistry/MessageTypes read the requests
 * and write the replies where they fit). It works from the files of a data folder:
 *   feeds.txt   feedget -> feedreply: one item a line, tab-separated: feedid link title desc image timestamp
 *   images/     imageget -> imagereply: the bytes of the file images/<imageid>
 *   builds.txt  updateget -> updatereply: one build a line, tab-separated: appid buildid jad jar
 *   answers.txt questions_get -> questions_reply "200": each upload appended as one line of id=value, tab-separated
 *   optin.txt   sendoptmessaging -> recieveoptmessaging 200: each appended as one line
 *               pagename appname phonemodel smstitle userid, tab-separated
 * Usage: java -cp "target/classes:$(cat target/classpath.txt)" server.BrochureServer PORT DATADIR
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.MessageTypes;
import unnamed.StreamReader;
import unnamed.TreeNode;

public class BrochureServer implements HttpHandler {

	private File dir;

	/** The tags each address answers; another tag gets 404. */
	private String[] tags;

	private BrochureServer(File dir, String[] tags) {
		this.dir = dir;
		this.tags = tags;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("BrochureServer on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on 127.0.0.1 (port 0: a free one) and returns it. */
	public static HttpServer start(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/midlet.do", new BrochureServer(dir, new String[] { "feedget" }));
		server.createContext("/service/midlet.do", new BrochureServer(dir,
				new String[] { "imageget", "updateget", "sendoptmessaging" }));
		server.createContext("/quizserver/midlet.do", new BrochureServer(dir, new String[] { "questions_get" }));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			TreeNode request = MessageTypes.registry.readTag(
					new StreamReader(new DataInputStream(exchange.getRequestBody())));
			System.out.println("BrochureServer " + exchange.getRequestURI().getPath() + ": " + request.name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (!answers(request.name) || !reply(request, out)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			out.flush();
			exchange.sendResponseHeaders(200, bytes.size());
			OutputStream body = exchange.getResponseBody();
			body.write(bytes.toByteArray());
			body.close();
		} catch (IOException e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	private boolean answers(String tag) {
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/** Writes the reply to request; false when there is nothing to answer with (404). */
	private boolean reply(TreeNode request, DataOutputStream out) throws IOException {
		if (request.name.equals("feedget")) {
			return feed(request, out);
		} else if (request.name.equals("imageget")) {
			return image(request, out);
		} else if (request.name.equals("updateget")) {
			return update(request, out);
		} else if (request.name.equals("questions_get")) {
			StringBuffer line = new StringBuffer();
			for (int i = 0; request.children != null && i < request.children.length; i++) {
				TreeNode question = request.children[i];
				line.append(i == 0 ? "" : "\t").append(question.getAttribute("id")).append('=')
						.append(question.getAttribute("value"));
			}
			append("answers.txt", line.toString());
			TreeNode reply = new TreeNode("questions_reply");
			reply.setAttribute("status", "200");
			MessageTypes.registry.writeTag(reply, out);
			return true;
		} else {
			append("optin.txt", value(request, "pagename") + "\t" + value(request, "appname") + "\t"
					+ value(request, "phonemodel") + "\t" + value(request, "smstitle") + "\t"
					+ value(request, "userid"));
			TreeNode reply = new TreeNode("recieveoptmessaging");
			reply.addChild(new TreeNode("complete").setValue(new Integer(200)));
			MessageTypes.registry.writeTag(reply, out);
			return true;
		}
	}

	/**
	 * feedreply {title, feedid, sha} with one item {link, title, desc, image, timestamp} per line of
	 * the feed; feeds.txt names no feed title, so the title is the feed id. Written by hand: the
	 * registry writes "timestamp" under both of its ids (17 and 21).
	 */
	private boolean feed(TreeNode request, DataOutputStream out) throws IOException {
		String feedId = (String) request.getAttribute("feedid");
		Vector items = new Vector();
		Vector lines = lines("feeds.txt");
		for (int i = 0; i < lines.size(); i++) {
			String[] cells = split((String) lines.elementAt(i));
			if (cells.length == 6 && cells[0].equals(feedId)) {
				items.addElement(cells);
			}
		}
		if (items.isEmpty()) {
			return false;
		}
		out.writeInt((1 << 8) + 0);
		out.writeInt(items.size());
		out.writeUTF(feedId);
		out.writeUTF(feedId);
		out.writeUTF((String) request.getAttribute("sha"));
		String[] names = { "link", "title", "desc", "image" };
		for (int i = 0; i < items.size(); i++) {
			String[] cells = (String[]) items.elementAt(i);
			out.writeInt((4 << 8) + 0);
			out.writeInt(5);
			for (int j = 0; j < names.length; j++) {
				MessageTypes.registry.writeTag(new TreeNode(names[j]).setValue(cells[j + 1]), out);
			}
			out.writeInt((17 << 8) + 1);
			out.writeUTF(cells[5]);
		}
		return true;
	}

	/** imagereply {imageid, imagedata}; imagedata is type 5: length, bytes. */
	private boolean image(TreeNode request, DataOutputStream out) throws IOException {
		String imageId = value(request, "imageid");
		File file = new File(new File(dir, "images"), new File(imageId).getName());
		if (!file.isFile()) {
			return false;
		}
		byte[] data = read(file);
		out.writeInt((3 << 8) + 0);
		out.writeInt(2);
		MessageTypes.registry.writeTag(new TreeNode("imageid").setValue(imageId), out);
		MessageTypes.registry.writeTag(new TreeNode("imagedata").setValue(data), out);
		return true;
	}

	/** updatereply {jad, jar, buildid} of the app's newest build when newer than the one asked about, else empty. */
	private boolean update(TreeNode request, DataOutputStream out) throws IOException {
		String appId = value(request, "appid");
		String[] newest = null;
		Vector lines = lines("builds.txt");
		for (int i = 0; i < lines.size(); i++) {
			String[] cells = split((String) lines.elementAt(i));
			if (cells.length == 4 && cells[0].equals(appId)
					&& (newest == null || Integer.parseInt(cells[1]) > Integer.parseInt(newest[1]))) {
				newest = cells;
			}
		}
		TreeNode reply = new TreeNode("updatereply");
		if (newest != null && Integer.parseInt(newest[1]) > Integer.parseInt(value(request, "buildid"))) {
			reply.addChild(new TreeNode("jad").setValue(newest[2]));
			reply.addChild(new TreeNode("jar").setValue(newest[3]));
			reply.addChild(new TreeNode("buildid").setValue(newest[1]));
		}
		MessageTypes.registry.writeTag(reply, out);
		return true;
	}

	private static String value(TreeNode node, String child) {
		TreeNode found = node.getChild(child);
		return found == null ? null : String.valueOf(found.value);
	}

	private static String[] split(String line) {
		Vector cells = new Vector();
		int start = 0;
		for (int tab; (tab = line.indexOf('\t', start)) >= 0; start = tab + 1) {
			cells.addElement(line.substring(start, tab));
		}
		cells.addElement(line.substring(start));
		String[] result = new String[cells.size()];
		cells.copyInto(result);
		return result;
	}

	private Vector lines(String name) throws IOException {
		Vector lines = new Vector();
		File file = new File(dir, name);
		if (file.isFile()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (line.length() > 0) {
						lines.addElement(line);
					}
				}
			} finally {
				in.close();
			}
		}
		return lines;
	}

	private static byte[] read(File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	private synchronized void append(String name, String line) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name), true), "UTF-8");
		try {
			out.write(line + "\n");
		} finally {
			out.close();
		}
	}
}
