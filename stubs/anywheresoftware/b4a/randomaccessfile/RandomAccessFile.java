/*
 * Stand-in for the B4J library class anywheresoftware.b4a.randomaccessfile.RandomAccessFile: reads
 * bytes of a file at given positions (java.io.RandomAccessFile).
 */
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;

	public void Initialize(String dir, String name, boolean readOnly) throws IOException {
		java.io.File f = dir.isEmpty() ? new java.io.File(name) : new java.io.File(dir, name);
		file = new java.io.RandomAccessFile(f, readOnly ? "r" : "rw");
	}

	/** The byte at the position, 0..255. */
	public int ReadUnsignedByte(long position) throws IOException {
		file.seek(position);
		int b = file.read();
		if (b < 0)
			throw new java.io.EOFException("position " + position);
		return b;
	}

	public void Close() throws IOException {
		file.close();
	}
}
