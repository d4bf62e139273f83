/*
 * Shows an information window with a title label, a read-only scrolling text area and a Close
 * button at fixed pixel positions in a 622 x 436 content area. The first addNotify enlarges the
 * window by its border insets and shifts every child by the top-left inset. Showing it centers it
 * over its parent. The Close button and the window close box both dispose it.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class InfoDialog extends ModalDialog
	implements ActionListener, WindowListener
{
	/**
	 * Set after the first inset adjustment in addNotify, so a later addNotify neither grows the
	 * dialog nor shifts its children again.
	 */
	boolean addedInsets = false;
	Label titleLabel = new Label();
	TextArea infoText = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
	Button closeButton = new Button();

	public InfoDialog(Object parent)
	{
		super(CliContext.getFrame());
		setLayout(null);
		setSize(622,436);
		// Calls the overridden setVisible, which skips centering for false.
		setVisible(false);
		titleLabel.setText("Acme " + FirewallUtils.getProductName() +" Information");
		add(titleLabel);
		titleLabel.setBounds(24,12,250,24);
		infoText.setEditable(false);
		add(infoText);
		infoText.setBounds(24,48,573,326);
		infoText.setFont(UiConstants.textFont);
		closeButton.setLabel("Close");
		add(closeButton);
		closeButton.setBounds(240,396,96,24);
		setTitle("About Acme  " + FirewallUtils.getProductName());
		addWindowListener(this);
		closeButton.addActionListener(this);
	}

	public InfoDialog(Object parent, boolean modal)
	{
		this(parent);
		setModal(modal);
	}

	public void addNotify()
	{
		// The size is read before super.addNotify because insets are known only once the native
		// peer exists. For example, insets of left 4, right 4, top 23 and bottom 4 turn 622 x 436
		// into 630 x 463 and move the title label from 24,12 to 28,35.
		Dimension size = getSize();
		super.addNotify();

		if (addedInsets) return;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);

		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
		}
		
		addedInsets = true;
	}

	public InfoDialog(Object parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Centers on the parent using integer division. A parent at 100,50 sized 1000 x 800
			// puts this 622 x 436 dialog at 289,232. A dialog larger than its parent gets a
			// negative offset and overhangs it.
			Rectangle parent = getParent().getBounds();
			Rectangle bounds = getBounds();

			setLocation(parent.x + (parent.width - bounds.width) / 2,
						parent.y + (parent.height - bounds.height) / 2);
		}
		super.setVisible(b);
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		dispose();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == closeButton)
			handleClose(event);
	}
    
    void handleClose(ActionEvent e) {
    	dispose();
    }
}
