package com.cisco.idscommon.gui.components;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.HelpUtil;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base class for top level dialogs with standard OK, Cancel and Help buttons.
 */
public class StandardDialog extends ModalDialog implements ActionListener
{
	/**
	 * These codes have no fixed meaning here; each dialog decides what they mean.
	 */
	public static final int RESULT_CODE_0 = 0;	// dialog specific result flag
	public static final int RESULT_CODE_1 = 1;	// dialog specific result flag
	public static final int RESULT_CODE_2 = 2;	// dialog specific result flag
	public static final int RESULT_CODE_3 = 3;	// dialog specific result flag
	public static final int RESULT_CODE_4 = 4;	// dialog specific result flag

	// the standard buttons. All dialogs should have this!
	public DialogButton okButton = new DialogButton("OK");
	public DialogButton cancelButton = new DialogButton("Cancel");
	public DialogButton helpButton = new DialogButton("Help");

	protected int result;


	public StandardDialog(Frame parent)
	{
		// The true argument makes the dialog modal.
		super( parent, true );

		// The buttons exist and are wired before a subclass constructor body runs; they occupy
		// grid row 1, so subclass content belongs in row 0.
		layoutButtons();
		registerListeners();
	}

	/**
	 * @param parent Frame
	 * @param strHelpFile String -- the "shortname" of the correct help topic.
	 */
	public StandardDialog(Frame parent, String strHelpFile)
	{
		this( parent );
		// If no help topic is found, the Help button does nothing.
		helpTopic = IDSHost.getScreenSetup().getDialogHelp( 0, strHelpFile );
	}

	/**
	 * Falls back to the application frame when no placement window is found.
	 *
	 * @param component Component
	 * @param fixedHorizontalPixels int
	 * @return Window
	 */
	public static Window getPlacementWindow(Component component, int fixedHorizontalPixels)
	{
		Window w = ModalDialog.getPlacementWindow( component, fixedHorizontalPixels );
		if (w == null)
			return AppletEnvironment.getFrame();
		else
			return w;
	}


	public void setDialogTitle(String title)
	{
		setTitle( title );
	}

	//
	// public access to the result value.
	//
	public int getResult()
	{
		return result;
	}

	public void setResult(int res)
	{
		result = res;
	}

	/**
	 * Standard action processing for the dialog.
	 *
	 * Derived classes do not have to call super.actionPerformed to ensure handling this event.
	 * Derived classes should override onOk, onCancel and onHelp as appropriate to the dialog.
	 * The default implementations provided here prevent non-functional operations from occurring.
	 * Derived classes need not call the super class handlers.
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Sources are matched by identity, so events from any other source are ignored.
		Object source = e.getSource();
		if( source == okButton )
			onOk( e );
		else if( source == cancelButton )
			onCancel( e );
		else if( source == helpButton )
			onHelp( e );
	}

	/**
	 * Override in derived class to implement clean action of exiting the dialog
	 * while preserving any changes or updates.
	 * @param e ActionEvent
	 */
	public void onOk(ActionEvent e)
	{
	}

	/**
	 * Override in derived class to implement clean action of exiting the dialog
	 * without preserving any changes or updates.
	 *
	 * Default implementation simply treats this as a window closing event.
	 * @param e ActionEvent
	 */
	public void onCancel(ActionEvent e)
	{
		// Cancel closes the window and leaves result unchanged.
		onWindowClosing();
	}

	/**
	 * Provide a single way of implementing help for a given dialog.
	 * Shows the help topic, if one is set.
	 * @param e ActionEvent
	 */
	public void onHelp(ActionEvent e)
	{
		if( helpTopic != null )
			HelpUtil.invokeBrowser( "displayHelp", new Object[] { helpTopic } );
	}

	/**
	 * Layout the buttons for the dialog.
	 */
	private void layoutButtons()
	{
		this.setLayout( new GridBagLayout() );

		Panel p = new Panel( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );
		p.add(okButton);
		p.add(cancelButton);
		p.add(helpButton);
		// A horizontal weight of 1.0 keeps the button row centred across the dialog width.
		this.add(p, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE,
						   new java.awt.Insets( 10, 15, 10, 15 ), 0, 0));

	}

	/**
	 * Install the standard listeners on this dialog.
	 */
	private void registerListeners()
	{
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );
		helpButton.addActionListener( this );
	}
}
