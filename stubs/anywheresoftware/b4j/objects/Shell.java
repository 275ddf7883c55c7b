/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.Shell: runs a program in the
 * background and raises <eventname>_processcompleted(success, exitCode, stdOut, stdErr) on the FX
 * thread when it ends (or is stopped at the timeout).
 */
package anywheresoftware.b4j.objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Shell {
	private String event;
	private final ArrayList<String> command = new ArrayList<String>();
	private String workingDirectory = System.getProperty("user.dir");

	public void Initialize(String eventName, String executable, List args) {
		event = eventName.toLowerCase() + "_processcompleted";
		command.clear();
		command.add(executable);
		if (args != null && args.IsInitialized()) {
			for (int i = 0; i < args.getSize(); i++)
				command.add(BA.ObjectToString(args.Get(i)));
		}
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = dir;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	/** Starts the program; it is stopped after timeoutMs (no limit when 0 or less). */
	public void Run(final BA ba, final long timeoutMs) {
		final ProcessBuilder pb = new ProcessBuilder(new ArrayList<String>(command));
		pb.directory(new java.io.File(workingDirectory));
		Thread t = new Thread(() -> {
			boolean success = false;
			int exitCode = -1;
			String out = "", err = "";
			try {
				Process p = pb.start();
				p.getOutputStream().close();
				Collector o = new Collector(p.getInputStream()), e = new Collector(p.getErrorStream());
				boolean ended;
				if (timeoutMs > 0) {
					ended = p.waitFor(timeoutMs, TimeUnit.MILLISECONDS);
				} else {
					p.waitFor();
					ended = true;
				}
				if (!ended) {
					p.destroyForcibly();
					p.waitFor();
				} else {
					exitCode = p.exitValue();
					success = true;
				}
				out = o.text();
				err = e.text();
				if (!ended)
					err += (err.isEmpty() ? "" : "\n") + "stopped after " + timeoutMs + " ms";
			} catch (IOException | InterruptedException ex) {
				err = ex.toString();
			}
			ba.raiseEventFromDifferentThread(Shell.this, event, success, exitCode, out, err);
		}, "Shell " + command.get(0));
		t.setDaemon(true);
		t.start();
	}

	/** Reads a process stream to its end in its own thread. */
	private static class Collector extends Thread {
		private final InputStream in;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Collector(InputStream in) {
			this.in = in;
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			try (InputStream i = in) {
				i.transferTo(bytes);
			} catch (IOException e) {
				// the process was stopped; keep what was read
			}
		}

		String text() throws InterruptedException {
			join(10000);
			return new String(bytes.toByteArray(), Charset.defaultCharset());
		}
	}
}
