/*
 * Stand-in for the servers the program fetches from over http://: the map tile servers (OSM and
 * the tile URLs of the map manager), the SRTM3 elevation server and the update/version servers.
 * The program reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
 * so requests arrive in absolute form ("GET http://host/path HTTP/1.1"); origin-form requests use
 * the Host header. Every answer is computed from the request:
 *   any path ending /<z>/<x>/<y>.png        a 256x256 PNG drawn for that tile
 *   .../<Region>/<N|S>dd<E|W>ddd.hgt.zip     a zip holding the SRTM3 .hgt (1201x1201 heights from height())
 *   a file <wwwDir>/<host>/<path>            that file (version text, version history)
 *   anything else                            404
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpStandIn {
	private static final Pattern TILE = Pattern.compile(".*/(\\d{1,2})/(\\d{1,9})/(\\d{1,9})\\.png");
	private static final Pattern SRTM = Pattern.compile(".*/[^/]+/(([NS])(\\d{2})([EW])(\\d{3}))\\.hgt\\.zip");
	private static final int SRTM_SIZE = 1201;

	private final HttpServer server;
	private final ExecutorService executor;
	private final File wwwDir;
	private boolean log;

	/** A server on 127.0.0.1:port (0 = a free port) serving plain files from wwwDir/<host>/. */
	public HttpStandIn(int port, File wwwDir) throws IOException {
		this.wwwDir = wwwDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "HttpStandIn");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The SRTM3 height in metres at a latitude/longitude (degrees): one smooth surface. */
	public static int height(double lat, double lon) {
		return (int) Math.round(500 + 300 * Math.sin(Math.toRadians(lat) * 40) * Math.cos(Math.toRadians(lon) * 40));
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 404;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.contains(":"))
					host = host.substring(0, host.lastIndexOf(':'));
			}
			String path = uri.getPath() == null ? "/" : uri.getPath();
			Matcher m;
			if ((m = TILE.matcher(path)).matches()) {
				byte[] png = tile(Integer.parseInt(m.group(1)), Long.parseLong(m.group(2)), Long.parseLong(m.group(3)));
				if (png != null)
					status = send(ex, 200, "image/png", png);
			} else if ((m = SRTM.matcher(path)).matches()) {
				int lat = Integer.parseInt(m.group(3)) * (m.group(2).equals("N") ? 1 : -1);
				int lon = Integer.parseInt(m.group(5)) * (m.group(4).equals("E") ? 1 : -1);
				if (lat >= -90 && lat < 90 && lon >= -180 && lon < 180)
					status = send(ex, 200, "application/zip", srtmZip(m.group(1), lat, lon));
			} else if (host != null) {
				File f = plainFile(host, path);
				if (f != null)
					status = send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
			}
			if (status == 404)
				send(ex, 404, "text/plain; charset=UTF-8", ("404 Not Found: " + uri + "\n").getBytes("UTF-8"));
		} catch (Exception e) {
			status = 500;
			send(ex, 500, "text/plain; charset=UTF-8", (e + "\n").getBytes("UTF-8"));
		} finally {
			if (log)
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
			ex.close();
		}
	}

	private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
		return status;
	}

	/** A light tile with a border, "z/x/y" and the latitude/longitude of its north-west corner; null if x/y is off the map. */
	static byte[] tile(int z, long x, long y) throws IOException {
		long n = 1L << z;
		if (z > 30 || x >= n || y >= n)
			return null;
		double lon = x * 360.0 / n - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor((x + y) % 2 == 0 ? new Color(0xF4F1E8) : new Color(0xE8EEF4));
		g.fillRect(0, 0, 256, 256);
		g.setColor(new Color(0x8899AA));
		g.setStroke(new BasicStroke(2));
		g.drawRect(1, 1, 253, 253);
		g.setColor(new Color(0x334455));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		drawCentered(g, z + "/" + x + "/" + y, 128);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 13));
		drawCentered(g, String.format(Locale.ROOT, "%.4f, %.4f", lat, lon), 156);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void drawCentered(Graphics2D g, String s, int baseline) {
		FontMetrics fm = g.getFontMetrics();
		g.drawString(s, (256 - fm.stringWidth(s)) / 2, baseline);
	}

	/**
	 * The zipped SRTM3 tile whose south-west corner is lat/lon: name.hgt with 1201x1201 big-endian
	 * signed 16-bit heights, row 0 at the north edge, column 0 at the west edge, 1/1200 degree apart.
	 */
	static byte[] srtmZip(String name, int lat, int lon) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".hgt"));
			DataOutputStream out = new DataOutputStream(zip);
			for (int row = 0; row < SRTM_SIZE; row++) {
				double rowLat = lat + 1 - row / 1200.0;
				for (int col = 0; col < SRTM_SIZE; col++)
					out.writeShort(height(rowLat, lon + col / 1200.0));
			}
			out.flush();
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** wwwDir/host/path when it is a file inside wwwDir, else null. */
	private File plainFile(String host, String path) throws IOException {
		File root = wwwDir.getCanonicalFile();
		File f = new File(new File(root, host.toLowerCase(Locale.ROOT)), path).getCanonicalFile();
		return f.isFile() && f.toPath().startsWith(root.toPath()) ? f : null;
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".zip"))
			return "application/zip";
		if (n.endsWith(".htm") || n.endsWith(".html"))
			return "text/html; charset=UTF-8";
		if (n.endsWith(".txt") || n.endsWith(".text"))
			return "text/plain; charset=UTF-8";
		return "application/octet-stream";
	}

	/** Runs until killed: port from args[0] (default 18080), www folder from args[1] (default stubs/standin/www). */
	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File www = new File(args.length > 1 ? args[1] : "stubs/standin/www");
		HttpStandIn s = new HttpStandIn(port, www);
		s.log = true;
		s.start();
		System.out.println("HttpStandIn listening on 127.0.0.1:" + s.getPort() + ", files from " + www.getAbsolutePath());
	}
}
