package symantec.itools.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 StatusPanel is a BorderedPanel which displays a line of status text.

	Supported Properties:
        <UL>
	<LI>Status Text: This string is displayed as the status.
	<LI>Status Text Color: This Color is displayed as the color of the status text.
	</UL>
*/

public class StatusPanel extends BorderedPanel {

	/* Protected and local member variables declarations */

 	// Property members
	protected Label statusLabel;
	protected Color statusTextColor;

	/* Private member variables declarations */

	// Property change support members
    private VetoableChangeDispatcher vetoSupport = 
         new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher changeSupport = 
         new PropertyChangeDispatcher(this);

	// The default constuctor
	public StatusPanel() {
		super();
		// super.setLayout is needed because this class's setLayout ignores every call. The layout
		// stays BorderLayout with the label in the center.
		super.setLayout(new BorderLayout());
		add("Center", statusLabel = new Label());
	}

	/** Status text property accessor methods */
  
	public void setStatusText(String string) throws java.beans.PropertyVetoException {
        // The label is the only store of the status text, so the comparison reads it back from the
        // label.
        if(!Util.equalsNullSafe(statusLabel.getText(), string)) {

			String oldValue = statusLabel.getText();

            // The veto runs before the label changes; a veto leaves the text as it was.
            vetoSupport.fireVetoableChange("StatusText", oldValue, string);

            statusLabel.setText(string);
            repaint();

            changeSupport.firePropertyChange("StatusText", oldValue, string);
        }
	}

	public String getStatusText() {
		return statusLabel.getText();
	}

	public void setStatusTextColor(Color col) throws java.beans.PropertyVetoException {
        if(!Util.equalsNullSafe(statusTextColor, col)) {

			Color oldValue = statusTextColor;

        	vetoSupport.fireVetoableChange("StatusTextColor", oldValue, col);

            statusTextColor = col;
			// The color takes effect as the label's foreground.
			statusLabel.setForeground(statusTextColor);
			repaint();

        	changeSupport.firePropertyChange("StatusTextColor", oldValue, col);
        }
	}

	public Color getStatusTextColor() {
		return statusTextColor;
	}

	/**
	 * A StatusPanel is a fixed layout container and its layout manager
	 * is not allowed to be changed.
	 */
	public void setLayout(LayoutManager mgr) {
		// Ignores every layout change to keep the fixed BorderLayout.
		return;
	}

	/*** MISCELLANEOUS *******************************************/

	/** Reset the status text to the inactive state */
	public void resetStatusText() {
        try {
            setStatusText("");
        } catch (java.beans.PropertyVetoException e) {
				// A vetoed reset leaves the text unchanged
        }
	}

	/*** PROPERTY HANDLERS *******************************************/
	synchronized public void addPropertyChangeListener(PropertyChangeListener listener) {
	// Only changeSupport gets the listener; the superclass method is not called.
	changeSupport.addPropertyChangeListener(listener);
  	}
	synchronized public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
  	}
	/**
	 * vetoSupport covers both StatusText and StatusTextColor, not only the text.
	 */
	synchronized public void addStatusVetoableListener(VetoableChangeListener listener) {
    	vetoSupport.addVetoableChangeListener(listener);
  	}
	synchronized public void removeStatusVetoableListener(VetoableChangeListener listener) {
    	vetoSupport.removeVetoableChangeListener(listener);
  	}
}
