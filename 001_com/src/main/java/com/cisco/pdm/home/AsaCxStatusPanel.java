/*
 * Shows a module status view: a white scrolling grid with module information and application
 * status on the top row, and a help balloon and a management URL field on the bottom row. refresh
 * gets a ContextPoller for the device on its first call, registers the two status panels, the URL
 * field and the hint message as its listeners, then starts it; release stops it. Left-clicking the
 * URL field opens its text in the desktop browser, and right-clicking copies it to the clipboard
 * and shows a short confirmation popup.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.ContextPoller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.InfoBalloonOverlay;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;
import javax.swing.border.Border;

public class AsaCxStatusPanel extends JPanel {
	
    /**
     * The white background is set again in updateUI because a look-and-feel change would otherwise
     * reset it.
     */
    JPanel contentPanel = new JPanel() {
    	@Override
    	public void updateUI() {
    		super.updateUI();
    		setBackground(Color.WHITE);
       	}
    };

	
    JScrollPane scrollPane = new JScrollPane(contentPanel,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	GridBagLayout layout = new GridBagLayout();

	private ModuleInfoPanel portPanel;
	private ApplicationStatusPanel ipPanel;
	
	/**
	 * Created on the first refresh and reused afterwards, so a later refresh with a different
	 * Firewall still uses the first poller.
	 */
	private ContextPoller controller;
	
	private JLabel	titleLabel;
	private MgmtUrlField urlField;
	
	private InfoBalloonOverlay hintOverlay;
	private AsaCxStatusMessage hintPanel;
	
	public AsaCxStatusPanel() {
		buildUi();
	}
	
	public void refresh(Firewall config) {
		if (controller == null) {
			controller = ContextPoller.getInstance(config);
		}
		// Each call registers the four widgets again and calls start; the panel itself does
		// nothing to stop a widget from being registered twice.
		controller.addListener(portPanel);
		controller.addListener(ipPanel);
		controller.addListener(urlField);
		controller.addListener(hintPanel);
		controller.start();
	}
	
	private void buildUi() {
			
		urlField = new MgmtUrlField();
		titleLabel = new JLabel("");
		
		/*
		 *   Create the content for the overlay help popup;
		 *   a single wrapping label, 320 wide
		 */
		hintPanel = new AsaCxStatusMessage();
		// Fixes the balloon text width at 320 pixels, so long messages wrap inside the popup
		// instead of widening it.
		hintPanel.setWrapWidth(320);
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref");
		builder.appendLine( hintPanel );
		builder.getPanel().setOpaque( false );
        // The balloon is anchored on titleLabel and shows the hint panel as its content.
        hintOverlay = new InfoBalloonOverlay(titleLabel, builder.getPanel(), 2 ) {
            @Override
            protected JideButton createButton( Icon icon ) {
                JideButton button = super.createButton( icon );
                button.setToolTipText("Click for help ...");
                button.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // With no text and zero margins, the help button shows only its icon.
                button.setText( null );
                button.setMargin( new Insets( 0, 0, 0, 0 ));
                return button;
            } 
        };
        hintOverlay.setOverlayLocationInsets( new Insets( 5, 5, 0, 10 ));
        hintOverlay.setBackground( Color.white );
		
		portPanel = new ModuleInfoPanel();
		ipPanel = new ApplicationStatusPanel();
		
		// keep the horizontal scroll bar out of the focus cycle
		scrollPane.getHorizontalScrollBar().setFocusable(false);
		
		// keep the vertical scroll bar out of the focus cycle
		scrollPane.getVerticalScrollBar().setFocusable(false);
		
		contentPanel.setLayout(layout);
		// Both columns have weightx 1.0, so they share the width evenly. Row 0 has weighty 0 and
		// row 1 has weighty 1.0, so all extra height goes to row 1.
		contentPanel.add(portPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 6), 0, 0));
		contentPanel.add(ipPanel,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 6), 0, 0));
		
		
		// In row 1 the balloon sits at the bottom-right of column 0 and the URL field at the
		// bottom-left of column 1, so the two meet at the column boundary.
		contentPanel.add(hintOverlay,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
													GridBagConstraints.LAST_LINE_END, GridBagConstraints.NONE,
													new Insets(4, 8, 4, 6), 0, 0));
		contentPanel.add(urlField,new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.LAST_LINE_START, GridBagConstraints.NONE,
				new Insets(4, 8, 4, 6), 0, 0));
		
		// Both start empty; the field is also a poller listener.
		urlField.setText("");
		titleLabel.setText("");
	
		setLayout(new BorderLayout());
		add(scrollPane,BorderLayout.CENTER);

		
		urlField.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// The middle button is ignored.
				if (e.getButton() == MouseEvent.BUTTON1) {
					openInBrowser();
				} else if (e.getButton() == MouseEvent.BUTTON2) {

				} else if (e.getButton() == MouseEvent.BUTTON3) {
					copyUrl();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}


			private void showCopiedPopup() {
				JidePopup popup = new JidePopup();
				popup.setMovable(false);
				popup.getContentPane().setLayout(new BorderLayout());

				JTextField entryPane = new JTextField();
				entryPane.setText(" URL was copied to the clipboard ");
				popup.add(entryPane);

				popup.setFocusable(false);
				Border border = BorderFactory.createLineBorder(Color.black);
				popup.setBorder(border);
				Point p = urlField.getLocationOnScreen();
				// The popup is placed at the field's right edge, 1.5 field heights above its top.
				// For example, a field at screen (100, 200) that is 150 wide and 20 high puts the
				// popup at (250, 170).
				p.setLocation(p.getX() + urlField.getWidth(), p.getY()
						- urlField.getHeight() * 1.5);
				popup.setDisplayStartLocation(p);
				popup.showPopup();
			}

			
			
			// Copy current URL to clipboard
			private void copyUrl() {
				// The default text transfer handler exports only the selected text, so the whole
				// field is selected before copying.
				urlField.selectAll();
				TransferHandler th = urlField.getTransferHandler();
				// Without a transfer handler nothing is copied and no popup appears.
				if (th != null) {
					Clipboard clipboard = Toolkit.getDefaultToolkit()
							.getSystemClipboard();
					th.exportToClipboard(urlField, clipboard, TransferHandler.COPY);
					showCopiedPopup();
				}
			}

			// Open URL in browser
			private void openInBrowser() {
				Desktop desktop = null;
				try {
					// If the desktop or its BROWSE action is unsupported, the click does nothing.
					// A malformed URL text or a browse failure is caught and only printed.
					if (Desktop.isDesktopSupported()) {
						desktop = Desktop.getDesktop();
						if (desktop.isSupported(Desktop.Action.BROWSE)) {
							desktop.browse(new URI(urlField.getText().trim()));
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		});

	}
	
	public ContextPoller getController() {
		return controller;
	}

	public MgmtUrlField getUrlField() {
		return urlField;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}
	
	public AsaCxStatusMessage getHintPanel() {
		return hintPanel;
	}
	
	/**
	 * The poller reference is kept, so a later refresh reuses it and starts it again.
	 */
	public void release() {
		if (controller != null) {
			controller.stop();
		}
	}
	
}
