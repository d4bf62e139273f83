/*
 * Wizard page for the outside interface that places an interface settings tab and an IPv6 settings
 * tab under a title header. The inner OutsideInterfaceTabs owns both editors and does the work.
 * enter loads from the device, onShow reloads interface names, apply saves the interface and
 * reconciles IPv6 addresses, reset reapplies the working model, and validate defers to the tab
 * panel. Changing the interface combo reloads the IPv6 tab, and the reconciliation text feeds the
 * page summary.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OutsideInterfaceEditor extends WizardPage {
  private final String name;
  private final OutsideInterfaceTabs tabs;
  /**
   * This is initialized before the constructor body runs, so OutsideInterfaceTabs can fill it and
   * install it as the page panel.
   */
  final OutsideInterfaceHeaderPanel headerPanel = new OutsideInterfaceHeaderPanel();

  public OutsideInterfaceEditor(String name, ManagerApplet applet) {
    // No panel is passed up; the tabs constructor later installs headerPanel through setPanel.
    // name is assigned before tabs is built because the tabs read it.
    super(null, name, applet);
    this.name = name;

    tabs = new OutsideInterfaceTabs(applet);
  }

  @Override
  public String getSummary() {
    // The IPv6 part is whatever saveToDevice last stored with setSelection, so after apply the
    // summary lists the added and removed addresses.
    return tabs.interfaceSettings.buildOutsideInterfaceSummary() +
     tabs.ipv6Settings.getSelection();
  }

  @Override
  public void enter() {
    super.enter();
    tabs.loadFromDevice();
  }

  @Override
  public void onShow()
  {
    tabs.refresh();
  }

  @Override
  public void apply() {
    tabs.saveToDevice();
  }

  @Override
  public boolean validate() {
    return tabs.isActive();
  }

  @Override
  public void reset() {
    tabs.applyToDevice();
  }

  public class OutsideInterfaceTabs extends TabbedPanel implements ActionListener {
    private final InterfaceEditorPanel interfaceSettings;
    private final Ipv6Editor ipv6Settings;

    public OutsideInterfaceTabs(ManagerApplet applet) {
      super(applet);

      // Both editors receive the enclosing page and the interface name. The tab titles below rely
      // on the order given to setPanels: index 0 is the interface tab and index 1 is the IPv6 tab.
      interfaceSettings = new InterfaceEditorPanel(OutsideInterfaceEditor.this, OutsideInterfaceEditor.this.name, context);
      ipv6Settings = new Ipv6Editor(OutsideInterfaceEditor.this, OutsideInterfaceEditor.this.name, context);
      setPanels(new Panel[]{interfaceSettings, ipv6Settings});
      OutsideInterfaceEditor.this.headerPanel.addContent(this.getComponent2());
      OutsideInterfaceEditor.this.setPanel(OutsideInterfaceEditor.this.headerPanel);
      JTabbedPane tabbedPane = (JTabbedPane)getComponent2();
      tabbedPane.setTitleAt(0, "Interface Settings");
      tabbedPane.setTitleAt(1, "IPv6 Interface Settings");
      // Selecting another interface reloads the IPv6 editor from it through actionPerformed.
      interfaceSettings.form.interfaceCombo.addActionListener(this);
    }

    void applyToDevice() {
      interfaceSettings.applyWorkingModel();

      // ipv6 settings
      ipv6Settings.copyFromStandby();
      FirewallInterface fwi = interfaceSettings.getSelectedInterface();
      ipv6Settings.storeAddresses(fwi);
    }

    void refresh() {
      interfaceSettings.loadInterfaceNames();
    }

    /**
     * Saves the interface, then makes the selected interface's IPv6 address list equal to the
     * editor's, matching entries by isSameAs. For example, editor {A, B} and interface {B, C} add
     * a copy of A and remove C, giving " , A" followed by a removal line for C. The resulting text
     * is stored in the IPv6 editor for getSummary.
     */
    void saveToDevice() {
      interfaceSettings.saveInterface();
      ipv6Settings.applyChanges();
      //now check ipv6 addresses
      String changes = "";
      Ipv6InterfaceInfo ipv6Fwi  = interfaceSettings.getSelectedInterface().ipv6Config;
      List addresses = ipv6Settings.getAddresses();
      for (Ipv6InterfaceAddress addr : (List<Ipv6InterfaceAddress>) addresses) {
        boolean found = false;
        for (Ipv6InterfaceAddress addrToCompare : ipv6Fwi.getAddresses()) {
          if (addrToCompare.isSameAs(addr)) {
            found = true;
          }
        }
        if (!found) {
          ipv6Fwi.addAddress(new Ipv6InterfaceAddress(addr));
          changes += " , " + addr;
        }
      }
      for (Ipv6InterfaceAddress addrToCompare : ipv6Fwi.getAddresses()) {
        boolean found = false;
        for (Ipv6InterfaceAddress addr : (List<Ipv6InterfaceAddress>) addresses) {
          if (addrToCompare.isSameAs(addr)) {
            found = true;
          }
        }
        if (!found) {
          ipv6Fwi.removeAddress(addrToCompare);
          changes += "\nRemoving the IPv6 Address " + addrToCompare + " for the interface\n";
        }
      }
      ipv6Settings.setSelection(changes);
    }

    /**
     * The IPv6 editor is loaded only when an interface is selected; with none selected it keeps
     * its previous contents.
     */
    void loadFromDevice() {
      interfaceSettings.updateFeatureVisibility();
      FirewallInterface fwi = interfaceSettings.getSelectedInterface();
      if (fwi != null) {
        ipv6Settings.loadFrom(fwi);
      }
    }

    /**
     * Get the title for this panel.
     * @return String
     */
    @Override
    public String getTitle()
    {
      final String name = interfaceSettings.getSelectedInterface().getNameIf();
      return "Edit Outside Interface " + name;
    }

    @Override
    public boolean isActive() {
      return super.isActive();
    }

    @Override
    public void initialize(int id, Object param1, Object param2) {
      loadFromDevice();
    }

    @Override
    public void actionPerformed(ActionEvent ac) {
      FirewallInterface fwi = interfaceSettings.getSelectedInterface();
      if (fwi != null) {
        ipv6Settings.loadFrom(fwi);
      }
    }
  }

  public class OutsideInterfaceHeaderPanel extends JPanel implements WizardPageHolder {
    private final JLabel titleLabel = LabelFactory.createLabel("Outside Interface Configuration");

    OutsideInterfaceHeaderPanel()
    {}

    /**
     * Lays out a two-column form, a 3dlu column followed by a growing one. The title spans both
     * columns, and the content goes indented into a row that grows to fill the remaining height.
     */
    void addContent(Component c)
    {
      ExtendedFormBuilder fb = new ExtendedFormBuilder("3dlu, pref:grow",
          this, false);
      fb.appendLineWithSpan(titleLabel, 2);

      fb.indent();
      fb.appendRow("fill:pref:grow");
      fb.appendLine(c);
    }

    @Override
    public WizardPage getPage() {
      return OutsideInterfaceEditor.this;
    }

    /**
     * Nothing is stored here because getPage always returns the enclosing editor.
     */
    @Override
    public void setPage(WizardPage controller) {}
  }
}
