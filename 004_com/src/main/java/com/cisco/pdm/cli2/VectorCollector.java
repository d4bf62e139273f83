/*
 * ArgMatcher that collects parsed values into a Vector kept in one object slot of the reader,
 * creating it on first use; it always matches.
 */
package com.cisco.pdm.cli2;

import java.util.Vector;

public class VectorCollector implements ArgMatcher {
	int mode;
	int tokenIndex;
	int objectIndex;

	public VectorCollector (int thisMode, int thisTokenIndex, int thisObjectIndex) {
		mode = thisMode;
		tokenIndex = thisTokenIndex;
		objectIndex = thisObjectIndex;
	}

	public boolean matches(TokenReader reader) {
		// The new vector is stored before anything is added, so later matches with the same
		// objectIndex append to it; an unknown mode still creates the vector and adds nothing.
		Vector v = (Vector)reader.getObject(objectIndex);
		if (v == null) {
			v = new Vector();
			reader.setObject(objectIndex, v);
		}
		// mode: 0 int, 1 string, 2 value, 3 object
		switch (mode) {
			case 0:
				v.addElement(new Integer(reader.getInt(tokenIndex)));
				break;
			case 1:
				v.addElement(reader.getString(tokenIndex));
				break;
			case 2:
				v.addElement(reader.getValue(tokenIndex));
				break;
			case 3:
				v.addElement(reader.getObject(tokenIndex));
				break;
			default:
				break;
		}
		return true;
	}
}
