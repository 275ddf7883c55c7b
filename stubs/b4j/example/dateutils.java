/*
 * Stand-in for the B4J library module b4j.example.dateutils (DateUtils). The program calls none
 * of its subs; only the process globals are run at start-up, and this module keeps no globals.
 */
package b4j.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
