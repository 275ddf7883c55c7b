/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.streams.File: files and folders
 * given as (dir, name), plus stream and text reader/writer wrappers.
 *
 * For other stand-ins: the folder getDirAssets() ("AssetsDir") is the class-path folder /Files/
 * (src/main/resources/Files); it can be read, not written. To read a file or an asset use
 *   public static InputStream openStream(String dir, String name) throws IOException
 *   public static URL toUrl(String dir, String name)   (null when it does not exist)
 * Both understand "AssetsDir" and plain folders; an empty dir means name is a path of its own.
 */
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	private static final String ASSETS = "AssetsDir";

	// ---- helpers for other stand-ins ----
	/** Opens a file of a folder or an asset for reading. */
	public static InputStream openStream(String dir, String name) throws IOException {
		if (ASSETS.equals(dir)) {
			InputStream in = File.class.getResourceAsStream("/Files/" + name);
			if (in == null)
				throw new FileNotFoundException("asset " + name);
			return in;
		}
		return new FileInputStream(file(dir, name));
	}

	/** The URL of a file or an asset, or null when there is no such asset. */
	public static URL toUrl(String dir, String name) {
		if (ASSETS.equals(dir))
			return File.class.getResource("/Files/" + name);
		try {
			return file(dir, name).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static java.io.File file(String dir, String name) {
		if (ASSETS.equals(dir))
			throw new IllegalArgumentException("the assets folder is read-only: " + name);
		if (dir == null || dir.isEmpty())
			return new java.io.File(name);
		if (name == null || name.isEmpty())
			return new java.io.File(dir);
		return new java.io.File(dir, name);
	}

	// ---- folders ----
	public static String getDirAssets() {
		return ASSETS;
	}

	/** The folder the program runs in. */
	public static String getDirApp() {
		return System.getProperty("user.dir");
	}

	public static String getDirTemp() {
		return System.getProperty("java.io.tmpdir");
	}

	public static String Combine(String dir, String name) {
		return dir.isEmpty() ? name : new java.io.File(dir, name).getPath();
	}

	public static String GetName(String path) {
		return new java.io.File(path).getName();
	}

	/** The folder part of the path, or "" when it has none. */
	public static String GetFileParent(String path) {
		String p = new java.io.File(path).getParent();
		return p == null ? "" : p;
	}

	/** A "file:" URI of the file (or the asset's URL). */
	public static String GetUri(String dir, String name) {
		if (ASSETS.equals(dir))
			return String.valueOf(toUrl(dir, name));
		return file(dir, name).toURI().toString();
	}

	// ---- file system ----
	public static boolean Exists(String dir, String name) {
		if (ASSETS.equals(dir))
			return toUrl(dir, name) != null;
		return file(dir, name).exists();
	}

	public static boolean IsDirectory(String dir, String name) {
		return !ASSETS.equals(dir) && file(dir, name).isDirectory();
	}

	/** Creates the folder dir/name and any missing parents. */
	public static void MakeDir(String parent, String dir) throws IOException {
		java.io.File f = file(parent, dir);
		if (!f.isDirectory() && !f.mkdirs())
			throw new IOException("cannot create folder " + f);
	}

	public static boolean Delete(String dir, String name) {
		return file(dir, name).delete();
	}

	/** The names in the folder, or an uninitialized list when it cannot be read. */
	public static List ListFiles(String dir) {
		List l = new List();
		String[] names = ASSETS.equals(dir) ? null : file(dir, "").list();
		if (names != null)
			l.setObject(new ArrayList<Object>(Arrays.asList((Object[]) names)));
		return l;
	}

	public static long LastModified(String dir, String name) throws IOException {
		if (ASSETS.equals(dir))
			return connect(dir, name).getLastModified();
		return file(dir, name).lastModified();
	}

	public static long Size(String dir, String name) throws IOException {
		if (ASSETS.equals(dir))
			return connect(dir, name).getContentLengthLong();
		return file(dir, name).length();
	}

	private static URLConnection connect(String dir, String name) throws IOException {
		URL u = toUrl(dir, name);
		if (u == null)
			throw new FileNotFoundException("asset " + name);
		return u.openConnection();
	}

	public static void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
		try (InputStream in = openStream(dir1, name1); OutputStream out = new FileOutputStream(file(dir2, name2))) {
			in.transferTo(out);
		}
	}

	/** Copies the rest of the input stream to the output stream and closes the input stream. */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		try (InputStream i = in) {
			i.transferTo(out);
		}
		out.flush();
	}

	// ---- streams ----
	public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(openStream(dir, name));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(file(dir, name), append));
		return w;
	}

	// ---- whole files (UTF-8) ----
	public static String ReadString(String dir, String name) throws IOException {
		try (InputStream in = openStream(dir, name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		try (OutputStream out = new FileOutputStream(file(dir, name))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The lines of the file. */
	public static List ReadList(String dir, String name) throws IOException {
		TextReaderWrapper r = new TextReaderWrapper();
		r.Initialize(openStream(dir, name));
		try {
			return r.ReadList();
		} finally {
			r.Close();
		}
	}

	/** The key=value entries of a properties file, in file order. */
	public static Map ReadMap(String dir, String name) throws IOException {
		final Map m = new Map();
		m.Initialize();
		Properties p = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				m.Put(key, value);
				return super.put(key, value);
			}
		};
		try (Reader r = new InputStreamReader(openStream(dir, name), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return m;
	}

	/** Holds an input stream. */
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Holds an output stream. */
	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Reads UTF-8 text lines from a stream. */
	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		/** The next line, or null at the end. */
		public String ReadLine() throws IOException {
			return getObject().readLine();
		}

		/** The remaining lines. */
		public List ReadList() throws IOException {
			List l = new List();
			l.Initialize();
			for (String s = ReadLine(); s != null; s = ReadLine())
				l.Add(s);
			return l;
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Writes UTF-8 text to a stream; lines end with "\n". */
	public static class TextWriterWrapper extends AbsObjectWrapper<Writer> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text);
			getObject().write('\n');
		}

		/** Each item as a line. */
		public void WriteList(List list) throws IOException {
			for (int i = 0; i < list.getSize(); i++)
				WriteLine(BA.ObjectToString(list.Get(i)));
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
