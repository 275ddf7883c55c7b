/*
 * Stand-in for the B4J library module b4j.example.printerjob_static (jPrinter PrinterJob_Static):
 * makes print jobs through javafx.print.PrinterJob.
 */
package b4j.example;

import javafx.print.PrinterJob;

public class printerjob_static {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** A job for the given printer; it holds null when no job can be made. */
	public static printerjob _createprinterjob2(printer p) throws Exception {
		printerjob j = new printerjob();
		j.job = PrinterJob.createPrinterJob(p.printer);
		return j;
	}
}
