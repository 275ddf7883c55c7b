/*
 * Checks the print, help, about and heap-info menu actions of the running program by running each
 * on the FX thread with fx and comparing the message box text, the help file or the printed output
 * with what the JVM and file system report. The print test waits for a new PDF only when a default
 * printer exists; otherwise it expects the program's version hint message.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javafx.print.Printer;
import org.junit.Test;

public class PrintHelpTest extends ProgramTest {
	/**
	 * Returns the latest modification time in milliseconds of any .pdf in the two folders, or 0
	 * when there is none; listFiles gives null for a missing folder, so that folder counts as
	 * empty instead of throwing.
	 */
	private static long newestPdf() {
		long t = 0;
		for (String dir : new String[] { System.getProperty("user.home") + "/PDF", "/var/spool/cups-pdf/ANONYMOUS" }) {
			File[] fs = new File(dir).listFiles((d, n) -> n.endsWith(".pdf"));
			for (File f : fs == null ? new File[0] : fs)
				t = Math.max(t, f.lastModified());
		}
		return t;
	}

	/** With the cups-pdf printer as default (as .ci/run sets it up) a PDF comes out; with no printer the code's message shows. */
	@Test
	public void printsTheMainWindowOnTheDefaultPrinter() throws Exception {
		boolean printer = fx(() -> Printer.getDefaultPrinter() != null);
		long before = newestPdf();
		// The program asks before printing, so the harness presses the button labelled Ja; the
		// answer is reset afterwards so later dialogs get their default button.
		answer = "Ja";
		fx(() -> main._mnprint_action());
		answer = null;
		if (!printer) {
			assertEquals("Prüfe JAVA Version! (siehe 'über dieses Programm')", lastMessage());
			return;
		}
		assertTrue(lastMessage().startsWith("Die aktuelle Ansicht wird jetzt"));
		// Polls every half second, for at most one minute, until a PDF newer than the one seen
		// before printing appears.
		long end = System.currentTimeMillis() + 60000;
		while (newestPdf() <= before && System.currentTimeMillis() < end)
			Thread.sleep(500);
		assertTrue("no PDF from the printer", newestPdf() > before);
	}

	@Test
	public void helpAboutAndHeapInfo() throws Exception {
		fx(() -> main._mntodo_action());
		File help = new File(work, "M_Help.htm");
		assertTrue(help.length() > 0);
		assertTrue(fx(() -> main._infobox.getText()).matches("Öffne Hilfedatei mit Web Browser in file:.*/M_Help.htm"));
		fx(() -> main._mnuabout_action());
		assertTrue(lastMessage().contains(" - Version " + main._version));
		assertTrue(lastMessage().contains("Installierte JAVA JRE Version: " + System.getProperty("java.version")));
		fx(() -> main._mnheapspace_action());
		// Cuts the number between the label and MB out of the message and drops the commas, so
		// "2,147.48" becomes 2147.48, which must equal maxMemory in decimal megabytes within 0.1.
		String mb = lastMessage().replaceAll("(?s)Max. Speicher für das Programm: ([0-9,.]+) MB.*", "$1").replace(",", "");
		assertEquals(Runtime.getRuntime().maxMemory() / 1e6, Double.parseDouble(mb), 0.1);
	}
}
