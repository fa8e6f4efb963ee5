/*
 * Stand-in for the outside servers the app calls, which can't be reached here: the news feed's
 * site (the feed at R.string.androidLink and the images its items link to) and FirstService's
 * notification server. Runs point the JVM's http.proxyHost/http.proxyPort at it on 127.0.0.1, so
 * it answers for any host. A path is served from the data folder; notification.php answers the
 * newest (last) line of notifications.txt there, "<id>#<url>", or an empty body when it has none.
 * Started as: java -cp target/classes standin.StandInServer <port> <data folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer {
	private final HttpServer server;

	public StandInServer(int port, final File data) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(data, path);
				byte[] body = new byte[0];
				int status = 200;
				if (path.endsWith("/notification.php"))
					body = newest(new File(data, "notifications.txt")).getBytes(StandardCharsets.UTF_8);
				else if (file.isFile())
					body = Files.readAllBytes(file.toPath());
				else
					status = 404;
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private static String newest(File list) throws IOException {
		String last = "";
		if (list.isFile())
			for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8))
				if (!line.trim().isEmpty())
					last = line.trim();
		return last;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
	}
}
