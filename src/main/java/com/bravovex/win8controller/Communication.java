/*
 * Sends datagrams to the PC. SendDataViaUDP builds each packet on the caller's thread and queues
 * it on one background thread. That thread opens an unbound DatagramSocket on first use and reuses
 * it for later sends. Send errors are printed and dropped, so callers never learn of them.
 */
package com.bravovex.win8controller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Communication {

	/**
	 * Only the worker thread reads or assigns it, so it needs no locking.
	 */
	DatagramSocket socket;
	String serverAddress;
	int port;
	// Android forbids network use on the UI thread, so datagrams go out one by one from a
	// single worker, in the order they were sent.
	ExecutorService sender = Executors.newSingleThreadExecutor();

	// The address is resolved and the socket opened by the worker, at each send, so a bad
	// address or a socket error loses that datagram and leaves the channel in place.
	public Communication(String serverAddress, int port) throws IOException {
		this.serverAddress = serverAddress;
		this.port = port;
	}

	/**
	 * One datagram: the message type byte, then the data.
	 */
	public void SendDataViaUDP(byte messageType, byte[] data) throws IOException {
		// Copied into a new array now, so the caller may reuse data after the call; with type 48
		// and data {6, 1}, the datagram is {48, 6, 1}.
		final byte[] message = Misc.ConcatByteArrays(new byte[] { messageType }, data);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (socket == null)
						socket = new DatagramSocket();
					socket.send(new DatagramPacket(message, message.length,
							InetAddress.getByName(serverAddress), port));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
