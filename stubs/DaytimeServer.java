/*
 * Stand-in for the daytime server time-A.timefreq.bldrdoc.gov (port 13), which can't be reached
 * here. The hosts file ../hosts points that name at this machine. For each connection it writes
 * one line with the current UTC time in the NIST daytime form "JJJJJ YY-MM-DD HH:MM:SS TT L H msADV
 * UTC(NIST) *" (JJJJJ the Modified Julian Date), then closes.
 * Start: java stubs/DaytimeServer.java [port]   (stubs/daytime-up starts it when it isn't running)
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DaytimeServer {

	static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 13;
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			while (true) {
				try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
					out.write(line(ZonedDateTime.now(ZoneOffset.UTC)).getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
					System.err.println("daytime: " + e);
				}
			}
		}
	}

	static String line(ZonedDateTime utc) {
		long mjd = utc.toLocalDate().toEpochDay() + 40587;
		return String.format("\n%05d %s 00 0 0   0.0 UTC(NIST) * \n", mjd, utc.format(FORM));
	}
}
