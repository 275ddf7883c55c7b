/*
 * Stand-in for the B4J library module b4j.example.printer_static (jPrinter Printer_Static): access
 * to the system printers through javafx.print.Printer.
 */
package b4j.example;

import javafx.print.Printer;

public class printer_static {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** The default printer; it holds null when the system has no printer. */
	public static printer _getdefaultprinter() throws Exception {
		printer p = new printer();
		p.printer = Printer.getDefaultPrinter();
		return p;
	}
}
