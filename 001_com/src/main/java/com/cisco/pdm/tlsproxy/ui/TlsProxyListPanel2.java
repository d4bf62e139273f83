/*
 * Lists the device's TLS proxies in a table and lets the user add, edit or delete them. The
 * constructor builds the view, reads the client-certificate feature flag and, outside context
 * mode, creates a SessionLimitController that onOpen, isValid and onUpdate delegate to. onOpen
 * fills the inner table model from the device's TlsProxyLimits collection. Button commands route
 * through actionPerformed, and deletes and dialog edits change both that collection and the table
 * rows before enabling Apply. The model also listens for objects added elsewhere and appends them.
 * chooseProxyName reuses the whole panel inside a modal selection dialog.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectListener;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main panel controller for the TLS proxy page.
 */
public class TlsProxyListPanel2 extends PanelController
        implements ActionListener, ListSelectionListener {
    ///////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///////////////////////////////////////////////////////////////////////////

    public static final int ADD_ACTION = 10;
    /**
     * Button action commands are parsed as these integers; add is 10, and edit and delete follow
     * it.
     */
    public static final int EDIT_ACTION = 11;
    public static final int DELETE_ACTION = 12;

    ///////////////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////

    /** Gui panel. */
    TlsProxyListPanel ui = null;

    /** Table model. */
    TlsProxyTableModel tableModel;

    /** Service to facilitate editing. */
    TlsProxyEditor proxyService;

    /** Controller for session limits. */
    SessionLimitController actionBar;

    /** Whether the client proxy certificate column and editor are used. */
    boolean clientCertEnabled = false;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new panel controller.
     *
     * @param tabPage  associated tab page
     * @param context  associated applet
     */
    public TlsProxyListPanel2(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);

        // Read once here, before initListeners builds the table model, because the model's fourth
        // column heading and content depend on it, as does the add/edit path chosen in
        // actionPerformed.
        clientCertEnabled = MainFrameController.currentDevice().isFeatureEnabled(154);

        // create components
        ui = new TlsProxyListPanel();

        proxyService = new TlsProxyEditor(context);
        // In context mode actionBar stays null, so onOpen, isValid and onUpdate all skip session
        // limits.
        if (MainFrameController.getInstance().isContextMode()) {
            ui.sessionsPanel.setVisible(false);
        } else {
            // setup action bar to control session limits
            actionBar = new SessionLimitController(ui.sessionsPanel, context);
            // getPanel() is null when there is no hosting page, for example when chooseProxyName
            // passes a null tab page; enableSaveButton uses the same check.
            if (getPanel() != null) {
                actionBar.setApplyButton(getApplyButton());
            }
        }

        // Must follow creation of ui, since it wires listeners onto its buttons and table.
        initListeners();

        // Shown only when the trustpoint registry is not in bulk mode.
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
        	CertTrustPoints.showRetrievingDialog();
        }
    }

    /** Add listeners. */
    private void initListeners() {
        // Each button's action command must be a numeric string matching a constant above, or
        // Integer.parseInt in actionPerformed throws NumberFormatException.
        ui.addButton.addActionListener(this);
        ui.editButton.addActionListener(this);
        ui.deleteButton.addActionListener(this);

        // The model's constructor also registers it as an object listener with
        // MainFrameController.
        tableModel = new TlsProxyTableModel();
        ui.proxyTable.setModel(tableModel);

        // enable selection listeners
        ui.proxyTable.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Create component.
     * @return composite component
     */
    @Override
    public Container createContent() {
        return ui;
    }

    /**
     * When opening the page.
     */
    @Override
    public void onOpen() {
        TlsProxyLimits limits = MainFrameController.currentDevice().getExtraSettings().getTlsProxies();
        // Replaces all rows with the current contents of the device's TLS proxy collection.
        tableModel.setRowsFromEnumeration(limits.getValueEnumeration());

        // With rows, the first one is brought into view; with none, edit and delete are disabled
        // directly because no selection event will arrive.
        if (ui.proxyTable.getRowCount() > 0) {
            ui.proxyTable.scrollToRow(0);
        } else {
            // disable buttons
            ui.editButton.setEnabled(false);
            ui.deleteButton.setEnabled(false);
        }

        if (actionBar != null) {
            actionBar.load();
        }
    }

    /**
     * Checks the validation.
     * @return validation flag
     */
    @Override
    public boolean isValid() {
        // Without an action bar (context mode) there is nothing to validate, so the page is always
        // valid.
        return (actionBar != null ? actionBar.validateInput() : true);
    }

    /**
     * When updating the page.
     */
    @Override
    public void onUpdate() {
        if (actionBar != null) {
            actionBar.store();
        }
    }

    /** ListSelectionListener */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Edit and delete are usable only while a row is selected; getSelectedRow returns -1 when
        // none is.
        ui.editButton.setEnabled(ui.proxyTable.getSelectedRow() != -1);
        ui.deleteButton.setEnabled(ui.proxyTable.getSelectedRow() != -1);
    }

    /** ActionListener */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Unrecognised numeric commands fall through to the default branch and do nothing.
        switch (Integer.parseInt(e.getActionCommand())) {
        case ADD_ACTION:
            if (clientCertEnabled) {
            	// No row is inserted on this path; in this file, only the model's onAdded listener
            	// adds such a proxy to the table.
            	TlsProxyDialog.show4(ui, getContext());
                enableSaveButton();
            } else {
            	showProxyDialog(0);
            }
            break;
        case EDIT_ACTION:
            if (clientCertEnabled) {
                int selectedRow = ui.proxyTable.getSelectedRow();
                // Reads the proxy under the selected view row through the sortable model, so
                // sorting does not change which proxy is edited.
                TlsProxy proxy = (TlsProxy)ui.proxyTable.getSortableModel().getValue(selectedRow);
                proxyService.edit(proxy);
                enableSaveButton();
            } else {
            	showProxyDialog(2);
            }
            break;
        case DELETE_ACTION:
            int selectedRow = ui.proxyTable.getSelectedRow();
            TlsProxy proxy = (TlsProxy)ui.proxyTable.getSortableModel().getValue(selectedRow);
            // Identity comparison: the proxy currently referenced by the phone proxy cannot be
            // deleted, and the method returns without asking.
            if (proxy == MainFrameController.currentDevice().getConfiguration().getPhoneProxy().getTlsProxy()) {
            	MessageDialog.showMessage("TLS proxy " + proxy +
            			" cannot be deleted because it is being used by the phone proxy.",
            			2);
            	return;
            }
            if (!MessageDialogs.confirm(29, proxy.getProfileName(),
            		"TLS Proxy ")) {
                return;
            }
            // The proxy is removed from the device collection first and then from the table,
            // keeping both in step.
            MainFrameController.currentDevice().getExtraSettings().getTlsProxies().removeObject(proxy);
            ui.proxyTable.getSortableModel().removeRowAt(selectedRow);
            // Moves the selection to the row that took the deleted one's place, or to the previous
            // row when the last row went. Example: with rows 0 to 2, deleting row 2 leaves two
            // rows, so 2 >= 2 drops it to 1. If the table is now empty, selectedRow is -1 and
            // delete is disabled.
            if (selectedRow >= ui.proxyTable.getRowCount()) selectedRow--;
            if (selectedRow >= 0) {
                ui.proxyTable.scrollToRow(selectedRow);
            } else {
                ui.deleteButton.setEnabled(false);
            }
            enableSaveButton();
            break;
        default:
            break;
        }
    }

    /**
     * Dialog for a proxy.
     *
     * @param mode        dialog mode - 0 to add, 2 to edit
     */
    private void showProxyDialog(int mode) {
        // Mode 2 edits the selected row; any other mode adds, using the row count as the index so
        // the new proxy is appended after the last row.
        int selectedRow;
        Object editedValue = null;

        // for EDIT, copy selected object
        if (mode == 2) {
            selectedRow = ui.proxyTable.getSelectedRow();
            editedValue = ui.proxyTable.getSortableModel().getValue(selectedRow);
        } else {
            // select a new index row
            selectedRow = ui.proxyTable.getRowCount();
        }

        TlsProxyLimits limits = MainFrameController.currentDevice().getExtraSettings().getTlsProxies();
        TlsProxyEditor2 editor = new TlsProxyEditor2(getContext());
        // The editor receives the device collection along with the mode and the value being
        // edited.
        editor.initialize(mode, editedValue, limits);

        // Nothing changes unless the dialog closes with OK.
        if (FrameDialog.showDialog(editor.getTitle(), editor.getEditorComponent(), editor)
              == FrameDialog.RESULT_OK) {
            editor.reset();

            // accept changes
            Object proxy = editor.getEditedValue();

            // replace value in vector
            if ((mode == 2) && editor.isModified()) {
                // An edit replaces the old object in the device collection and puts the new one in
                // the same table row. An unmodified edit changes nothing but still enables Apply
                // below.
                limits.removeObject((TlsProxy)editedValue);
                limits.addObject((TlsProxy)proxy);
                ui.proxyTable.getSortableModel().setRowAt(selectedRow, proxy);
                ui.proxyTable.scrollToRow(selectedRow);
            } else if (mode != 2) {
                // An add appends to the collection and inserts at the end index computed above.
                limits.addObject((TlsProxy)proxy);
                ui.proxyTable.getSortableModel().insertRowAt(selectedRow, proxy);
                ui.proxyTable.scrollToRow(selectedRow);
            }
            enableSaveButton();
        }
    }

    /**
     * Modal dialog to choose TlsProxy name.
     * @param context run-time context
     * @param name initial name
     * @return user selected form list or incoming name if no selection was made
     */
    public static String chooseProxyName(ManagerApplet context, String name) {
        // create panel
        TlsProxyListPanel2 panel = new TlsProxyListPanel2(null, context);

        // set up selection helper
        SelectionHelper helper =
            new SelectionHelper(panel, panel.getTable(), "tls_proxy");
        // Preselects the row whose key matches the incoming name.
        helper.selectKey(name);

        // create modal frame dialog
        int retval = FrameDialog.showDialog("Configure TLS Proxy",
              helper.getContainer(), helper);
        if (retval == FrameDialog.RESULT_OK) {
            // prepare must run before getSelectedKey; a null key falls back to the incoming name.
            helper.prepare();
            String newName = helper.getSelectedKey();
            return (newName != null ? newName : name);
        }

        // Cancel or close keeps the incoming name unchanged.
        return name;
    }

    /** @return the proxy table */
    private EnhancedTable getTable() {
        return ui.proxyTable;
    }

    /** Enables the apply button when the panel is shown. */
    private void enableSaveButton() {
        // With no hosting page there is no Apply button to enable.
        if (getPanel() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // CLASS: TlsProxyTableModel
    ///////////////////////////////////////////////////////////////////////////

    /** Table model. */
    class TlsProxyTableModel extends VectorTableModel implements ObjectListener {
        /**
         * Column indices; the last one shows either the client proxy certificate or the local
         * dynamic certificate key pair, depending on clientCertEnabled.
         */
        static final int COL_NAME        = 0;
        static final int COL_SERVER_CERT   = 1;
        static final int COL_ISSUER        = 2;
        static final int COL_CLIENT_CERT = 3;

        /**
         * Create a model and set the column names
         */
        TlsProxyTableModel() {

            // The fourth heading reads the outer panel's flag, so that flag must be set before
            // this model is constructed.
            setColumnNames("TLS Proxy Name",
                           "Server Proxy Certificate",
                           "Local Dynamic Certificate Issuer",
                           (clientCertEnabled ? "Client Proxy Certificate" :
                        	   					"Local Dynamic Certificate Key Pair"));
            setColumnClasses(STRING_CLASS, STRING_CLASS,
                             STRING_CLASS, STRING_CLASS);

            // listen for changes to vector
            MainFrameController.getInstance().addObjectListener(this);
        }

        /*
         * Returns the display text of a proxy's column.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The certificate columns look up the stored trustpoint name in the device registry.
            // They show "-- None --" when the name is null, when the registry has no such
            // trustpoint, or when it has no identity display name.
            TlsProxy item = (TlsProxy)getRowAt(rowIndex);
            switch (columnIndex) {
            case COL_NAME:
                return item.getProfileName();

            case COL_SERVER_CERT:
            	if (item.getServerTrustPoint() == null) {
            		return "-- None --";
            	}
            	Trustpoint trustPoint = (Trustpoint)
            		MainFrameController.currentDevice().getTrustpointRegistry().
            			getByName(item.getServerTrustPoint());

            	if (trustPoint == null ||
            			CertTrustPoints.getIdentityDisplayName(trustPoint) == null) {
            		return "-- None --";
            	} else {
            		return CertTrustPoints.getIdentityDisplayName(trustPoint);
            	}

            case COL_ISSUER:
            	if (item.getClientLdcIssuer() == null) {
            		return "-- None --";
            	}

            	// The local CA server issuer is shown literally, without a registry lookup.
            	if (item.getClientLdcIssuer().equals("LOCAL-CA-SERVER")) {
            		return "LOCAL-CA-SERVER";
            	}

            	trustPoint = (Trustpoint)
            			MainFrameController.currentDevice().getTrustpointRegistry().
            				getByName(item.getClientLdcIssuer());

            	if (trustPoint == null ||
            			CertTrustPoints.getIdentityDisplayName(trustPoint) == null) {
            		return "-- None --";
            	} else {
            		return CertTrustPoints.getIdentityDisplayName(trustPoint);
            	}

            case COL_CLIENT_CERT:
            	if (!clientCertEnabled) {
            		// Without the client-certificate feature, the column shows the raw key pair
            		// name.
            		return item.getClientLdcKeyPair();
            	}
            	if (item.getClientTrustPoint() == null) {
            		return "-- None --";
            	}
            	trustPoint = (Trustpoint)
            		MainFrameController.currentDevice().getTrustpointRegistry().
            			getByName(item.getClientTrustPoint());
            	if (trustPoint == null ||
            			CertTrustPoints.getIdentityDisplayName(trustPoint) == null) {
            		return "-- None --";
            	} else {
            		return CertTrustPoints.getIdentityDisplayName(trustPoint);
            	}

            default:
                return "";
            }
        }

        /**
         * Builds tooltip text. Certificate columns are reformatted as an HTML table; other columns
         * return their text, or null when it is empty so no tooltip shows.
         */
        @Override
        public String getCellText(int row, int column){
            String toolTipText = null;

            if(column == COL_SERVER_CERT || column == COL_ISSUER
        		|| column == COL_CLIENT_CERT){
        	      Object value = getValueAt(row, column);
        	      // The key pair column can yield null, which means no tooltip.
        	      if (value == null) {
        	          return null;
        	      }
        	      toolTipText = formatCertificateHtml(value.toString());
            }else{
        	      toolTipText = getValueAt(row, column).toString();
    	          return (toolTipText != null && toolTipText.length() != 0) ? toolTipText: null;
            }
            return toolTipText;
        }


        /**
         * Splits the display text on colons into trustpoint, issued to, issued by and serial
         * number, and fills the four placeholders of the HTML template. Text with a single part,
         * such as "-- None --", is returned unchanged. The issued-to and issued-by fields pass
         * through wrapLongText first.
         */
        public String formatCertificateHtml(String toolTipText){
            String wrappedText = "<html> <table border=1> <tr> <td> <b> TrustPoint: </b> </td> <td> {0} </td> </tr>" +
                                "<tr> <td> <b> Issued To: </b> </td> <td> {1} </td> </tr> <tr> <td> <b> Issued By: </b> </td> <td> {2}  </td> </tr>" +
                                "<tr> <td> <b> Serial Number: </b> </td> <td> {3} </td> </tr></table> </html>  ";

            String trustPointText = null, issueByText = null, issueByToText = null, serialNumText = null;
            StringTokenizer st = new StringTokenizer(toolTipText,":");
            if(st.countTokens()>1 && st.hasMoreElements()){

                trustPointText = st.nextElement().toString();
                issueByToText = st.nextElement().toString();
                issueByToText = wrapLongText(issueByToText);
                issueByText = st.nextElement().toString();
                issueByText = wrapLongText(issueByText);
                serialNumText = st.nextElement().toString();

                String[] args = {trustPointText, issueByToText, issueByText, serialNumText};
                toolTipText = MessageFormat.format(wrappedText, (Object[]) args);
            }
        return toolTipText;
      }

        /**
         * Inserts a line break after every 75 characters. Example: a 160-character string becomes
         * 75 characters, a break, 75 characters, a break, then the last 10.
         */
        public String wrapLongText(String textString) {

            int COL = 75;
            int len = textString.length();

            String breakLine = "<br>";
            StringBuffer newstring = new StringBuffer();
            try {
                while (len > COL) {
                    String text = textString.substring(0, COL);
                    textString = textString.substring(COL);
                    newstring.append(text);
                    newstring.append(breakLine);
                    len = textString.length();
              }
                newstring.append(textString);
                return newstring.toString();
            } catch (Exception e) {
                // On an exception, logs and returns the text built so far, or the remaining input
                // if nothing was built.
                DeviceContext.log("Exception in splitToMultipleLines()"+e.getMessage());
                if(newstring.toString().equals("")){
                    return textString;
                }
                return newstring.toString();
            }
        }

        /** ObjectListener: adds object */
        @Override
        public void onAdded(ConfigObject image) {
            // Appends each TlsProxy reported as added elsewhere as the last row, brings it into
            // view and adds it to the device collection through addEntry.
            if (image instanceof TlsProxy) {
                int index = ui.proxyTable.getRowCount();
                insertRow(index, image);
                ui.proxyTable.scrollToRow(index);
                MainFrameController.currentDevice().getExtraSettings().getTlsProxies().
                	addEntry((TlsProxy) image);
            }
        }

        /** ObjectListener: nothing to do */
        @Override
        public void onUpdated(ConfigObject image) {
        }

        /** ObjectListener: replaces the selected row */
        @Override
        public void onRemoved(ConfigObject image) {
            if (image instanceof TlsProxy) {
                setRow(ui.proxyTable.getSelectedRow(), image);
            }
        }
    }
}
