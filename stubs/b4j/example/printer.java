/*
 * Stand-in for the B4J library class module b4j.example.printer (jPrinter Printer): holds a
 * javafx.print.Printer (null when the system has no printer, so its calls then fail).
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.PageOrientation;
import javafx.print.Printer;

public class printer {
	Printer printer;

	public String _initialize(BA ba) throws Exception {
		return "";
	}

	/** A page layout of this printer; margin type is a Printer.MarginType name, e.g. "HARDWARE_MINIMUM". */
	public pagelayout _createpagelayout2(paper p, PageOrientation orientation, String marginType) throws Exception {
		pagelayout pl = new pagelayout();
		pl.layout = printer.createPageLayout(p.paper, orientation, Printer.MarginType.valueOf(marginType));
		return pl;
	}
}
