/*
 * Stand-in for the B4J library module b4j.example.paper_static (jPrinter Paper_Static): the
 * standard paper sizes of javafx.print.Paper that the program uses.
 */
package b4j.example;

import javafx.print.Paper;

public class paper_static {
	public static paper _a4;

	public static String _process_globals() throws Exception {
		_a4 = new paper();
		_a4.paper = Paper.A4;
		return "";
	}
}
