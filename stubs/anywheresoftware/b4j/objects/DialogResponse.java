/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.DialogResponse: the values
 * JFX.Msgbox2 returns for its three buttons.
 */
package anywheresoftware.b4j.objects;

public class DialogResponse {
	public static final int POSITIVE = -1;
	public static final int NEGATIVE = -2;
	public static final int CANCEL = -3;
}
