package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.graphics.ColorShades;
import symantec.itools.util.Util;

/**
 An AlignedLabel2 is a label that may be left, center or right justified.

   Supported Properties:
   <UL>
   <LI>Align Style: Controls whether the text is left justified,
       centered, or right justified within the label's area.
   <LI>Vertical Align Style: Controls whether the text is top justified,
       vertically centered, or bottom justified within the label's area.
   <LI>Text: The text displayed by the label.
   <LI>Text Color:
   </UL>
 */
public class AlignedLabel2 extends AbstractBevelButton 
        implements OptionProperty {

  /* Constants */
  public final static int LEFT   = 0;
  /**
   * Centered has no constant and is written as 1; valid alignments are 0 to 2.
   */
  public final static int RIGHT  = 2;

  /* Protected and local member variables declarations */
  protected String text;
  protected Color textColor = null;
  protected int verticalAlign;
  protected int align;
  // Text color used while pressed.
  protected Color shadowColor = null;
  // Keep the disabled text color between paints.
  protected Color disabledTextColor = null;

  /* Private member variables declarations */

  // Object for alignment veto of property changes
  private AlignVetoer alignVetoer = null;
  // Object for vertical alignment veto of property changes
  private VerticalAlignVetoer verticalAlignVetoer = null;

  // Property change support members
  private VetoableChangeDispatcher vetoSupport4 =
       new VetoableChangeDispatcher(this);
  private PropertyChangeDispatcher changeSupport4 =
       new PropertyChangeDispatcher(this);

  // The default constuctor, centered text
  public AlignedLabel2() {
    // 1, 1 means centered both horizontally and vertically.
    this("", 1, 1, Color.black);
  }

  // Convenience constuctor
  public AlignedLabel2(String text) {
    this(text, 1, 1, Color.black);
  }

  // Convenience constuctor
  public AlignedLabel2(String text, Color c) {
    this(text, 1, 1, c);
  }

  // Convenience constuctor to set the align as well
  public AlignedLabel2(String text, int align) {
    this(text, align, 1, Color.black);
  }

  // Constructor initializes the label according to passed values
  public AlignedLabel2(String theText, int theAlign, int theVertAlign, 
        Color col) {
    // The align vetoers are registered only in addNotify, so values passed here are not checked by
    // them. Any veto is ignored.
    try {
    	setText(theText);
		setTextColor(col);
		setOption(theAlign);
        setVerticalAlign(theVertAlign);
	} catch (java.beans.PropertyVetoException e) {}
  }

  /** Alignment property accessor methods */
  /* Returns the alignment of the text in this label.
     The value returned is one of the following:
     0 (left), 1 (center), 2 (right)
   */
  public void setOption(int a) throws java.beans.PropertyVetoException {
    // Equal values fire nothing. The veto runs before the assignment, so a veto leaves align
    // unchanged.
    if (align != a) {

      Integer oldValue = new Integer(align);
      Integer newValue = new Integer(a);

	  vetoSupport4.fireVetoableChange("AlignStyle", oldValue, newValue);

      align = a;
      repaint();

      changeSupport4.firePropertyChange("AlignStyle", oldValue, newValue);
    }
  }
  public int getOption() {
    return align;
  }

  /* Returns the vertical alignment of the text in this label.
     The value returned is one of the following:
     0 (top), 1 (middle), 2 (bottom)
   */
  public void setVerticalAlign(int i) throws java.beans.PropertyVetoException {
    if (verticalAlign != i) {

      Integer oldValue = new Integer(verticalAlign);
      Integer newValue = new Integer(i);

	  vetoSupport4.fireVetoableChange("VerticalAlignStyle", oldValue, 
            newValue);

      verticalAlign = i;
      repaint();

      changeSupport4.firePropertyChange("VerticalAlignStyle", oldValue, 
            newValue);
    }
  }
  public int getVerticalAlign() {
    return verticalAlign;
  }

  /* Text property accessor methods */
  public void setText(String txt) throws java.beans.PropertyVetoException {
    // A null current text always counts as a change, even when txt is null too.
    if (text == null || !text.equals(txt)) {

 	  String oldValue = text == null ? null : new String(text);

	  vetoSupport4.fireVetoableChange("Text", oldValue, txt);

      text = txt;
      repaint();

      changeSupport4.firePropertyChange("Text", oldValue, txt);
    }
  }
  public String getText() {
    return text;
  }

  /* Color property accessor methods */
  public void setTextColor(Color c) 
        throws java.beans.PropertyVetoException {
    if (!Util.equalsNullSafe(textColor, c)) {

	    Color oldValue = textColor;

	    vetoSupport4.fireVetoableChange("TextColor", oldValue, c);

        textColor = c;
        // Shades are derived from the text color: lightened by a third when disabled, darkened by
        // a quarter when pressed. If ColorShades throws, the previous shades stay.
        try {
            disabledTextColor = ColorShades.lighten(textColor, 
                    0.333);
            shadowColor = ColorShades.darken(textColor, 0.25);
        } catch (IllegalArgumentException e) {
        }
        repaint();

        changeSupport4.firePropertyChange("TextColor", oldValue, c);
    }
  }
  public Color getTextColor() {
    return textColor;
  }

  /*
   Overriding getPreferredSize() min and max handlers is not required.
  */
  public Dimension getPreferredSize() {
    // Only measured once added, since getGraphics supplies the font metrics. Width is text width
    // plus both bevels plus 4. For example, text 40 wide with bevel 2 gives 48.
    if (added) {
        Dimension d = size();
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        int w = 0;
        if (text != null && !text.equals("")) {
            w = fm.stringWidth(text);
        }
        if (g != null) g.dispose();
        return new Dimension( w + bevelHeight + bevelHeight + 4,
                   fm.getAscent() + fm.getDescent() + 
                   bevelHeight + bevelHeight + 4
              );
    } else {
        return super.getPreferredSize();
    }
  }

  /*** REGISTRATION OF THE ALIGNMENT VETOERS ***********************/
  synchronized public void addNotify() {
  	super.addNotify();
    // Registered once per addNotify and dropped in removeNotify, so alignment is only checked
    // while the label is added.
    if (alignVetoer == null) {
        alignVetoer = new AlignVetoer();
        addAlignVetoableListener(alignVetoer);
    }
    if (verticalAlignVetoer == null) {
        verticalAlignVetoer = new VerticalAlignVetoer();
        addVerticalAlignVetoableListener(verticalAlignVetoer);
    }
  }
  synchronized public void removeNotify() {
  	if (alignVetoer != null) {
   		removeAlignVetoableListener(alignVetoer);
		alignVetoer = null;
	}
  	if (verticalAlignVetoer != null) {
   		removeVerticalAlignVetoableListener(verticalAlignVetoer);
		verticalAlignVetoer = null;
	}
	super.removeNotify();
  }

  /*** PROPERTY HANDLERS *******************************************/
  synchronized public void addPropertyChangeListener(PropertyChangeListener listener) {
	// Listeners are registered both with the superclass and with changeSupport4, so they hear
	// inherited properties and this class's own.
	super.addPropertyChangeListener(listener);
	changeSupport4.addPropertyChangeListener(listener);
  }

  synchronized public void removePropertyChangeListener(PropertyChangeListener listener) {
	super.removePropertyChangeListener(listener);
	changeSupport4.removePropertyChangeListener(listener);
  }

  synchronized public void addVetoableChangeListener(VetoableChangeListener listener) {
  	super.addVetoableChangeListener(listener);
    vetoSupport4.addVetoableChangeListener(listener);
  }

  synchronized public void removeVetoableChangeListener(VetoableChangeListener listener) {
  	super.removeVetoableChangeListener(listener);
    vetoSupport4.removeVetoableChangeListener(listener);
  }

  synchronized public void addAlignChangeListener(PropertyChangeListener listener) {
	changeSupport4.addPropertyChangeListener("AlignStyle", listener);
  }
  synchronized public void removeAlignChangeListener(PropertyChangeListener listener) {
	changeSupport4.removePropertyChangeListener("AlignStyle", listener);
  }
  synchronized public void addAlignVetoableListener(VetoableChangeListener listener) {
    vetoSupport4.addVetoableChangeListener("AlignStyle", listener);
  }
  synchronized public void removeAlignVetoableListener(VetoableChangeListener listener) {
    vetoSupport4.removeVetoableChangeListener("AlignStyle", listener);
  }
  synchronized public void addVerticalAlignChangeListener(PropertyChangeListener listener) {
	changeSupport4.addPropertyChangeListener("VerticalAlignStyle", listener);
  }
  synchronized public void removeVerticalAlignChangeListener(PropertyChangeListener listener) {
	changeSupport4.removePropertyChangeListener("VerticalAlignStyle", listener);
  }
  synchronized public void addVerticalAlignVetoableListener(VetoableChangeListener listener) {
    vetoSupport4.addVetoableChangeListener("VerticalAlignStyle", listener);
  }
  synchronized public void removeVerticalAlignVetoableListener(VetoableChangeListener listener) {
    vetoSupport4.removeVetoableChangeListener("VerticalAlignStyle", listener);
  }

  /*** MISCELLANEOUS *******************************************/
  protected boolean isValidAlign(int a) 
  {
 	switch (a) {
		case LEFT:
		case 1: 
		case RIGHT:
	  		return true;
 	    default:
	 		return false;
 	}
  }

  protected boolean isValidVerticalAlign(int a) 
  {
 	switch (a) {
		case 0:
		case 1: 
		case 2:
	  		return true;
 	    default:
	 		return false;
 	}
  }

  protected void renderBuffer() {
    /* Let superclass handle all non-label specific painting */
    super.renderBuffer();

    FontMetrics fm = bufferGraphics.getFontMetrics();
    int x = 0;
	int y = 0;
	int w = 0;
	Dimension d = size();

	if (text != null && !text.equals("")) w = fm.stringWidth(text);

	// The pressed and disabled colors come from setTextColor.
	Color actualTextColor;
	if(isEnabled()) {
		if (pressed) {
			actualTextColor = shadowColor;
		} else {
			actualTextColor = textColor;
		}
	} else {
		actualTextColor = disabledTextColor;
	}

    // Values outside 0 to 2 leave x at 0.
    switch (align) {
		case LEFT:
			x = bevelHeight + 2;
			break;
		case 1: // centered
			// Centered: for a width of 100 and text 40 wide, x = 30.
			x = (d.width - w) >> 1;
			break;
		case RIGHT:
			x = d.width - 3 - bevelHeight - w;
			break;
    }
    // y is the text baseline. Middle: for a height of 30 and ascent 10, y = 20.
    switch (verticalAlign) {
		case 0: // top
			y = bevelHeight + 2 + fm.getAscent();
			break;
		case 1: // middle
			y = (d.height + fm.getAscent()) >> 1;
			break;
		case 2: // bottom
			y = d.height - 3 - bevelHeight - fm.getDescent();
			break;
    }

	bufferGraphics.setColor(actualTextColor);

	// pressOffset shifts the text while pressed.
	if (text != null) bufferGraphics.drawString(text, x + pressOffset, y + pressOffset);
  }
  /* Inner classes */
  /**
   * Checks vertical align property changes for validity.
   */
  class VerticalAlignVetoer implements VetoableChangeListener, 
          java.io.Serializable {
    /**
     * Rejects vertical alignments outside 0 to 2; the message carries the value.
     */
    public void vetoableChange(PropertyChangeEvent e) 
            throws java.beans.PropertyVetoException {
      int newValue = ((Integer)e.getNewValue()).intValue();
      if (!isValidVerticalAlign(newValue)) {
        throw new java.beans.PropertyVetoException(
              "InvalidVerticalAlignStyle" + newValue, e);
      }
    }
  }

  /**
   * Checks align property changes for validity.
   */
  class AlignVetoer implements VetoableChangeListener, 
          java.io.Serializable {
    public void vetoableChange(PropertyChangeEvent e) 
            throws java.beans.PropertyVetoException {
      int newValue = ((Integer)e.getNewValue()).intValue();
      if (!isValidAlign(newValue)) {
        throw new java.beans.PropertyVetoException(
                "InvalidAlignStyle" + newValue, e);
      }
    }
  }
}
