/*
 * Lays out a form for choosing how certificate revocation lists are fetched. It has an LDAP
 * checkbox with an indented group of LDAP connection fields, followed by HTTP and SCEP checkboxes.
 * The LDAP fields are built from the inside out through nested builders: a labelled grid goes into
 * a titled group, the group goes into a content panel, and the outer builder then places that
 * panel.
 */
package com.cisco.pdm.certificate.ui;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

class CrlRetrievalPanel extends JPanel {
	JCheckBox httpCheck = new JCheckBox("Enable HTTP");
	JPasswordField confirmPasswordField = new JPasswordField();
	JPasswordField passwordField = new JPasswordField();
	JCheckBox ldapCheck = new JCheckBox("Enable Lightweight Directory Access Protocol (LDAP)");
	JCheckBox scepCheck = new JCheckBox("Enable Simple Certificate Enrollment Protocol (SCEP)");
	WrappedLabel hint = new WrappedLabel("Specify the retrieval methods to be used to retrieve Certificate Revocation List.");
	JTextField serverField = new JTextField();
	JTextField portField = new JTextField();
	JTextField nameField = new JTextField();
	JPanel ldapPanel = new JPanel();
	TitledPanel ldapGroup = new TitledPanel("LDAP Parameters");
	JPanel extraPanel = new JPanel();
	JPanel contentPanel = new JPanel();
	
	public CrlRetrievalPanel() {
		// Any layout failure is only printed, so the panel is still created, possibly with some
		// rows missing.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		passwordField.setColumns(20);
		confirmPasswordField.setColumns(20);
		// The column spec has two entries, an indent column and a growing column, so each span of
		// 2 below runs across the full width.
		FormBuilder pb = new FormBuilder("indent, pref:grow", this);
		pb.appendSpanning(hint, 2);
		pb.appendSpanning(ldapCheck, 2);
		pb.indent(1);
		FormBuilder fb2 = new FormBuilder("pref:grow", ldapGroup);
		FormBuilder fb1 = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", ldapPanel, true);
		fb1.appendLabeledRow("Name:", nameField);
		fb1.append("Password:", passwordField);
		fb1.append("Confirm Password:", confirmPasswordField);
		fb1.append("Default Server:", serverField);
		fb1.append("Default Port:", portField);
		fb1.appendGapRow();
		fb2.appendFullRow(ldapPanel);
		FormBuilder fb3 = new FormBuilder("pref:grow", contentPanel);
		fb3.appendFullRow(ldapGroup);
		// This row sits between indent(1) and outdent(1), so the LDAP group is placed under the
		// LDAP checkbox rather than level with it.
		pb.appendFullRow(contentPanel);
		pb.outdent(1);
		pb.appendSpanning(httpCheck, 2);
		pb.appendSpanning(scepCheck, 2);
		pb.setDefaultDialogBorder();
	}

}
