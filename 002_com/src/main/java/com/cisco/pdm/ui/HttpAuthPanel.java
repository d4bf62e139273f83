/*
 * Shows HTTP certificate-authentication entries in a two-column table of interface and certificate
 * map, with Add, Edit and Delete buttons. The buttons and table go into an ActionButtonSet owned
 * by an inner controller, which supplies the table model and the editor page. setData hands a
 * configuration object to the controller, then resizes and sorts the table. The editor fills its
 * combo boxes from the current device's certificate maps and interfaces. It rejects adding a
 * second entry for an interface that already has one, and it builds the result certificate from
 * the two selections on commit.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.HttpAuthCertificate;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 
 * Contains a panel with http authentication operations
 * 
 */

public class HttpAuthPanel extends JPanel implements ButtonTablePanel {
	ListTable table = new ListTable();
	JideButton addButton = new JideButton("Add");
	JideButton editButton = new JideButton("Edit");
	JideButton deleteButton = new JideButton("Delete");
	ManagerApplet parentDialog;
	HttpAuthController controller;
	HttpAuthCertificate selectedEntry;

	public HttpAuthPanel(ManagerApplet m) {
		this.parentDialog = m;

		// Turning off table-wide auto-resize while allowing column auto-resize lets
		// TableUtils.autoResizeAllColumns in setData size each column to its content.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setName("HTTPAuthenitcationTable");

		table.setSelectionStyle(4);
		// Field initializers have already created the table and the three buttons. The
		// controller's constructor passes them on to its ActionButtonSet.
		controller = new HttpAuthController(parentDialog);

		// The table is wrapped in a scroll pane and laid out with the three buttons on this panel.
		// build() has to run for the bar to appear.
		ButtonBar2 buttonbar = new ButtonBar2(new JScrollPane(table), new AbstractButton[] {
				addButton, editButton, deleteButton }, this);
		buttonbar.build();
	}

	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public ListTable getTable() {
		return table;
	}

	/**
	 * Display data from specified configuration object on the form.
	 * 
	 * @param configObj
	 *            the configuration object to read for
	 */
	public void setData(ObjectKeyLocator configObj) {
		selectedEntry = selectedEntry;
		// The rows are loaded before the columns are resized and sorted, so both steps act on the
		// new data. The sort is ascending on column 1, the Certmap column.
		this.controller.loadData(configObj);
		TableUtils.autoResizeAllColumns(table);
		table.sortByColumn(1, true);
	}

	/**
	 * Bridges the shared table/button machinery to this panel. It creates the row model and the
	 * add/edit editor whenever the base class asks for them.
	 */
	final class HttpAuthController extends AbstractProfileTablePanel {
		public HttpAuthController(ManagerApplet context) {
			super(new ActionButtonSet(table, addButton, editButton, deleteButton), context);
		}

		@Override
		protected AbstractTableModel createTableModel() {
			return new HttpAuthTableModel<HttpAuthCertificate>();
		}

		@Override
		protected ConfigPage createEditor() {
			return new HttpAuthEditor();
		}

	};

	class HttpAuthTableModel<T> extends AbstractTableModel {
		private final int ADDRESS_COLUMN = 0;
		private final int CERTMAP_COLUMN = 1;

		HttpAuthTableModel() {
			super("Interface", "Certmap");
			setColumnTypes(textType, textType);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return super.getConverterContextAt(row, column);
		}

		@Override
		public Object getValueAt(int row, int col) {
			// Every row object is assumed to be an HttpAuthCertificate. The cast fails for any
			// other type.
			HttpAuthCertificate aHttpAuthCert = (HttpAuthCertificate) getRowObject(row);
			switch (col) {
			case 0:

				return aHttpAuthCert.getCertificateName();
			case 1:
				// A null match name is shown as "-- None --", the same placeholder that the editor
				// puts first in its certificate-map choices.
				return (aHttpAuthCert.getMatchName() == null) ? "-- None --"
						: aHttpAuthCert.getMatchName();
			default:
				return "";
			}
		}

	}

	public class HttpAuthEditor implements ConfigPage {
		private HttpAuthCertificate originalHttpAuthCert;
		private HttpAuthCertificate copyHttpAuthCert;
		private ObjectKeyLocator configObject;
		private int mode;
		public static final String ADD_TITLE = "Add Http Certifcate Authentication";
		public static final String EDIT_TITLE = "Edit Http Certifcate Authentication";

