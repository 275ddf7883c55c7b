/*
 * Stand-in for the B4J library class module b4j.example.paper (jPrinter Paper): holds a
 * javafx.print.Paper.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.Paper;

public class paper {
	Paper paper;

	public String _initialize(BA ba) throws Exception {
		return "";
	}
}
