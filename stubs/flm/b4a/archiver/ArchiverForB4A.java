/*
 * Stand-in for the B4A/B4J library class flm.b4a.archiver.ArchiverForB4A (Archiver): unpacks zip
 * archives with java.util.zip.
 */
package flm.b4a.archiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {
	/**
	 * Writes every file of dir/file into destDir (keeping the folders inside the archive), then raises
	 * <eventName>_unzipprogression(int percent, String currentFile) for each file written, with the
	 * file's full path; the archive is closed by then, so the event may delete it.
	 */
	public void UnZip(BA ba, String dir, String file, String destDir, String eventName) throws IOException {
		java.io.File dest = new java.io.File(destDir).getCanonicalFile();
		ArrayList<String> written = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(new java.io.File(dir, file))) {
			for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
				ZipEntry e = en.nextElement();
				java.io.File out = new java.io.File(destDir, e.getName());
				if (!out.getCanonicalFile().toPath().startsWith(dest.toPath()))
					throw new IOException("zip entry outside the target folder: " + e.getName());
				if (e.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
					in.transferTo(os);
				}
				written.add(out.getPath());
			}
		}
		for (int i = 0; i < written.size(); i++)
			ba.raiseEventFromDifferentThread(this, eventName + "_unzipprogression", (i + 1) * 100 / written.size(), written.get(i));
	}
}
