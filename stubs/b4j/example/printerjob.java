/*
 * Stand-in for the B4J library class module b4j.example.printerjob (jPrinter PrinterJob): holds a
 * javafx.print.PrinterJob (null when no job could be made for the printer, so its calls then fail).
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.print.PrinterJob;

public class printerjob {
	PrinterJob job;

	public String _initialize(BA ba) throws Exception {
		return "";
	}

	/** Prints the node on one page with the given layout; true when it was printed. */
	public boolean _printpage2(pagelayout layout, NodeWrapper.ConcreteNodeWrapper node) throws Exception {
		return job.printPage(layout.layout, node.getObject());
	}

	/** Ends the job so it is spooled to the printer; true on success. */
	public boolean _endjob() throws Exception {
		return job.endJob();
	}
}
