/*
 * Checks typed text against a mask and maps positions between the mask and the text the user sees.
 * formatMask, and through it toString and maskLength, renders the mask with brackets dropped and
 * each field position filled with a given character. segmentAt turns a rendered position back into
 * a mask position plus an in-field flag. findBoundary and findFieldEnd walk the mask from there
 * and report field edges as rendered positions, or -1.
 */
package tea.set;

/**
 * Mask model used to check validity of input against a formatted mask.
 * Fields are enclosed in '[' and ']', '\\' escapes the next mask character.
 */ 
public class MaskModel { 
	private String mask;

	public MaskModel(String mask) {
		this.mask = mask;
	}

	public static int maskLength(String mask) {
		return(new MaskModel(mask)).toString().length(); 
	} 

	/**
	 * Mask and value advance together, but a bracket consumes no value character, because v is
	 * stepped back. Inside a field, a space is accepted for any code, and mask characters outside
	 * the switch accept anything. Outside a field, the value must match literally. Checking stops
	 * at the end of the shorter string. E.g. with mask [99]/[99], 12/34 passes, while 1a/34 fails
	 * at v=1.
	 */
	public boolean validate(String value) throws ValueException { 
		boolean isField = false;
		for (int m = 0, v=0; v < value.length() && m < mask.length(); ++v, ++m) {
			if (isField) {
				if (mask.charAt(m) == ']') { 
					isField = false;
					--v;
					continue;
				} else if (value.charAt(v) == ' ') {
					continue;
				} 
				
				char c = value.charAt(v);
				switch (mask.charAt(m)) {
				case ',':
					if (!isPunctuation(c)) {
						throw new ValueException("Punctuation char expected at "+v+"'th character("+c+")");
					}
					break;
				case 'A': // alphabet
					if (!Character.isLowerCase(c) &&
							!Character.isUpperCase(c) && c != ' ' && c != '_') {
						throw new ValueException("Alphabet character expected at "+v+"'th character("+c+")");
					}
					break;
				case '9': // digit
					if (!Character.isDigit(c)) {
						throw new ValueException("Digit expected at "+v+"'th character("+c+")");
					}
					break;
				case 'C': // uppercase
					if (!Character.isUpperCase(c)) {
						throw new ValueException("Uppercase character expected at "+v+"'th character("+c+")");
					}
					break;
				case 'c': // lowercase
					if (!Character.isLowerCase(c)) {
						throw new ValueException("Lowercase character expected at "+v+"'th character("+c+")");
					}
					break;
				case 'S': // special
					if (!Character.isLowerCase(c) &&
							!Character.isUpperCase(c) && c != ' '
							&& c != '_' && !isPunctuation(c) && !Character.isDigit(c)) {
						throw new ValueException("Alphabet character expected at "+v+"'th character("+c+")");
					}
					break;
				case 'V': // variable: digit,dot
					if (!Character.isDigit(c) && !(c == '.')) {
						throw new ValueException("Digit expected at "+v+"'th character("+c+")");
					}
					break;
				}
			} else {
				if (mask.charAt(m) == '[') {
					isField = true;
					--v;
					continue;
				} else if (mask.charAt(m) == '\\') {
					++m; 
					if (m < mask.length() && mask.charAt(m) != value.charAt(v)) {
						throw new ValueException("Mask static text modified");
					}
				} else if (mask.charAt(m) != value.charAt(v)) { // just text portion error
					throw new ValueException("Mask static text modified");
				} 
			} 
		}
		return true;
	}

	/**
	 * A field position is returned unchanged. From static text, the mask is scanned forward to the
	 * next unescaped '[' or back to the previous unescaped ']', counting rendered positions; -1
	 * means there is no field that way. For [99]/[99], index 2 ('/') gives 3 forward and 1
	 * backward.
	 */
	public int findBoundary(int index, boolean forward) { 
		Segment seg = segmentAt(index);
		boolean isField = seg.inField;
		int m = seg.position; 
		if (!isField) { // in static text
			if (forward) { 
				for (; m < mask.length(); ++m) { 
					if (mask.charAt(m) == '[') {
						isField = true;
						break;
					} else if (mask.charAt(m) == '\\') {
						++m;
					} 
					++index;
				}
			} else { // search back
				for (; m >= 0; --m) {
					if (mask.charAt(m) == ']' && (m == 0 || mask.charAt(m-1) != '\\')) {
						isField = true;
						break;
					} else if (m > 0 && mask.charAt(m-1) == '\\') { 
						--m;
					} 
					--index;
				}
			}
		} 
		return isField ? index : -1;
	} 

	/**
	 * Counts forward to the closing ']' and returns the rendered index of the field's last
	 * character; e.g. 3 gives 4 in [99]/[99].
	 */
	public int findFieldEnd(int index) { 
		Segment seg = segmentAt(index);
		boolean isField = seg.inField;
		int m = seg.position; 
		if (isField) { // in field
			for (; m < mask.length(); ++m) { 
				if (mask.charAt(m) == '\\') {
					continue;
				} else if (mask.charAt(m) == ']') {
					--index;
					break;
				}
				++index;
			}
		} 
		return isField? index : -1;
	} 

	public static boolean isPunctuation(char c) {
		return (c == ',' || c == '.' || c == '\'' || c == '"' ||
					c == ';' || c == ':' || c == '/' || c == '?' || c == '!');
	}

	public String toString() {
		return formatMask(' ');
	} 

	/**
	 * E.g. [99]/[99] renders as __/__ with '_', so its maskLength is 5.
	 */
	public String formatMask(char emptyChar) {
		boolean isField = false;
		StringBuffer buffer = new StringBuffer();
		for (int m=0; m < mask.length(); ++m) {
			if (mask.charAt(m) == '\\') {
				++m;
			} else if (mask.charAt(m) == '[') {
				isField = true;
				continue;
			}
			
			if (isField) {
				if (mask.charAt(m) == ']') {
					isField = false;
				} else {
					buffer.append(emptyChar);
				} 
			} else {
				buffer.append(mask.charAt(m));
			}
		} 
		return buffer.toString();
	}

	public String getMask() {
		return mask;
	}

	// field brackets do not count as positions
	private Segment segmentAt(int index) { 
		// E.g. in [99]/[99], index 3 ends at mask position 6 with inField true, and index 2 ends
		// at position 4 ('/') with inField false. A backslash outside a field is stepped over, so
		// the position lands on the escaped character.
		Segment seg = new Segment();
		seg.position = 0;
		while (seg.position < mask.length()) {
			if (seg.inField) {
				if (mask.charAt(seg.position) == ']') {
					seg.inField = false;
					++seg.position;
					continue;
				}
			} else { 
				if (mask.charAt(seg.position) == '[') {
					seg.inField = true;
					++seg.position;
					continue;
				} else if (mask.charAt(seg.position) == '\\') {
					++seg.position;
				}
			} 
			if (index == 0) {
				break;
			}
			--index;
			++seg.position;
		}
		return seg;
	}
	
	private class Segment { 
		int position;
		boolean inField;
	}
}
