package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.config.widgets.table.AbstractEditorItem;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Add/Edit TLS Proxy dialog of the TLS proxy list when client certificates are not offered: the
 * proxy name over TlsProxyEditor's two tabs, editing a copy of the proxy (a new proxy when adding).
 * reset() writes the form into the copy, which getEditedValue() returns.
 */
public class TlsProxyEditor2 extends AbstractEditorItem
{
  private static final String[] TAB_NAMES = { "Server Configuration", "Client Configuration" };

  private final JTextField nameField = new JTextField(20);
  private final TabbedPanel tabbedDialog = new TabbedPanel();
  private final TlsProxyStep[] steps;

  public TlsProxyEditor2(ManagerApplet context)
  {
    super("TLS Proxy", new JPanel(new BorderLayout()));
    steps = new TlsProxyStep[] { new ServerProxyTab(context), new ClientConfigPanel(context) };
    for (int i = 0; i < steps.length; i++) {
      tabbedDialog.tabs.add(steps[i].getComponent(), TAB_NAMES[i]);
    }
    ExtendedFormBuilder nameBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", false);
    nameBuilder.appendLabelledLine("TLS Proxy Name:", nameField);
    JPanel panel = (JPanel) component;
    panel.add(nameBuilder.getPanel(), BorderLayout.NORTH);
    panel.add(tabbedDialog, BorderLayout.CENTER);
  }

  @Override
  public void initialize(int mode, Object value, Object context)
  {
    super.initialize(mode, value, context);
    TlsProxy proxy = (TlsProxy) getEditedValue();
    // The name identifies the proxy, so it is only entered when adding.
    nameField.setText(isEditing() ? proxy.getProfileName() : "");
    nameField.setEnabled(!isEditing());
    for (int i = 0; i < steps.length; i++) {
      steps[i].setProxy(proxy);
      steps[i].reset();
    }
    tabbedDialog.tabs.setSelectedIndex(0);
  }

  @Override
  protected Object createNewValue()
  {
    return new TlsProxy();
  }

  @Override
  public Component getComponent2()
  {
    return getEditorComponent();
  }

  /** A new proxy needs a name not yet in use; then each tab checks its own fields (as TlsProxyEditor). */
  @Override
  public boolean isActive()
  {
    if (!isEditing()) {
      String name = nameField.getText().trim();
      if (name.length() == 0) {
        StandardDialog2.showMessage(component, "TLS Proxy Name cannot be empty.", 2);
        return false;
      }
      if (MainFrameController.currentDevice().getExtraSettings().getTlsProxies().containsKey(name)) {
        StandardDialog2.showMessage(component, "TLS Proxy " + name + " already exists.", 2);
        return false;
      }
    }
    for (int i = 0; i < steps.length; i++) {
      tabbedDialog.tabs.setSelectedIndex(tabbedDialog.tabs.indexOfTab(TAB_NAMES[i]));
      if (!steps[i].isValid()) {
        return false;
      }
    }
    return true;
  }

  /** Writes the name (when adding) and each tab into the edited copy. */
  @Override
  public void reset()
  {
    TlsProxy proxy = (TlsProxy) getEditedValue();
    if (!isEditing()) {
      proxy.setProfileName(nameField.getText().trim());
    }
    for (int i = 0; i < steps.length; i++) {
      steps[i].save();
    }
  }

  @Override
  public boolean isModified3()
  {
    return isModified();
  }

  @Override
  public String getCaption()
  {
    return "e_" + steps[tabbedDialog.tabs.getSelectedIndex()].getHelpId();
  }
}
