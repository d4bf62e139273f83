package com.cisco.swing.field;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Password input widget with an optional mask mode.
 * <p>
 * While the mode is set, the mask character is echoed and the whole content is
 * selected on navigation keys, mouse release or focus gain. Any change of the
 * document clears the mode and restores the default echo character.
 */
public class MaskedPasswordField extends JPasswordField implements InputField
{
	/** Use BULLET SYMBOL for password character mask glyph */
    public final static char MASK_CHAR = '\u2022';

	/** ten mask characters */
	public final static String MASK_TEXT =
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR) +
		Character.toString(MASK_CHAR);

	/** nonzero while the mask mode is set */
    private int revealMode = 0;

	/**
	 * Listeners are installed once, on the first nonzero mode, and stay installed; they check
	 * revealMode themselves.
	 */
	private boolean listenersInstalled = false;

	/** echo character used outside the mask mode */
    private char defaultEchoChar;

	/** desired character to hide text */
	private char maskChar = MASK_CHAR;

    /**
     * Still null while the superclass constructor runs, which is why setText checks it.
     */
    protected FieldDelegate helper;

    public MaskedPasswordField()
    {
		this("");
    }

    public MaskedPasswordField(int size)
    {
		this();
        setColumns(size);
    }

    public MaskedPasswordField(String label)
    {
		this("", label);
    }

	/**
	 * @param text initial text
	 * @param label label to set
	 */
	public MaskedPasswordField(String text, String label)
	{
		super(text);
		// Captures the look-and-feel echo character before any mode change, so it can be restored
		// when the mode ends.
		this.defaultEchoChar = this.getEchoChar();
        helper = new FieldDelegate(this);
        setLabel(label);
	}

	public boolean isEmpty()
	{
		// Counts raw document length, so whitespace-only content is not empty, unlike
		// getTrimmedText.
		return getDocument().getLength() == 0;
	}

	/////// InputField impementation ///////

    public JTextComponent getTextComponent()
	{
		return this;
	}

    public String getTrimmedText()
    {
        return helper.getTrimmedText();
    }

    public void bindButton(JButton b)
    {
        helper.bindButton(b);
    }

    public void addChangeListener(DocumentUpdateListener listener)
    {
        helper.addChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        helper.updateDisabledLabel(enabled);
    }

    /**
     * Swap in an uneditable JLabel for text field when text field disabled
     *
     * @param b true to show a static label when disabled
     */
    public void setReplaceWhenDisabled(boolean b)
    {
        helper.setReplaceWhenDisabled(b);
    }

    public boolean isReplaceWhenDisabled()
    {
        return helper.isReplaceWhenDisabled();
    }

    public void setLabel(String label)
    {
       helper.setLabel(label);
    }

    public String getLabel()
    {
        return helper.getLabel();
    }

    public void setName(String label)
    {
        super.setName(label);
    }

	@Override
	public void setText(String text)
	{
		super.setText(text);
		// JTextField's constructor calls setText before helper is assigned.
		if (helper != null) helper.syncLabelText(text);
	}

	public void setRevealMode(int state)
	{
		// Setting the mode back to 0 does not remove the listeners.
		if (state != 0 && !listenersInstalled)
		{
			getDocument().addDocumentListener(documentListener);
			this.addKeyListener(keyListener);
			this.addMouseListener(mouseListener);
			this.addFocusListener(focusListener);
			listenersInstalled = true;
		}
		// Assigned before setMaskChar so the echo switch sees the new mode. Setting 0 does not
		// restore the default echo here; only a document change does that.
		this.revealMode = state;
		setMaskChar(maskChar); //update
	}

	public int getRevealMode()
	{
		return revealMode;
	}

	public void setMaskChar(char c)
	{
		// Outside the mode the character is only stored, to be applied when the mode is next set.
		if (revealMode != 0 && this.getEchoChar() != c)
		{
			// Calls the superclass directly so the override does not overwrite defaultEchoChar.
			super.setEchoChar(c);
		}
		this.maskChar = c;
	}

	public char getMaskChar()
	{
		return maskChar;
	}


	/**
	 * Record the default echo character; it is applied only while the mask mode is off.
	 *
	 * @param c default echo character
	 */
	@Override
	public void setEchoChar(char c)
	{
	    // While the mode is set, the request is only recorded and is applied when a document
	    // change clears the mode.
	    if (revealMode == 0 && this.getEchoChar() != c)
		{
			super.setEchoChar(c);
		}
		// grab state
		this.defaultEchoChar = c;
	}

	@Override
	public void setDocument(Document doc)
	{
		// Gives a replacement document the listener so a later edit still clears the mode. The
		// flag keeps the still-null listener out during superclass construction.
		if (listenersInstalled && doc != this.getDocument())
		{
			doc.addDocumentListener(documentListener);
		}
		super.setDocument(doc);
	}

	/**
	 * Clear the mask mode and restore the default echo character whenever the document changes.
	 */
	public final DocumentListener documentListener = new DocumentListener()
	{
		public void changedUpdate(DocumentEvent de)
		{
			// Any edit, including setText, ends the mode.
			revealMode = 0;
			// With a mask character of '\0' the echo character is left unchanged.
			if (maskChar != '\0' &&
				MaskedPasswordField.this.getEchoChar() != defaultEchoChar)
			{ // reset mode after new content assigned
				MaskedPasswordField.super.setEchoChar(defaultEchoChar);
			}
		}

		public void insertUpdate(DocumentEvent de)
		{
			revealMode = 0;
			if (maskChar != '\0' &&
				MaskedPasswordField.this.getEchoChar() != defaultEchoChar)
			{
				MaskedPasswordField.super.setEchoChar(defaultEchoChar);
			}
		}

		public void removeUpdate(DocumentEvent de)
		{
			revealMode = 0;
			if (maskChar != '\0' &&
				MaskedPasswordField.this.getEchoChar() != defaultEchoChar)
			{
				MaskedPasswordField.super.setEchoChar(defaultEchoChar);
			}
		}
	};

	/**
	 * select content when keyboard motion detected
	 */
    public final KeyListener keyListener = new KeyListener()
	{
		public void keyTyped(KeyEvent ke)
		{ // noop
		}

		public void keyPressed(KeyEvent ke)
		{ // noop
		}

		public void keyReleased(KeyEvent ke)
		{
			// Only positive modes select; a negative mode still masks but never selects.
			if (revealMode > 0)
			{
				switch (ke.getKeyCode())
				{
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
				case KeyEvent.VK_BEGIN:

				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_UP:
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_KP_DOWN:
				case KeyEvent.VK_KP_UP:
				case KeyEvent.VK_KP_LEFT:
				case KeyEvent.VK_KP_RIGHT:
				{ // apply selection
					// Selecting everything makes the next keystroke replace the whole content. The
					// case falls through to an empty default.
					MaskedPasswordField.this.select(0, MaskedPasswordField.this.getPassword().length);
				}
				default:
				{ // keep focus state
				}}
			}
		}
	};

	/**
	 * select content when the mouse button is released
	 */
    public final MouseListener mouseListener = new MouseListener()
	{
		public void mouseClicked(MouseEvent me)
		{
			// noop
		}
		public void mouseEntered(MouseEvent me)
		{
			// noop
		}
		public void mouseExited(MouseEvent me)
		{
			// noop
		}
		public void mousePressed(MouseEvent me)
		{
			// noop
		}
		public void mouseReleased(MouseEvent me)
		{
			if (revealMode > 0)
			{ // apply selection
				// On release, so the selection is applied after the press has placed the caret.
				MaskedPasswordField.this.select(0, MaskedPasswordField.this.getPassword().length);
			}
		}
	};

	/**
	 * select content when focus is gained
	 */
    public final FocusListener focusListener = new FocusListener()
	{
		public void focusGained(FocusEvent fe)
		{
			if (revealMode > 0)
			{
			    MaskedPasswordField.this.select(0, MaskedPasswordField.this.getPassword().length);
			}
		}

		public void focusLost(FocusEvent fe)
		{
			// noop
		}
	};

	// The further names the screens call these members by. The type of a stored password or key
	// (0 for clear text, nonzero when the device keeps it encrypted) is the mask mode.

	public void setPasswordType(int type) { setRevealMode(type); }
	public void setKeyType(int type) { setRevealMode(type); }
	public void setEncryptionType(int type) { setRevealMode(type); }

	public int getPasswordType() { return getRevealMode(); }
	public int getKeyType() { return getRevealMode(); }
	public int getEncryptionType() { return getRevealMode(); }
	public int getPasswordStyle() { return getRevealMode(); }
	public int getSecretType() { return getRevealMode(); }
	public int getMode() { return getRevealMode(); }
	public void setPasswordStyle(int type) { setRevealMode(type); }
	public void setKeyVersion(int type) { setRevealMode(type); }

	public String getEnteredText() { return getTrimmedText(); }
	public String getValue() { return getTrimmedText(); }

	public void setEnterKeyButton(JButton b) { bindButton(b); }

	/** The number of characters entered. */
	public int getPasswordLength() { return getDocument().getLength(); }
	public int getKeyLength() { return getPasswordLength(); }
	public int getKeyBits() { return getPasswordLength(); }
}
