/*
 * Combo box whose drop-down button opens a browse popup for SNMP users or groups. The popup wraps
 * a ReferenceBrowsePanel bound to the chooser's device. Text passes between the combo and the
 * popup through the browser's selection field: setSelectedObject writes an object's text into it
 * and getSelectedObject returns whatever it holds.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.widgets.ChooserComboBox;
import com.cisco.pdm.pdmdata.Firewall;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class SnmpUserChooser extends ChooserComboBox {
	private ManagerApplet parent;
	private final Firewall device;
	public SnmpUserChooser(ManagerApplet parent) {
		// Falls back to a null device when no main window exists, so the chooser can be created
		// before one is open.
		this((AsdmMainWindow.getMainWindow() != null) ? (AsdmMainWindow.getFirePowerDevice())
				: (null), parent);
	}

	public SnmpUserChooser(Firewall device, ManagerApplet parent) {
		this.parent = parent;
		this.device = device;
	}

	@Override
	public PopupPanel createPopupComponent() {
		return new GroupBrowsePopup("SNMP User/Group", getEditorTextField());
	}

	/**
	 * Gets the JTextField that this combo box uses.
	 * @return the text field being used by this ChooserComboBox
	 */
	public JTextField getEditorTextField() {
		JTextField field = (JTextField) getEditor().getEditorComponent();
		// The 25-column width is set again on every call; the popup's creation calls this method,
		// so each new popup reapplies it.
		field.setColumns(25);
		return field;
	}

	/**
	 * PopupPanel that is shown when the combo button is pressed for the chooser
	 * combo box.
	 */
	private final class GroupBrowsePopup extends PopupPanel {
		ReferenceBrowsePanel browser;

		public GroupBrowsePopup(String snmpText, final JTextField textField) {
			super(new BorderLayout());
			// Built with the outer chooser's parent and, just below, its device, so the popup
			// browses the same device as the chooser.
			browser = new ReferenceBrowsePanel(parent);
			add(browser, BorderLayout.CENTER);
			browser.setDevice(device);
			browser.setTypeName(snmpText);
			final String[] arguments = new String[] {
				snmpText
			};
			// The type name fills the {0} slot, giving the title "Browse SNMP User/Group".
			setTitle(MessageFormat.format("Browse {0}", arguments));
			setBorder(Borders.DIALOG_BORDER);
			setResizable(true);
		}

		@Override
		public void setSelectedObject(Object selectedObject) {
			// A null selection leaves the field's previous text in place.
			if (selectedObject != null) {
				browser.getSelectionField().setText(selectedObject.toString());
			}
		}

		@Override
		public Object getSelectedObject() {
			// Returns the field's text as it stands, so an empty field yields an empty string.
			return browser.getSelectionField().getText();
		}

		@Override
		public boolean isResetButtonVisible() {
			return false;
		}
	}
}
