/*
 * Builds the bookmark editing form and exposes its widgets as package fields for other code to
 * read and wire up. buildLayout stacks the bookmark fields, then a Basic Auto Sign-on section with
 * login and landing URLs, a post script area and a form-parameter table. An Advanced Auto Sign-on
 * section follows with pre-login fields, a collapsible HTML parameter capture section and a hidden
 * captured-data area, all inside a fixed-size scroll pane. onCaptureStarted, showCapturedData and
 * showCaptureTimeout then move the capture widgets between idle, in-progress, timed-out and result
 * states.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.ui.db.UrlInputPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Content panel used for bookmark editing.
 */
public class BookmarkEditorPanel extends JPanel {

	JTextField bookmarkTitleField = new JTextField();
	UrlInputPanel urlField =  new UrlInputPanel();
	JButton manageButton = new JButton("Manage");

	JTextField subtitleField = new JTextField();
	JComboBox thumbnailCombo = new JComboBox();
	JCheckBox homePageCheckBox = new JCheckBox("Place this bookmark on the VPN home page");

	EnhancedTable capturedParamsTable = new EnhancedTable();

	/**
	 * The three buttons are grouped into one ButtonToolBar placed above the form parameter table
	 * in createFormParameterPanel.
	 */
	JButton addButton = new JideButton("Add", new ImageIcon(ImageResources.newImage));
	JButton editButton = new JideButton("Edit", new ImageIcon(ImageResources.editImage));
	JButton deleteButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));

	JButton assistantButton = new JButton("Assistant");
	JTextArea postScriptArea = new JTextArea();

	/**
	 * Assigned in createFormParameterPanel, so these stay null until the constructor has run the
	 * layout.
	 */
	JScrollPane capturedParamsScroll;
	JScrollPane postScriptScroll;

	JLabel formParamsLabel = new JLabel("Form Parameters");
	JLabel postScriptLabel = new JLabel("Post Script");

	JTextField loginPageUrlField = new JTextField();
	JTextField landingPageField = new JTextField();
	JTextField preLoginUrlField = new JTextField();
	JTextField preLoginControlIdField = new JTextField();

	JButton javascriptButton = new JButton("Javascript");
	JTextArea capturedDataArea = new JTextArea();

	JTextField sslUsernameField = new JTextField();
	JTextField sslLoginUrlField = new JTextField("https://");

	JButton startCaptureButton = new JButton("Start Capture");
	JButton stopCaptureButton = new JButton("Stop Capture");

	JLabel capturedDataLabel = new JLabel("Captured Data");
	JLabel captureHintLabel = new JLabel("Click on a captured editable parameter value to edit in-line:");
	/**
	 * Created in buildLayout; onCaptureStarted and showCapturedData toggle its visibility, so it
	 * must exist before either is called.
	 */
	JScrollPane capturedDataScroll;
	JPanel captureHintPanel = new JPanel();
	/**
	 * Status text shown only while a capture runs: hidden after layout, shown by onCaptureStarted
	 * and hidden again by showCapturedData.
	 */
	MultilineLabel captureStatusLabel	=
		new MultilineLabel("ASDM has launched a browser for SSL VPN log-on. HTML " +
				"form capture is now in progress. Logon to your Clientless " +
				"VPN, then launch your application that uses auto sign-on. " +
				"Press the 'Stop Capture' button when done. Captured parameters " +
				"will be inserted in the above table for your editing. If " +
				"the 'Stop Capture' button is not pressed within 15 minutes " +
				"or if you close this panel, the ASA capture function will be " +
				"automatically disabled.");
	/**
	 * Keeps the initial in-progress wording because showCaptureTimeout overwrites the label text.
	 * onCaptureStarted puts this copy back, so a second capture after a timeout shows the right
	 * message.
	 */
	final String captureInProgressText = captureStatusLabel.getText();


	final String scriptHint = "<html>Enter a custom script to modify the application behavior prior to log-on.</html>";
	final InfoOverlayButton postScriptEditor = new InfoOverlayButton(scriptHint, 4);
	final InfoOverlayButton wildcardHint = new InfoOverlayButton("Wildcards can be used in the URL you enter. For example, you can enter http*://www.example.com/myurl*", 2);
	final InfoOverlayButton landingHint = new InfoOverlayButton("The ASA requires the Landing Page to be configured to detect a successful login to the application.", 2);
	final InfoOverlayButton preLoginHint = new InfoOverlayButton("The URL of the page which is loaded before the login page. This page will require user interaction to proceed to the login screen. The URL will allow * to substitute arbitrary number of symbols, for example http*://www.google.com/test",
			2);
	final InfoOverlayButton controlIdHint = new InfoOverlayButton("The ID of the control / tag that will get a click event on the pre-login page URL to proceed to the login page",
			2);
	final String captureHelpText = "<HTML>Use this function only in edit mode to capture the SSL VPN<BR>session auto sign-on parameters. Enter the SSL VPN<BR>username, then press 'Start Capture' to enable capturing<BR>of data. Then use a Web browser to start the VPN<BR>session and navigate to the intranet page. To complete,<BR>press 'Stop Capture'. The parameters will then be<BR>available for editing and inserted in the bookmark.</HTML>";
	final InfoOverlayButton captureHelpLabel = new InfoOverlayButton(captureHelpText, 2);
	
	/**
	 * Displays only a subset of the fields when compact is set.
	 */
	public BookmarkEditorPanel(boolean compact) {
		// Exceptions from buildLayout are printed and swallowed, leaving the panel with whatever
		// rows were added before the failure.
		try {
			buildLayout(compact);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout(boolean compact) throws Exception {

		// set the column width for these fields
		bookmarkTitleField.setColumns(30);
		subtitleField.setColumns(30);
		// The URL field is wider than the 30-column title and subtitle fields.
		urlField.setColumns(52);

		urlField.setName("URL");
		urlField.getAddressField().setName("URL");

		// create the panel builder passing in our default layout string
		ExtendedFormBuilder form =
			new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow, rgap, pref", true);

		// In compact mode only the URL row and the sign-on sections are placed. The title,
		// subtitle, thumbnail row and home page check box still exist as fields but are not added
		// to the form.
		if (!compact) {
			form.appendLabelledLineWithSpan("Bookmark Title:", bookmarkTitleField, 5);
		}
		form.appendLabelledLineWithSpan("URL:", urlField, 5);
		if (!compact) {
			form.appendLabelledLineWithSpan("Subtitle (Optional):", subtitleField, 5);

			ExtendedFormBuilder thumbnailForm = new ExtendedFormBuilder("max(35dlu;pref), rgap, pref");
			thumbnailForm.appendLinePair(thumbnailCombo, manageButton);
			form.appendLabelledLineWithSpan("Thumbnail (Optional):", thumbnailForm.getPanel(), 6);

			form.appendLineWithSpan(homePageCheckBox, 8);
		}

		form.appendSeparator("Basic Auto Sign-on");

		loginPageUrlField.setColumns(30);

		// The captured data area is display-only.
		capturedDataArea.setEditable(false);
		
		form.append("Login Page URL:", loginPageUrlField, 5);
		form.appendLine(wildcardHint);

		form.append("Landing Page URL or Control ID:", landingPageField, 5);
		form.appendLine(landingHint);

		form.appendLineWithSpan(createFormParameterPanel(), 8);

		// The capture controls live in a collapsible pane, added below the pre-login fields in the
		// advanced section.
		CollapsiblePane pane = new CollapsibleSection2("HTML Parameter Capture");

		// parameter capture section
		ExtendedFormBuilder captureForm = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref, rgap, pref");

		sslUsernameField.setColumns(14);				

		captureForm.appendLineWithSpan(new MultilineLabel("You can use this function only in editing a bookmark to capture the VPN auto sign-on parameters. The bookmark must have been saved and assigned first to a group policy or user. Then edit the bookmark to capture application sign-on parameters by launching the SSL VPN in a browser."), 7);
		captureForm.appendLabelledLineTriple("SSL VPN Username:", sslUsernameField, startCaptureButton, captureHelpLabel);
		captureForm.appendLabelledLinePair("SSL VPN Login Page", sslLoginUrlField, stopCaptureButton);

		captureForm.appendLineWithSpan(captureStatusLabel, 7);

		pane.setContentPane(captureForm.getPanel());

		// Idle capture state: the status is hidden and Stop stays disabled until onCaptureStarted.
		captureStatusLabel.setVisible(false);
		stopCaptureButton.setEnabled(false);

		// now, create the advanced pane
		form.appendSeparator("Advanced Auto Sign-on");

		form.append("Pre-login Page URL:", preLoginUrlField, 5);
		form.appendLine(preLoginHint);

		form.append("Pre-login Page Control ID:", preLoginControlIdField, 5);
		form.appendLine(controlIdHint);

		form.appendLineWithSpan(pane, 8);

		// capture data panel
		capturedDataArea.setColumns(30);

		// Sized at 500 by 70 pixels. It and its label start hidden and are shown only by
		// showCapturedData when the data contains "ERROR".
		capturedDataScroll = new JScrollPane(capturedDataArea);
		capturedDataScroll.setPreferredSize(new Dimension(500, 70));
		capturedDataScroll.getViewport().setSize(new Dimension(500, 70));
		capturedDataScroll.getViewport().setMinimumSize(new Dimension(500, 70));

		capturedDataScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		capturedDataScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		capturedDataScroll.setVisible(false);
		form.appendLineWithSpan(capturedDataLabel, 8);
 		capturedDataLabel.setVisible(false);

		form.appendLineWithSpan(capturedDataScroll, 8);

		// now, create a scroll pane for this entire panel
    JScrollPane contentScroll = new JScrollPane(form.getPanel());

    // The whole form scrolls inside a 900 by 620 viewport with an always-present vertical bar; the
    // outer panel is set to 940 by 720, leaving room around the scroll pane.
    contentScroll.getViewport().setPreferredSize(new Dimension(900, 620));
  	contentScroll.getViewport().setSize(new Dimension(900, 620));
  	contentScroll.getViewport().setMinimumSize(new Dimension(900, 620));

  	contentScroll.setPreferredSize(new Dimension(900, 620));
  	contentScroll.setSize(new Dimension(900, 620));
  	
  	contentScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  	contentScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  	// finally, just create a simple builder and add the scroll pane
		ExtendedFormBuilder formScroll = new ExtendedFormBuilder("pref:grow", this, false);
		// The builder was given this panel as its target, so this line places the scroll pane into
		// the panel itself.
		formScroll.appendLine(contentScroll);
		
		setSize(new Dimension(940, 720));
		setPreferredSize(new Dimension(940, 720));
	}

	/**
	 * Returns a panel with one row each for the post script label and its info button, the 500 by
	 * 45 post script area, the form parameters label, the add/edit/delete toolbar and the 500 by
	 * 100 parameter table. As a side effect it assigns capturedParamsScroll and postScriptScroll.
	 */
	private JPanel createFormParameterPanel() {

		JPanel buttonPanel = new JPanel();

		ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton);

		capturedParamsScroll = new JScrollPane(capturedParamsTable);
		capturedParamsScroll.setPreferredSize(new Dimension(500, 100));
		capturedParamsScroll.getViewport().setSize(new Dimension(500, 100));

		postScriptScroll = new JScrollPane(postScriptArea);
		postScriptScroll.setPreferredSize(new Dimension(500, 45));
		postScriptScroll.getViewport().setSize(new Dimension(500, 45));

		postScriptScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		postScriptScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		ExtendedFormBuilder buttonForm = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", buttonPanel);
		buttonForm.appendLinePair(postScriptLabel, postScriptEditor);
		buttonForm.appendLineWithSpan(postScriptScroll, 6);
		buttonForm.appendLine(formParamsLabel);
		buttonForm.appendLineWithSpan(buttonBar, 6);
		buttonForm.appendLineWithSpan(capturedParamsScroll, 6);

		return buttonPanel;
	}

	/**
	 * Updates the panel when a capture has started.
	 */
	void onCaptureStarted() {

		// Restores the in-progress text in case a timeout message replaced it.
		captureStatusLabel.setText(captureInProgressText);
		captureStatusLabel.setVisible(true);
		stopCaptureButton.setEnabled(true);

		// A data area left visible by an earlier error result is hidden again for the new capture.
		capturedDataLabel.setVisible(false);
		capturedDataScroll.setVisible(false);
	}

	/**
	 * Shows the captured data, or a notice when there is none.
	 */
	void showCapturedData(String captureData) {

		// In the null branch only the label text and the hint visibility change; the data area
		// keeps whatever visibility it had.
		if (null != captureData) {

			capturedDataArea.setText(captureData);
			captureHintLabel.setVisible(true);
			
			// display the data when it contains an error
			if (captureData.indexOf("ERROR") > -1) {
				// The check is case-sensitive: "ERROR: no form" shows the area, but "error: no
				// form" does not. Data without "ERROR" is placed in the text area but stays
				// hidden.
				capturedDataLabel.setText("Error in captured data:");
				capturedDataScroll.setVisible(true);
				capturedDataLabel.setVisible(true);
			}
		} else {
			capturedDataLabel.setText("There is no captured data");
			captureHintLabel.setVisible(false);
		}

		// Both branches end in the idle state: status hidden, Stop disabled and Start enabled for
		// another capture.
		captureStatusLabel.setVisible(false);
		stopCaptureButton.setEnabled(false);
		
		startCaptureButton.setEnabled(true);

		this.repaint();
	}

	void showCaptureTimeout() {
		// Only the text changes; visibility and button states stay as onCaptureStarted set them.
		captureStatusLabel.setText("Capture has timed out since 'Stop Capture' was not pressed within 15 minutes.");
	}
}
