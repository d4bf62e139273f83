/*
 * Stand-in for the retroweaver runtime's
 * net.sourceforge.retroweaver.runtime.java.lang.String_, which gave 1.4 JVMs the String
 * methods added in Java 5. Each method hands on to java.lang.String.
 */
package net.sourceforge.retroweaver.runtime.java.lang;

public class String_ {
	public static boolean contains(String s, CharSequence part) {
		return s.contains(part);
	}

	public static String replace(String s, CharSequence target, CharSequence replacement) {
		return s.replace(target, replacement);
	}
}
