/*
 * Table cell editor for service values built on ServiceComboBox. Each edit applies the current
 * ServiceConverterContext to the box, names the box after the column and shows a NetworkService as
 * its display string. On commit the box's text is resolved to a service; a failure is kept in
 * errorMessage and reported by validate, which relies on getCellEditorValue having run first. The
 * box's browse popup needs a host supplied through setAsdmHost.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public final class ServiceCellEditor extends AbstractComboBoxCellEditor {
    /**
     * Port type 2 with IP protocol numbers 6 and 17, TCP and UDP; the empty-is-null rule in
     * getCellEditorValue applies only to this instance.
     */
    public static final ServiceConverterContext DEFAULT_CONTEXT = new ServiceConverterContext("TcpOrUdpService", 2, 6, 17);

    private ServiceComboBox serviceBox;
    private String errorMessage;

    public ServiceCellEditor() {
        setClickCountToStart(2);
    }
    @Override
    public AbstractComboBox createAbstractComboBox() {
        serviceBox = new ServiceComboBox(null);
        return serviceBox;
    }
    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
            final boolean isSelected, final int row, final int column) {
        // Read again on every edit because the table may give each cell a different context; a
        // context of another class leaves the box settings unchanged.
        applyContext(getConverterContext());
        // The name reaches the field and shows up in its error messages.
        if (table != null)
            serviceBox.setName(table.getColumnName(column));
	return super.getTableCellEditorComponent(table, ((value instanceof NetworkService) ?
		serviceBox.getEditorField().toDisplayString((NetworkService) value) : value), isSelected, row, column);
    }
    @Override
    public Object getCellEditorValue() {
        errorMessage = null;
        final Object togValue = super.getCellEditorValue();
        // Identity check: only the shared DEFAULT_CONTEXT turns blank text into null, while other
        // contexts pass blank text on to the parser.
        if (getConverterContext() == DEFAULT_CONTEXT) {
             if ((togValue == null) || (togValue.toString().trim().length() == 0))
                 return null;
        }
        try {
	    // The text is resolved with selection 1; a parse error gives null and a stored message
	    // instead of an exception.
	    return serviceBox.getServiceAt(1);
	} catch (final IllegalArgumentException e) {
	    errorMessage = e.getMessage() != null ? e.getMessage() : "Invalid Service";
	    return null;
	}
    }
    @Override
    public ValidationResult validate(final Object value, final Object context) {
        // Same rule as the other editors here: a dialog only when focus is in this table,
        // otherwise just the failed result.
        if ((serviceBox.getParent() != null) && (errorMessage != null)) {
            if (SwingUtilities.getAncestorOfClass(JTable.class,
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner()) == SwingUtilities.getAncestorOfClass(
                    JTable.class, serviceBox))
                JOptionPane.showMessageDialog(serviceBox, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
            return new ValidationResult(0, false, 1, errorMessage);
        }
        return null;
    }

    public void setAsdmHost(ManagerApplet host) {
	serviceBox.setAsdmHost2(host);
    }

    private void applyContext(final ConverterContext context) {
        if (!(context instanceof ServiceConverterContext))
            return;
        final ServiceConverterContext cxt = (ServiceConverterContext) context;
        // trackSelection decides whether empty text is allowed, portType becomes the field's mask
        // and protocols its filter.
        serviceBox.setResetEnabled(cxt.isTrackSelection());
        serviceBox.setEditorColumns(cxt.getPortType());
        serviceBox.setProtocols(cxt.getProtocols());
    }

    /**
     * Per-column settings: the (name, type) and (name, type, strip) constructors use
     * ServiceComboBox2.DEFAULT_PROTOCOLS and strip defaults to false, while an empty varargs call
     * yields an empty protocol array.
     */
    public static class ServiceConverterContext extends ConverterContext {
	private boolean trackSelection;
	private final int[] protocols;
	private final int portType;

	public ServiceConverterContext(final String name, final int type) {
	    this(name, type, false);
	}
	public ServiceConverterContext(final String name, final int type, final boolean strip) {
	    this(name, type, strip, ServiceComboBox2.DEFAULT_PROTOCOLS);
	}
	public ServiceConverterContext(final String name, final int type, final int... preds) {
	    this(name, type, false, preds);
	}
	public ServiceConverterContext(final String name, final int type, final boolean strip, final int... preds) {
	    super(name);
	    trackSelection = strip;
	    // The array is stored as passed, so later changes to it show up here.
	    protocols = preds;
	    portType = type;
	}
	public boolean isTrackSelection() {
	    return trackSelection;
	}
	public int[] getProtocols() {
	    return protocols;
	}
	public int getPortType() {
	    return portType;
	}
    }
}
