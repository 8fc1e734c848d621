/*
 * Receives datagrams on a fixed local port on its own thread. Each one from the server goes to the
 * given Handler as a Message: what is the first byte and obj is the rest as a String. To stop it,
 * set shouldStop; with no timeout, also call CloseSocket, because receive blocks and the flag is
 * read only between datagrams.
 */
package com.bravovex.win8controller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import android.os.Handler;

public class DataReceiverThread extends Thread {

	public boolean shouldStop;
	Handler handler;
	String serverAddress;
	DatagramSocket socket;

	/**
	 * timeout is the receive timeout in milliseconds, 0 for none.
	 */
	public DataReceiverThread(Handler handler, int port, String serverAddress,
			int timeout) throws SocketException {
		this.handler = handler;
		this.serverAddress = serverAddress;
		// Binds now, so a port already in use fails in the constructor rather than in run.
		socket = new DatagramSocket(port);
		socket.setSoTimeout(timeout);
	}

	@Override
	public void run() {
		// One buffer serves every packet; each is turned into a String before the next receive
		// overwrites it, and anything past 1024 bytes is cut off.
		byte[] buffer = new byte[1024];
		// buffer[0] is widened with its sign into the message's what, so a type byte of 200
		// arrives as -56; the text is decoded with the platform's default charset.
		while (!shouldStop) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (SocketTimeoutException e) {
				// Only a timeout ends up here, and it lets the loop recheck shouldStop.
				continue;
			} catch (IOException e) {
				// The socket was closed
				break;
			}
			// Only the server's datagrams are taken: the first byte is the message type, the
			// rest is its text.
			if (packet.getLength() > 0
					&& packet.getAddress().getHostAddress().equals(serverAddress))
				handler.obtainMessage(buffer[0],
						new String(buffer, 1, packet.getLength() - 1)).sendToTarget();
		}
	}

	/**
	 * Also unblocks a pending receive, which then throws and ends run.
	 */
	public void CloseSocket() {
		socket.close();
	}
}
