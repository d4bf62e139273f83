package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * Abstraction for things that generate lines of text.
 *
 * This interface extends {@link Controllable}.
 */
public interface LineSource extends Controllable {
	/**
	 * Get the next line of text.
	 * 
	 * @return null at end of input, otherwise the line content without the
	 *         terminator.
	 * @throws IOException
	 *             on error.
	 */
	String readLine() throws IOException;
}
