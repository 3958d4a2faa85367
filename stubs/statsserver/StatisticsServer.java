// Replacement for the statistics server, which can't be had here. It listens on this machine's
// port 8087 (stubs/hosts points receive.sdk.example and stats-collector.example at it), reads each
// line as a JSON message, records and prints it, and answers with the message's action and how
// many messages of that action it has recorded.
package statsserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsServer {
	public static final int PORT = 8087;
	private static StatisticsServer server;
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final ServerSocket serverSocket;

	private StatisticsServer() throws IOException {
		serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread accepter = new Thread("statistics-server") {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread() {
							@Override
							public void run() {
								serve(socket);
							}
						}.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accepter.setDaemon(true);
		accepter.start();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized StatisticsServer start() throws IOException {
		if (server == null) {
			server = new StatisticsServer();
		}
		return server;
	}

	/** Stops the running server, so that sends fail until start is called again. */
	public static synchronized void stop() throws IOException {
		server.serverSocket.close();
		server = null;
	}

	/** The messages recorded so far, oldest first. */
	public synchronized List<JSONObject> messages() {
		return new ArrayList<JSONObject>(messages);
	}

	public synchronized void clear() {
		messages.clear();
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				out.write((record(line) + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			socket.close();
		} catch (IOException e) {
			System.out.println("statistics server: " + e);
		}
	}

	private synchronized String record(String line) {
		try {
			JSONObject message = new JSONObject(line);
			messages.add(message);
			System.out.println("statistics server recorded: " + message);
			String action = message.optString("action");
			int count = 0;
			for (JSONObject m : messages) {
				if (action.equals(m.optString("action"))) {
					count++;
				}
			}
			return new JSONObject().put("code", 0).put("action", action).put("count", count).toString();
		} catch (JSONException e) {
			return "{\"code\":1,\"error\":" + JSONObject.quote(e.getMessage()) + "}";
		}
	}
}
