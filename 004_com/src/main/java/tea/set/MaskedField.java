package tea.set;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/** MaskedField is a Cell
 * supporting editing masked texts specified by
 * input masks, for example "00/00/0000" or "[X][X]-999".
 *
 * @see MaskModel
 */



public class MaskedField extends Cell {
	private MaskModel mask;

	// Constructor for the MaskedField object
	public MaskedField() {
		// Overwrite mode keeps the text the same length as the template, so each typed character
		// stays at its mask position.
		setInsertMode(false);
		// Enabling these events lets processMouseEvent and processKeyEvent below receive clicks
		// and keys even when no listener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}


	/** Constructs a masked field with specified size (working as TextField of the same size).
	 * Produces the pattern "[XXXXXXXXXX]" for size = 10.
	 *
     * @param size a number of characters to show in the field on screen
     */
	public MaskedField(int size) {
		super(size);
		setInsertMode(false);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		StringBuffer buf = new StringBuffer("[");

		// For example, size 3 produces the pattern "[XXX]".
		for (int i = 0; i < size; i++)
			buf.append("X");

		buf.append("]");
		setPattern(buf.toString());
	}

	/** Constructs a masked field with pattern specified in constructor.
	 *
	 * @param pattern - string pattern (example, "00/00/0000" )
	 * @see MaskModel
     */

	public MaskedField(String pattern) {
		super(new MaskModel(pattern).toString());
		setInsertMode(false);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		setPattern(pattern);
	}


    /** Sets a new string pattern for the masked field.
	 *
	 * @param pattern - new string pattern (example, "00/00/0000" )
	 * @see MaskModel
     */
	public void setPattern(String pattern) {
		setMask(new MaskModel(pattern));
	}


    /** Gets the current value of the masked field (text entered by user)
     *
     * @see MaskModel
     */
	public String getValue() {
		return getText();
	}

    /** Assign a MaskModel property of field.
     * @see MaskModel
     */
	public void setMask(MaskModel newmask) {
		mask = newmask;
		// The template uses '_' where the visible text uses a space; formatText depends on the two
		// strings lining up.
		setTemplate(mask.formatMask('_'));
		super.setText(mask.formatMask(' '));
		// The cursor starts on the first position that nearestPos reports from the start of the
		// text.
		setCursorPos(mask.findBoundary(0, true));
		repaint();
	}

	/** Returns mask model associated with the masked field. */
	public MaskModel getMask() {
		return mask;
	}

	/** Sets text to a new given value (no check is done). */

	public synchronized void setText(String text) {
		super.setText(text);
		if (mask != null)
			setCursorPos(mask.findBoundary(0, true));
	}

	/**
	 * Where the template has '_' and the text has a blank, the text shows '_'. If the lengths
	 * differ, the text is returned unchanged. For example, template "__/__" and text "1 /  " give
	 * "1_/__".
	 */
	protected String formatText(String txt) {
		StringBuffer buf = new StringBuffer(txt);
		String template = getTemplate();
		if (template != null && template.length() == buf.length()) {
			for (int i = 0; i < template.length(); i++) {
				if (template.charAt(i) == '_' && buf.charAt(i) == ' ')
					buf.setCharAt(i, '_');
			}
		}
		return buf.toString();
	}


	public void processMouseEvent(MouseEvent event) {
		// The position is saved before the default handling. A click that moves the cursor is then
		// snapped by nearestPos, or undone if no position is found.
		int pos = getCursorPos();
		super.processMouseEvent(event);

		if (mask != null && pos != getCursorPos()) {
			int nearPos = mask.findBoundary(getCursorPos(), true);
			setCursorPos(nearPos >= 0 ? nearPos : pos);
		}

	}


	public void processKeyEvent(KeyEvent event) {
		if (mask != null && event.getID() == KeyEvent.KEY_PRESSED) {
			int thePos = getCursorPos();
			String theText = getText();
			super.processKeyEvent(event);
			String nText = getText();
			int pos = getCursorPos();

			// A change in length means characters were removed. They are put back as blanks, or as
			// the original static character, so the text stays aligned with the mask.
			if (nText.length() != theText.length()) {	// DEL / BS pressed
				int charPos = mask.findFieldEnd(pos);
				if (charPos >= 0) {				// delete did NOT happen on a static part
					// For example, two characters deleted at an editable position put two spaces
					// back at that position.
					int nDeleted = theText.length() - nText.length();
					if (nDeleted > 0) {
						for (int i = 0; i < nDeleted; i++)
							insert(charPos, " ");
					}

				}
				else {

					// The removed static character is restored, and the position nearestPos finds
					// with false is blanked instead.
					if (nText.charAt(pos) != theText.charAt(pos)) { // delete happened on a static part
						char[] s = {theText.charAt(pos)};
						insert(pos, new String(s));
						int nearPos = mask.findBoundary(pos, false);
						if (nearPos >= 0) {
							replace(nearPos, " ");
						}
					}
				}
				nText = getText();
			}

			try {
				mask.validate(nText);
				// Backspace and Left pass false to nearestPos, and every other key passes true. If
				// nothing is found, the cursor goes back to where it was before the key.
				int nearPos = mask.findBoundary(pos, (event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_LEFT) ? false : true);
				setCursorPos(nearPos >= 0 ? nearPos : thePos);
			} catch (ValueException ex) {
				MessageFrame frame = new MessageFrame(ex.toString());
				frame.setOwner(this);
				frame.pack();
				frame.show();
				frame.setLocation(this.getLocationOnScreen());
				frame.toFront();
				setText(theText);
				setCursorPos(thePos);
			}
		}
		else {

			// Only KEY_PRESSED gets mask handling; typed and released events go straight to the
			// default handling.
			super.processKeyEvent(event);
		}
	}
}
