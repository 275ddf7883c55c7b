/*
 * Stand-in for the B4J library module b4j.example.pageorientation_static (jPrinter
 * PageOrientation_Static): the javafx.print.PageOrientation values the program uses.
 */
package b4j.example;

import javafx.print.PageOrientation;

public class pageorientation_static {
	public static PageOrientation _landscape;

	public static String _process_globals() throws Exception {
		_landscape = PageOrientation.LANDSCAPE;
		return "";
	}
}
