/*
 * Stand-in for the B4J library module b4j.example.httputils2service (HttpUtils2): the static
 * module that runs the HTTP requests of httpjob objects. A request runs on a worker thread with
 * java.net.HttpURLConnection (so the JVM proxy settings http.proxyHost/http.proxyPort apply); the
 * finished job is handed back on the FX thread, where httpjob raises jobdone.
 */
package b4j.example;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;

public class httputils2service {
	private static ExecutorService executor;

	public static String _process_globals() throws Exception {
		if (executor == null) {
			executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "httputils2service");
				t.setDaemon(true);
				return t;
			});
		}
		return "";
	}

	/** Fetches the url off the FX thread and completes the job on the FX thread. */
	static void submitJob(final httpjob job, final String url) throws Exception {
		_process_globals();
		executor.execute(() -> {
			byte[] body = null;
			String error = "";
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(60000);
				int code = conn.getResponseCode();
				if (code >= 200 && code < 300) {
					try (InputStream in = conn.getInputStream()) {
						body = readAll(in);
					}
				} else {
					error = conn.getHeaderField(0);
					if (error == null)
						error = code + " " + conn.getResponseMessage();
					InputStream es = conn.getErrorStream();
					if (es != null)
						es.close();
				}
				conn.disconnect();
			} catch (Exception e) {
				body = null;
				error = e.toString();
			}
			final byte[] result = body;
			final String message = error;
			Platform.runLater(() -> job.complete(result, message));
		});
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
