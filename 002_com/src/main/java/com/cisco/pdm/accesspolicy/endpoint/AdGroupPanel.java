/*
 * Lays out the AD group picker form. A link label with the description sits on top. Below it are a
 * server group combo and a nested grid holding the filter field with its Filter and Show All
 * buttons, the scrolling group list and a status field. The panel only builds the components and
 * exposes them as package fields; AdGroupRetriever fills them, enables them and listens to them.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AdGroupPanel
  extends JPanel
{
  JComboBox serverGroupCombo = new JComboBox();
  JTextField statusField = new JTextField(25);
  String description = "AD Groups are retrieved from the selected AD Server Group. To configure additional AD Server Groups go to Configuration > Remote Access VPN > AAA/Local Users > AAA Server Groups.";
  LinkLabel descriptionArea = new LinkLabel();
  
  JList groupList = new JList(new DefaultListModel());
  JScrollPane groupScroll = new JScrollPane(this.groupList);
  JTextField filterField = new JTextField(20);
  JButton filterButton = new JButton("Filter");
  JButton showAllButton = new JButton("Show All");
  
  /**
   * Layout errors are printed and swallowed, so a failure leaves a partly built panel instead of
   * failing construction.
   */
  public AdGroupPanel() {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void buildLayout() throws Exception
  {
    FormBuilder builder = new FormBuilder("pref:grow", this);
    // The three columns are label, gap and a growing left-aligned control; the nested filter panel
    // is later spanned across all three.
    FormBuilder groupBuilder = new FormBuilder("pref, lgap, left:pref:grow", true);
    FormBuilder filterBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref");
    
    this.descriptionArea.setText(this.description);
    builder.addComponent(this.descriptionArea);
    
    groupBuilder.addGap();
    groupBuilder.addLabeledComponent("AD Server Group:", this.serverGroupCombo);
    groupBuilder.addGap();

    filterBuilder.addLabeledComponents("Filter By:", this.filterField, this.filterButton, this.showAllButton);
    
    filterBuilder.addLabeledComponent("Group Name:", this.groupScroll);
    filterBuilder.addLabeledComponent("", this.statusField);
    
    groupBuilder.addSpanning(filterBuilder.getPanel(), 3);
    
    builder.addComponent(groupBuilder.getPanel());
  }
}
