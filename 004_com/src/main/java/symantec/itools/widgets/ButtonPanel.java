/*
 * Panel with a null layout that wires each added component into its keyboard handling: Enter fires
 * the default button, Escape fires the cancel button, and Tab on the last focus-traversable child
 * wraps to the first. Adding a component registers a shared key listener, plus an action listener
 * for text fields, and removing it unregisters them. A button is fired by giving it focus and
 * dispatching an ACTION_PERFORMED event to it. A key event that was handled is consumed.
 */
package symantec.itools.widgets;

import java.awt.Button;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import symantec.itools.graphics.GraphicsUtils;

/*
 * A panel that triggers its default button on Enter, its cancel
 * button on Escape, and handles Tab focus traversal.
 */
public class ButtonPanel extends Panel implements Serializable {
    /**
     * Button fired by Enter or by a text field's action; null means Enter does nothing.
     */
    protected java.awt.Button defaultButton;
    /**
     * Button fired by Escape; null means Escape does nothing.
     */
    protected java.awt.Button cancelButton;

    public ButtonPanel() {
	super.setLayout( null );
	clearButtons();
    }

    public void clearButtons() {
	clearDefaultButton();
	clearCancelButton();
    }

    public void setDefaultButton( java.awt.Button newDefaultButton ) {
	clearDefaultButton();
	defaultButton = newDefaultButton;
    }

    public void clearDefaultButton() {
	defaultButton = null;
    }

    /**
     * Only the button argument is used; the event, container and flag are ignored, as in
     * onCancelAction.
     */
    public void onDefaultAction( java.awt.Button val, java.awt.Event e,
				 java.awt.Container comp, boolean newValue ) {
	setDefaultButton( val );
    }

    public void setCancelButton( java.awt.Button newCancelButton ) {
	clearCancelButton();
	cancelButton = newCancelButton;
    }

    public void clearCancelButton() {
	cancelButton = null;
    }

    public void onCancelAction( java.awt.Button val, java.awt.Event e,
				java.awt.Container comp, boolean newValue ) {
	setCancelButton( val );
    }

    /**
     * registerComponent returns early when GraphicsUtils.indexOfComponent does not give -1, so it
     * runs before the component is added.
     */
    protected void addImpl( Component comp, Object constraints, int index ) {
	registerComponent( comp );
	super.addImpl( comp, constraints, index );
    }

    /**
     * Listeners are removed while the component is still in the panel, because unregisterComponent
     * returns early on -1.
     */
    public void remove( int index ) {
	unregisterComponent( getComponent( index ) );
	super.remove( index );
    }

    public void removeAll() {
	Component comps[] = getComponents();
	for ( int i = 0; i < comps.length; i++ )
	    unregisterComponent( comps[i] );
	super.removeAll();
    }

    /**
     * A null or disabled button is skipped and false is returned, which leaves the key event
     * unconsumed. Otherwise the button takes focus and receives an action event whose command is
     * its label.
     */
    protected boolean activateButton( Button b ) {
	if ( b != null && b.isEnabled() ) {
	    b.requestFocus();
	    b.dispatchEvent(
		new ActionEvent(
		    b,
		    ActionEvent.ACTION_PERFORMED,
		    new String( b.getLabel() ) ) );
	    return true;
	}
	return false;
    }

    /**
     * Any key other than Tab, Enter or Escape returns false.
     */
    protected boolean handleKeyPress( KeyEvent keyEvent ) {
	switch ( keyEvent.getKeyCode() ) {
	case KeyEvent.VK_TAB:
	    return moveFocus( keyEvent );
	case KeyEvent.VK_ENTER:
	    return activateButton( defaultButton );
	case KeyEvent.VK_ESCAPE:
	    return activateButton( cancelButton );
	}
	return false;
    }

    /**
     * Ctrl+Tab moves focus on from the last traversable child, and plain Tab on that child wraps
     * to the first traversable child. Every other case, including a panel with no traversable
     * child, returns false so normal traversal goes ahead.
     */
    protected boolean moveFocus( KeyEvent keyEvent ) {
	Component comps[] = this.getComponents();
	Component lastTraversable = null;
	for ( int i = comps.length - 1; i >= 0; i-- )
	    if ( comps[i].isFocusTraversable() ) {
		lastTraversable = comps[i];
		break;
	    }

	if ( lastTraversable == null )
	    return false;

	else {
	    if ( ( keyEvent.getModifiers() & KeyEvent.CTRL_MASK )
		== KeyEvent.CTRL_MASK ) {
		lastTraversable.transferFocus();
		return true;
	    } else if ( keyEvent.getComponent() == lastTraversable ) {
		// wrap around to the first traversable component
		for ( int i = 0; i < comps.length; i++ ) {
		    if ( comps[i].isFocusTraversable() ) {
			comps[i].requestFocus();
			return true;
		    }
		}
	    }
	}
	return false;
    }

    class ActionHandler implements ActionListener, Serializable {
	/**
	 * Enter in a registered TextField fires the default button.
	 */
	public void actionPerformed( ActionEvent event ) {
	    activateButton( defaultButton );
	}
    }

    static class KeyHandler extends KeyAdapter implements Serializable {

	private final ButtonPanel custom;

	KeyHandler( ButtonPanel custom ) {
	    this.custom = custom;
	}

	public void keyPressed( KeyEvent keyEvent ) {
	    if ( custom.handleKeyPress( keyEvent ) )
		keyEvent.consume();
	}
    }

    protected ActionHandler actionHandler = new ActionHandler();
    protected KeyHandler keyHandler = new KeyHandler( this );

    /**
     * Components whose class is named symantec.itools.db.awt.Grid get no key listener, so Enter,
     * Escape and Tab in them are not handled here.
     */
    protected void registerComponent( Component comp ) {
	if ( GraphicsUtils.indexOfComponent( this, comp ) != -1 )
	    return;
	if ( comp instanceof TextField )
	    ( (TextField) comp ).addActionListener( actionHandler );
	if ( ! comp.getClass().getName().equals(
		"symantec.itools.db.awt.Grid" ) )
	    comp.addKeyListener( keyHandler );
    }

    protected void unregisterComponent( Component comp ) {
	if ( GraphicsUtils.indexOfComponent( this, comp ) == -1 )
	    return;
	if ( comp instanceof TextField )
	    ( (TextField) comp ).removeActionListener( actionHandler );
	if ( ! comp.getClass().getName().equals(
		"symantec.itools.db.awt.Grid" ) )
	    comp.removeKeyListener( keyHandler );
    }
}
