/*
 * Stand-in for the B4J library class module b4j.example.pagelayout (jPrinter PageLayout): holds a
 * javafx.print.PageLayout made by printer._createpagelayout2.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.PageLayout;

public class pagelayout {
	PageLayout layout;

	public String _initialize(BA ba) throws Exception {
		return "";
	}
}
