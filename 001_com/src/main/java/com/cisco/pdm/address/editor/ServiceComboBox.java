/*
 * Dialog-style combo box for services whose text field is a ServiceComboBox2; most methods pass
 * straight through to that field, which holds the mask, the protocol filter and the parsing.
 * Opening the popup builds a ServiceBrowsePopup on the current device that loads either all
 * services or only the list given to setServices, seeded with the field's mask and protocol
 * filter. The host comes from the constructor or setAsdmHost2 and should be set before the popup
 * opens.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.nat.ServiceBrowserPanel;
import com.cisco.pdm.hint.completion.MetricHintPopup;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JTextField;

public class ServiceComboBox extends DialogComboBox {
    private ManagerApplet asdmHost;

    /**
     * Null means the popup lists every service of the current device.
     */
    private List<NetworkService> services = null;

    public ServiceComboBox(ManagerApplet host) {
	super();
	asdmHost = host;
    }

    public void setServices(List<NetworkService> services) {
    	this.services = services;
    }

    /** The field's messages name the box too ("Service contains an invalid service ..."). */
    @Override
    public void setName(String name) {
	// The box and its text field carry the same name.
	super.setName(name);
	getEditorField().setName(name);
    }

    @Override
    protected JTextField createTextField() {
	return new ServiceComboBox2();
    }

    @Override
    public PopupPanel createPopupComponent() {
	// A missing host is only reported by a printed stack trace; the popup is still built with a
	// null host.
	if (asdmHost == null) {
	    try
	    {
	    	throw new IllegalArgumentException("ServiceComboBox: asdmHost is null.  Call setAsdmHost() method in table's prepareEditor() to set asdmHost.");
	    } catch (IllegalArgumentException iae) {
	    	iae.printStackTrace();
	    }
	}
	return services == null? new ServiceBrowsePopup(getName(), getEditorField(), asdmHost) :
		new ServiceBrowsePopup(getName(), getEditorField(), asdmHost, services);
    }

    public void setResetEnabled(boolean enabled) {
	getEditorField().setAllowEmpty(enabled);
    }
    /**
     * Returns the field's mask, while getSelectedCount returns the field's selected index.
     */
    public int getSelectedIndex() {
	return getEditorField().getMask();
    }
    public void setEditorColumns(int flags) {
	getEditorField().setMask(flags);
    }
    public void setProtocols(int[] protocols) {
	getEditorField().setProtocolFilter(protocols);
    }
    public int getSelectedCount() {
	return getEditorField().getSelectedIndex();
    }
    public void addService(NetworkService svc) {
	getEditorField().showService(svc);
    }
    public NetworkService getServiceAt(int selection) {
	return getEditorField().chooseService(selection);
    }
    public void selectService(NetworkService svc) {
	getEditorField().showServiceOfType(svc);
    }
    public NetworkService replaceService(NetworkService svc, int selection) {
	return getEditorField().resolveSource(svc, selection);
    }
    /**
     * Throws ClassCastException if the editor component is not a ServiceComboBox2.
     */
    public ServiceComboBox2 getEditorField() {
	return (ServiceComboBox2) getEditor().getEditorComponent();
    }
    public boolean isEmpty() {
	return getEditorField().getText().trim().length() == 0;
    }
    public void setAsdmHost2(ManagerApplet asdmHost) {
	this.asdmHost = asdmHost;
    }
    public void setColumns2(int columns) {
	getEditorField().setColumns(columns);
    }

    static class ServiceBrowsePopup extends PopupPanel {
	ServiceBrowserPanel browser;

	/**
	 * Starts false, so the first getSelectedObject passes false to resolveFilterText and each
	 * later call passes true.
	 */
	boolean cancelled = false;

	public ServiceBrowsePopup(String name, ServiceComboBox2 editor, ManagerApplet asdmHost) {
	    this(name, editor, asdmHost, null);
	}

	public ServiceBrowsePopup(String name, ServiceComboBox2 editor, ManagerApplet asdmHost, List<NetworkService> services) {
	    super(new BorderLayout());
	    // The field's mask sets the browser's columns and its protocol filter the preselected ids.
	    browser = new ServiceBrowserPanel(editor.getMask(), false, asdmHost);
	    add(browser, BorderLayout.CENTER);
	    browser.setSelectedIds(editor.getProtocolFilter());
	    // A null list loads everything from the current device; a given list loads only those
	    // services.
	    if (services == null)
		browser.onRefresh(MainFrameController.currentDevice());
	    else
		browser.loadDataFiltered(MainFrameController.currentDevice(), services);
	    browser.showAddPanel(name);
	    // Completion hints on the browser's input field use the same mask and protocol filter as
	    // the editor.
	    MetricHintPopup autotext = new MetricHintPopup(browser.getInputField(), editor.getMask());
	    autotext.setFilterTypes(editor.getProtocolFilter());

	    setTitle(MessageFormat.format("Browse {0}", name));
	    setBorder(Borders.DIALOG_BORDER);
	    setResizable(true);
	}
	@Override
	public void setSelectedObject(Object svc) {
	    // A null object keeps the current filter text.
	    if (svc != null)
		browser.setFilterText(svc.toString());
	}
	@Override
	public Object getSelectedObject() {
	    String resetText = browser.resolveFilterText(cancelled);
	    cancelled = true;
	    return resetText;
	}
	@Override
	public boolean isResetButtonVisible() {
	    // Never shows a reset button.
	    return false;
	}
	@Override
	public Component getDefaultFocusComponent() {
	    // Focus lands on the input field, so typing starts there when the popup opens.
	    return browser.getInputField();
	}
    }
}
