/*
 * Builds the fixed-position AWT form for the General tab of the HTTP map editor. It has an RFC
 * Compliance group holding a request action choice and a syslog checkbox, and a Content-type
 * Verification group holding two verification checkboxes plus its own action choice and syslog
 * checkbox. The widgets are package-private fields; no listeners or choice items are attached
 * here. HttpMapEditDialog creates this panel and hands it to an HttpGeneralMapListener.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class GeneralTabPanel extends Panel {
	BorderLayout layout = new BorderLayout();
	BorderedPanel rfcGroup = new BorderedPanel();
	Label descriptionLabel = new Label();
	Checkbox requestSyslogCheckbox = new Checkbox();
	BorderedPanel requestActionGroup = new BorderedPanel();
	Choice requestActionChoice = new Choice();
	Checkbox contentSyslogCheckbox = new Checkbox();
	BorderedPanel contentActionGroup = new BorderedPanel();
	com.cisco.dmcommon.gui.widgets.TruncatingChoice contentActionChoice = 
		new TruncatingChoice();
	BorderedPanel contentTypeGroup = new BorderedPanel();
	Checkbox supportedTypeCheckbox = new Checkbox();
	Checkbox acceptCheckbox = new Checkbox();

	/**
	 * Any exception from initComponents is printed and swallowed, so a failure leaves the panel
	 * holding only the widgets placed before the error.
	 */
	public GeneralTabPanel() {
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	void initComponents() throws Exception{
		// Layout is null, so every setBounds rectangle is an absolute pixel position inside the
		// widget's direct parent; moving a group moves all of its children with it.
		this.setLayout(null);
		this.setSize(new Dimension(577,404));
		rfcGroup.setTitle("RFC Compliance");
		rfcGroup.setOption(0);
		rfcGroup.setBounds(new Rectangle(25,21,459,140));
		descriptionLabel.setText("Select the action to be taken for non-RFC 2616 compliant traffic.");
		descriptionLabel.setBounds(new Rectangle(11,0,376,26));
		requestSyslogCheckbox.setLabel("Generate Syslog");
		requestSyslogCheckbox.setBounds(new Rectangle(251,0,117,23));
		requestActionGroup.setTitle("Action");
		requestActionGroup.setOption(0);
		requestActionGroup.setBounds(new Rectangle(22,27,407,71));
		requestActionChoice.setBounds(new Rectangle(2,0,160,24));
		contentSyslogCheckbox.setBounds(new Rectangle(251,0,117,23));
		contentSyslogCheckbox.setLabel("Generate Syslog");
		contentActionGroup.setBounds(new Rectangle(16,62,407,71));
		contentActionGroup.setOption(0);
		contentActionGroup.setTitle("Action");
		contentActionChoice.setBounds(new Rectangle(2,0,160,24));
		contentTypeGroup.setTitle("Content-type Verification");
		contentTypeGroup.setOption(0);
		contentTypeGroup.setBounds(new Rectangle(25,180,459,173));
		supportedTypeCheckbox.setLabel("Verify Content-type field belongs to the supported internal content-type list");
		supportedTypeCheckbox.setBounds(new Rectangle(7,3,430,23));
		acceptCheckbox.setBounds(new Rectangle(22,34,410,23));
		acceptCheckbox.setLabel("Verify Content-type field for response matches the Accept field of request");
		// Children of rfcGroup and of contentTypeGroup's checkboxes go into the group's content
		// panel, while the two Action groups receive their choice and checkbox through add on the
		// group itself.
		rfcGroup.getContentPanel().add(descriptionLabel, null);
		rfcGroup.getContentPanel().add(requestActionGroup, null);
		requestActionGroup.add(requestActionChoice, null);
		requestActionGroup.add(requestSyslogCheckbox, null);
		this.add(contentTypeGroup, null);
		contentActionGroup.add(contentActionChoice, null);
		contentActionGroup.add(contentSyslogCheckbox, null);
		this.add(rfcGroup, null);
		contentTypeGroup.getContentPanel().add(acceptCheckbox, null);
		contentTypeGroup.getContentPanel().add(supportedTypeCheckbox, null);
		// contentActionGroup is added to contentTypeGroup directly rather than to its content
		// panel, so that action choice sits with the content-type checks, not in rfcGroup.
		contentTypeGroup.add(contentActionGroup, null);
	}
	/**
	 * Returns the same text as HttpMapEditPanel.TAB_GENERAL.
	 */
	public String getName() {
		return "General";
	}
}
