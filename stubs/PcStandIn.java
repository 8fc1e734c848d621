// A plain stand-in for the Windows PC program that the app drives.
// It listens on UDP 1234, prints each message by name with its payload decoded,
// keeps a volume level and on/off state, answers 43 with 5 and a right-edge swipe with 6.
// Usage: java stubs/PcStandIn.java [phonePort]   (phonePort defaults to 1235)

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class PcStandIn {
	static final Map<Integer, String> Names = Map.ofEntries(
		Map.entry(2, "mouse move"), Map.entry(3, "finger(s) down"), Map.entry(4, "finger(s) up"),
		Map.entry(9, "keyboard text"), Map.entry(10, "run a tile"),
		Map.entry(14, "charm search"), Map.entry(27, "charm share"), Map.entry(19, "charm start"),
		Map.entry(28, "charm devices"), Map.entry(23, "charm settings"),
		Map.entry(35, "volume down"), Map.entry(36, "volume up"),
		Map.entry(37, "phone tilted down"), Map.entry(38, "phone tilted up"),
		Map.entry(41, "sound on"), Map.entry(42, "sound off"), Map.entry(43, "ask for the volume status"),
		Map.entry(44, "set volume level"), Map.entry(46, "horizontal scroll (bottom edge)"),
		Map.entry(47, "vertical scroll (right edge)"), Map.entry(48, "app command"), Map.entry(49, "panic button"),
		Map.entry(51, "swipe in from the left edge, one finger"), Map.entry(52, "swipe in from the left edge, several fingers"),
		Map.entry(53, "swipe in from the right edge, one finger"), Map.entry(54, "swipe in from the right edge, several fingers"),
		Map.entry(55, "swipe in from the top edge, one finger"), Map.entry(56, "swipe in from the top edge, several fingers"),
		Map.entry(57, "swipe in from the bottom edge, one finger"), Map.entry(58, "swipe in from the bottom edge, several fingers"),
		Map.entry(59, "extra key"));

	static final String[] Apps = { null, "General", "Internet Explorer", "Firefox", "Chrome",
		"Windows Media Player", "VLC", "YouTube", "Netflix", "Winamp", "Spotify" };

	static final String[] Commands = { null, "Play", "Pause", "Stop", "Next track", "Previous track",
		"Fast forward", "Rewind", "Shuffle", "Repeat", "Full screen", "Exit full screen", "Open media",
		"New tab", "Close tab", "Refresh", "Home page", "Next page", "Previous page", "Address bar",
		"Search in page", "Find", "Copy", "Cut", "Paste", "Undo", "Redo", "Select all", "Delete" };

	static final String[] Keys = { null, null, null, null, "Up", "Left", "Down", "Right", "Enter", "ESC",
		"Backspace", "Delete", "Tab", "PageUp", "PageDown", "Home", "End",
		"F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12" };

	static int level = 50;
	static boolean on = true;

	public static void main(String[] args) throws Exception {
		int phonePort = args.length > 0 ? Integer.parseInt(args[0]) : 1235;
		DatagramSocket socket = new DatagramSocket(1234);
		System.out.println("Listening on UDP 1234, answering to phone port " + phonePort);
		byte[] buffer = new byte[1024];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			int length = packet.getLength();
			if (length == 0) {
				System.out.println("(empty datagram)");
				continue;
			}
			int type = buffer[0] & 0xFF;
			String text;
			try {
				text = Describe(buffer, length);
			} catch (RuntimeException e) {
				text = "malformed payload: " + Hex(buffer, 1, length);
			}
			System.out.println(type + " " + Names.getOrDefault(type, "unknown") + (text.isEmpty() ? "" : ": " + text));
			UpdateState(type, buffer, length);

			// Answers go back from the same socket
			byte[] answer = null;
			if (type == 43)
				answer = ("\u0005" + (on ? "1" : "0") + level).getBytes(StandardCharsets.US_ASCII);
			else if (type == 53 || type == 54)
				answer = new byte[] { 6 };
			if (answer != null) {
				InetAddress to = packet.getAddress();
				socket.send(new DatagramPacket(answer, answer.length, to, phonePort));
				System.out.println("  -> answered " + Hex(answer, 0, answer.length) + " to " + to.getHostAddress() + ":" + phonePort);
			}
		}
	}

	// Applies a message to the volume level and on/off state
	static void UpdateState(int type, byte[] data, int length) {
		if (type == 41) on = true;
		else if (type == 42) on = false;
		else if (type == 44 && length > 1) level = Clamp(data[1] & 0xFF);
		else if (type == 35) level = Clamp(level - 2);
		else if (type == 36) level = Clamp(level + 2);
	}

	// Turns a message's payload into readable text
	static String Describe(byte[] data, int length) {
		int type = data[0] & 0xFF;
		switch (type) {
			case 2: case 3: case 4: {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i + 12 <= length; i += 12) {
					int id = ReadInt(data, i), x = ReadInt(data, i + 4), y = ReadInt(data, i + 8);
					if (sb.length() > 0) sb.append(", ");
					sb.append("finger " + id + (type == 4 && x == -10 && y == -10 ? " still down" : " at (" + x + ", " + y + ")"));
				}
				if ((length - 1) % 12 != 0) sb.append(" [left over: " + Hex(data, length - (length - 1) % 12, length) + "]");
				return sb.toString();
			}
			case 9: {
				String mods = Mods(data, length, "ctrl", "shift", "alt");
				String s = length > 4 ? new String(data, 4, length - 4, StandardCharsets.UTF_8) : "";
				if (s.equals("_DEL_")) s = "delete";
				else if (s.equals("_ENT_")) s = "enter";
				else s = "\"" + s + "\"";
				return mods + " " + s;
			}
			case 10:
				if (length == 2) return "built-in tile " + (data[1] & 0xFF);
				if (length == 17) return "tile " + new UUID(ReadLong(data, 1), ReadLong(data, 9));
				return "odd payload: " + Hex(data, 1, length);
			case 44:
				return length > 1 ? "level " + (data[1] & 0xFF) : "no level";
			case 46:
				return length >= 5 ? "start x " + ReadInt(data, 1) : "no start x";
			case 47:
				return length >= 5 ? "start y " + ReadInt(data, 1) : "no start y";
			case 48: {
				String app = length > 1 ? Name(Apps, data[1] & 0xFF) : "?";
				String command = length > 2 ? Name(Commands, data[2] & 0xFF) : "?";
				return app + ", " + command;
			}
			case 49:
				return length > 1 ? "code " + (data[1] & 0xFF) : "no code";
			case 59: {
				String mods = Mods(data, length, "ctrl", "alt", "shift");
				return mods + " " + (length > 4 ? Name(Keys, data[4] & 0xFF) : "?");
			}
			default:
				if (Names.containsKey(type))
					return length > 1 ? "unexpected payload: " + Hex(data, 1, length) : "";
				return "payload: " + Hex(data, 1, length);
		}
	}

	// Reads the three modifier bytes after the type, in the given order
	static String Mods(byte[] data, int length, String... names) {
		StringBuilder sb = new StringBuilder("mods [");
		for (int i = 0; i < names.length; i++) {
			boolean down = 1 + i < length && data[1 + i] == 1;
			sb.append(i > 0 ? " " : "").append(names[i]).append(down ? "+" : "-");
		}
		return sb.append("]").toString();
	}

	static String Name(String[] names, int n) {
		return n < names.length && names[n] != null ? names[n] : String.valueOf(n);
	}

	static int Clamp(int v) {
		return Math.max(0, Math.min(100, v));
	}

	static int ReadInt(byte[] data, int at) {
		return ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
	}

	static long ReadLong(byte[] data, int at) {
		return ((long) ReadInt(data, at) << 32) | (ReadInt(data, at + 4) & 0xFFFFFFFFL);
	}

	static String Hex(byte[] data, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) sb.append(String.format("%02x ", data[i]));
		return sb.toString().trim();
	}
}
