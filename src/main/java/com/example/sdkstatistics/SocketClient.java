/*
 * Each sendMsg opens a new TCP connection to the host and port, writes the JSON message as one
 * newline-terminated UTF-8 line, flushes it and blocks until the answering line arrives. The
 * socket is kept in a field so that closeSocket, called afterwards, can close it.
 */
package com.example.sdkstatistics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends one statistics message to the server as a line of UTF-8 JSON and reads the line it
 * answers. The connection opens on sendMsg; an unreachable server gives an unchecked exception.
 */
public class SocketClient {
	private final String host;
	private final int port;
	/**
	 * Holds only the connection of the latest sendMsg call; it is null until the first call, which
	 * is why closeSocket checks it.
	 */
	private Socket socket;

	public SocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String sendMsg(JSONObject message) {
		try {
			socket = new Socket(host, port);
			OutputStream out = socket.getOutputStream();
			// org.json escapes line breaks inside string values, so the appended \n is the
			// message's only line break and marks its end.
			out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), StandardCharsets.UTF_8));
			// No read timeout is set, so this waits until the server sends a line; if the server
			// closes without one, readLine gives null.
			return in.readLine();
		} catch (IOException e) {
			// A refused connection and a failed write or read all surface here as the unchecked
			// wrapper, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	public void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
