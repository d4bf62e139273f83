/*
 * Wizard step that shows the TLS proxy name in an intro view. The constructor sets the title, help
 * id and step-four instructions. reset shows the existing proxy's name read-only. When a listener
 * is set, isValid requires a non-empty name that is not already in the device's proxy collection,
 * and save hands a new TlsProxy carrying that name to the listener.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;

public class TlsProxyStepPanel extends TlsProxyStep
{
    protected TlsProxyIntroPanel view = new TlsProxyIntroPanel();

    public TlsProxyStepPanel(ManagerApplet manager) {
    	super(manager);

    	title = "TLS Proxy";
    	helpId = "tls_proxy";
		StringBuffer ruleSet =
			new StringBuffer("Step 4:  Enable TLS proxy between " +
					"TLS servers and clients on Skinny");
    	// Feature 318 adds Diameter to the listed inspections.
    	if (MainFrameController.currentDevice().isFeatureEnabled(318)) {
    		ruleSet.append(", Sip inspection or Diameter");
    	} else {
    		ruleSet.append(" or Sip inspection");
    	}
    	ruleSet.append(" in Service Policy Rule Table.");

		view.step4Label.setText(ruleSet.toString());
    }

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void reset()
	{
		view.nameField.setEnabled(false);
		view.nameField.setText(proxy.getProfileName());
	}

	@Override
	public void save()
	{
		if (listener != null) {
			proxy = new TlsProxy();
			proxy.setProfileName(view.nameField.getText());
			listener.setProxy(proxy);
		}
	}

	@Override
	public boolean isValid() {
		// With no listener, the name is never checked and the step is always valid.
		if (listener != null) {
			if (view.nameField.getText().trim().length() == 0) {
				StandardDialog2.showMessage(this,
			"TLS Proxy Name cannot be empty.", 2);
				return false;
			}

			String proxyName = view.nameField.getText().trim();
			// The duplicate check uses the trimmed name.
			if (MainFrameController.currentDevice().getExtraSettings().getTlsProxies().
				containsKey(proxyName)) {
				StandardDialog2.showMessage(this,
			"TLS Proxy " + proxyName + " already exists.",
			2);
				return false;
			}
		}

		return true;
	}
}
