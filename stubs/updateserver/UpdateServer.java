// Stand-in for the vendor's update server, which can't be had: serves the files of a folder over
// HTTP on this machine, where R.array.explorer_update_address and explorer_app_info_url point
// (127.0.0.1:8765). The folder holds what the app reads: update.txt (the newest version, one line
// "versionName|versionCode|apkUrl|packageName"), apk/app_info.xml (the sister apps) and the APKs
// and icons these name.
//
// Run: java -cp target/classes updateserver.UpdateServer FOLDER [PORT]
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public final class UpdateServer {
	private UpdateServer() {
	}

	public static HttpServer start(final File folder, int port) throws IOException {
		final String root = folder.getCanonicalPath() + File.separator;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8"));
			if (!file.isFile() || !file.getCanonicalPath().startsWith(root)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("serving " + args[0] + " on http://127.0.0.1:" + (args.length > 1 ? args[1] : "8765") + "/");
	}
}