		private InterfaceMatchPanel panel = new InterfaceMatchPanel();

		@Override
		public boolean isInputValid() {
			// Looks up the device configuration using the selected interface name as the key. A
			// hit means an entry for that interface already exists.
			HttpAuthCertificate aCertificate = (HttpAuthCertificate) MainFrameController
					.currentDevice().getConfig().get(panel.interfaceBox.getSelectedItem().toString());
			// Mode 0 is the add mode, as getTitle shows. Editing an existing entry is never
			// rejected here.
			if (aCertificate != null && mode == 0) {
				Log.write("An entry for the same interface already exists. Edit the existing entry to change the certificate map", 2);
				return false;

			}

			return true;
		}

		@Override
		public boolean cancel() {
			return true;
		}

		@Override
		public String getHelpId() {
			return null;
		}

		@Override
		public String getTitle() {
			return (mode == 0) ? ADD_TITLE : EDIT_TITLE;
		}

		@Override
		public Component getComponent() {
			return panel;
		}

		@Override
		public void setup(int mode, Object itemObj, Object configObj) {
			// The combos are refilled before anything is selected, so the selections below refer
			// to items that are present.
			populateChoices();
			this.mode = mode;
			this.configObject = (ObjectKeyLocator) configObj;
			HttpAuthCertificate aCertificate = (HttpAuthCertificate) itemObj;
			if (aCertificate != null) {
				panel.interfaceBox.setSelectedItem(aCertificate.getCertificateName());
				// When editing, the interface is locked and only the certificate map can change. A
				// null match name selects the "-- None --" placeholder.
				panel.interfaceBox.setEnabled(false);
				panel.matchBox.setSelectedItem((aCertificate.getMatchName() == null) ? "-- None --"
						: aCertificate.getMatchName());
			}
			originalHttpAuthCert = aCertificate;
			// Editing works on a clone of the existing certificate, while adding starts from an
			// empty one. isChanged compares the original against this copy.
			if (originalHttpAuthCert != null)
				copyHttpAuthCert = (HttpAuthCertificate) originalHttpAuthCert.clone();
			else
				copyHttpAuthCert = new HttpAuthCertificate();
		}

		private void populateChoices() {
			panel.matchBox.removeAllItems();
			panel.interfaceBox.removeAllItems();
			// The placeholder is always the first match choice, ahead of the device's certificate
			// map names.
			panel.matchBox.addItem(new String("-- None --"));
			KeyedCollection certMap = MainFrameController.currentDevice().getCommandRegistry().getCryptoConfig()
					.getCertificateMaps();
			Enumeration k;
			k = certMap.getKeyEnumeration();
			while (k.hasMoreElements()) {
				CertificateMap aCertificateMap = (CertificateMap) certMap.get(k.nextElement().toString());
				if (aCertificateMap != null) {
					panel.matchBox.addItem(aCertificateMap.getName());
				}
			}
			// One interface choice is added for each firewall interface, using its interface name.
			for (FirewallInterface iFace : MainFrameController.currentDevice().getFeSetE()) {
				panel.interfaceBox.addItem(iFace.getNameIf());
			}
		}

		private CryptoCaReferenceIdentity findMapping(String id) {

			return (CryptoCaReferenceIdentity) MainFrameController.currentDevice().getContext()
					.lookup(id);

		}

		@Override
		public void commit() {
			// Replaces the working copy with a new certificate built from the current selections.
			// The selected match text, including the placeholder, becomes the match name.
			this.copyHttpAuthCert = new HttpAuthCertificate(panel.interfaceBox.getSelectedItem().toString());
			this.copyHttpAuthCert.setMatchName(panel.matchBox.getSelectedItem().toString());
		}

		@Override
		public Object getResult() {
			// Promotes the edited copy to the original and clears the copy before returning it.
			this.originalHttpAuthCert = this.copyHttpAuthCert;
			this.copyHttpAuthCert = null;
			return this.originalHttpAuthCert;
		}

		@Override
		public boolean isChanged() {
			// A new entry counts as changed, and an existing one counts as changed when its copy
			// no longer equals it.
			return (this.originalHttpAuthCert == null)
					|| !this.originalHttpAuthCert.equals(copyHttpAuthCert);
		}
	}
}
