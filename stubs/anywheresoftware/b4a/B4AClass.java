/*
 * Stand-in for the B4J runtime interface anywheresoftware.b4a.B4AClass: the base of class modules.
 */
package anywheresoftware.b4a;

public interface B4AClass {
	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;
	}
}
