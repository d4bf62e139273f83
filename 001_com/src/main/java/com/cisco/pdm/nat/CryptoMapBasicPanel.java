/*
 * Builds the fixed-position Swing form for the basic tab of a crypto map (tunnel policy) rule:
 * interface, policy type, priority, IPsec proposals, peers and PFS with its Diffie-Hellman group.
 * The constructor only places and labels the widgets; the presenter in this package fills them,
 * wires listeners and reads values back. The fields are package-private so that presenter can
 * reach them directly. The proposal area is built one of two ways, chosen by isIkeV2 when the
 * panel is constructed. The other set of proposal widgets is created but never added to the panel.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.vpn.sitetosite.GroupComboBox;
import com.cisco.pdm.vpn.sitetosite.IpsecPeerPanel.TooltipTextField;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Plain view class with no listeners or data of its own; the presenter owns its state and
 * behaviour.
 */
public class CryptoMapBasicPanel extends JPanel {

  JLabel interfaceLabel = new JLabel();
  InterfaceComboBox interfacePanel = new InterfaceComboBox();

  JLabel policyTypeLabel = new JLabel();
  ComboLabelPanel policyTypeCombo = new ComboLabelPanel();

  JLabel priorityLabel = new JLabel();
  JTextField priorityField = new JTextField();

  /**
   * Widgets for the list-style transform set editor, placed only when the current device lacks the
   * IKEv2 feature.
   */
  TitledPanel transformSetPanel = new TitledPanel();
  JLabel transformSetLabel = new JLabel();
  JComboBox transformSetCombo = new JComboBox();
  JLabel transformSetNoteLabel = new JLabel();
  JButton transformAddButton = new JButton();
  JButton transformRemoveButton = new JButton();
  JList transformList = new JList();
  JScrollPane transformScroll  = new JScrollPane(transformList);
  JButton transformUpButton = new JButton();
  JButton transformDownButton = new JButton();

  /**
   * Peer group box; its children use coordinates relative to this panel, not to the outer form.
   */
  TitledPanel peerPanel = new TitledPanel();
  WrappingLabel connectionNote = new WrappingLabel();
  JLabel connectionTypeLabel = new JLabel();
  JComboBox connectionTypeCombo = new JComboBox();
  JLabel peerLabel = new JLabel();
  JTextField peerField = new JTextField();
  JButton peerAddButton = new JButton();
  JButton peerRemoveButton = new JButton();
  JList peerList = new JList();
  JScrollPane peerScroll  = new JScrollPane(peerList);
  JButton peerUpButton = new JButton();
  JButton peerDownButton = new JButton();

  /**
   * PFS check box and DH group controls sit below the peer box; the group controls start disabled.
   */
  JCheckBox pfsCheckBox = new JCheckBox();
  JLabel dhGroupLabel = new JLabel();
  GroupComboBox dhGroupCombo = new GroupComboBox();

  /**
   * Text field and Select button pairs for the IKEv2-capable layout; the presenter wraps each pair
   * in a FieldEditor.
   */
  JTextField ikev1ProposalField = new TooltipTextField(25);
  JButton ikev1SelectButton = new JButton("Select...");
  JTextField ikev2ProposalField = new TooltipTextField(25);
  JButton ikev2SelectButton = new JButton("Select...");

  /**
   * Any exception from layout is printed and swallowed, so the panel can come back only partly
   * built instead of failing construction.
   */
  public CryptoMapBasicPanel() {
    super();
    try {
      layoutComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void layoutComponents() throws Exception {
    // With a null layout manager every child needs explicit bounds, and the preferred size is
    // pinned to 618 by 580 so the hosting dialog sizes to it.
    setLayout(null);
    setSize(new Dimension(618, 580));
    setPreferredSize(getSize());

    interfaceLabel.setText("Interface:");
    interfaceLabel.setBounds(new Rectangle(34, 22, 60, 24));
    interfacePanel.setBounds(new Rectangle(96, 22, 100, 24));

    policyTypeLabel.setText("Policy Type:");
    policyTypeLabel.setBounds(new Rectangle(248, 22, 78, 24));
    policyTypeCombo.setBounds(new Rectangle(326, 22, 80, 24));

    priorityLabel.setText("Priority:");
    priorityLabel.setBounds(new Rectangle(466, 22, 55, 24));
    priorityField.setBounds(new Rectangle(522, 22, 50, 24));

    // Fills transformSetPanel before it is added below; the branch taken there fixes which
    // proposal widgets the presenter must use.
    layoutTransformSets();

    peerPanel.setTitle("Peer Settings  -  Optional for Dynamic Crypto Map Entries");
    peerPanel.setLayout(null);
    // Sits at y=220, below the 145-pixel-high proposal box that starts at y=58.
    peerPanel.setBounds(26, 220, 560, 260);

    connectionNote.setText("The Connection Type  is applicable to static tunnel policies only.  Uni-directional connection type policies are used for LAN-to-LAN redundancy.  Tunnel policies of the 'Originate Only' " +
        "connection type may specify up to 10 redundant peers.");
    connectionNote.setBounds(10, 25, 540, 70);

    connectionTypeLabel.setText("Connection Type:");
    connectionTypeLabel.setBounds(10, 85, 110, 24);
    connectionTypeCombo.setBounds(134, 85, 136, 24);

    peerLabel.setText("IP Address of Peer to Be Added:");
    peerLabel.setBounds(10, 125, 190, 28);
    peerField.setBounds(12, 165, 150, 24);
    peerAddButton.setText("Add >>");
    peerAddButton.setBounds(180, 150, 80, 28);
    peerRemoveButton.setText("Remove");
    peerRemoveButton.setBounds(180, 190, 80, 28);
    peerScroll.setBounds(275, 130, 150, 110);
    peerUpButton.setText("Move Up");
    peerUpButton.setBounds(435, 150, 100, 24);
    peerDownButton.setText("Move Down");
    peerDownButton.setBounds(435, 190, 100, 24);

    peerPanel.add(connectionNote);
    peerPanel.add(connectionTypeLabel);
    peerPanel.add(connectionTypeCombo);
    peerPanel.add(peerLabel);
    peerPanel.add(peerField);
    peerPanel.add(peerAddButton);
    peerPanel.add(peerRemoveButton);
    peerPanel.add(peerScroll);
    peerPanel.add(peerUpButton);
    peerPanel.add(peerDownButton);

    pfsCheckBox.setText("Enable Perfect Forwarding Secrecy");
    pfsCheckBox.setBounds(new Rectangle(26, 490, 230, 24));
    dhGroupLabel.setText("Diffie-Hellman Group:");
    dhGroupLabel.setBounds(new Rectangle(50, 520, 125, 16));
    // The label and combo stay disabled until the presenter enables them when the PFS box is
    // checked.
    dhGroupLabel.setEnabled(false);
    dhGroupCombo.setBounds(new Rectangle(180, 516, 90, 24));
    dhGroupCombo.setEnabled(false);

    add(interfaceLabel);
    add(interfacePanel);
    add(policyTypeLabel);
    add(policyTypeCombo);
    add(priorityLabel);
    add(priorityField);
    add(transformSetPanel);
    add(peerPanel);
    add(pfsCheckBox);
    add(dhGroupLabel);
    add(dhGroupCombo);
    // Component name doubles as the tab's title string.
    setName("Tunnel Policy (Crypto Map) - Basic");
  }

  /**
   * Chooses the proposal layout from the device's IKEv2 support: a form builder with two labelled
   * field and button rows, or absolute-positioned add/remove/move-up/move-down controls around a
   * transform list.
   */
  private void layoutTransformSets() {
    transformSetPanel.setTitle("IPsec Proposals (Transform Sets)");
    transformSetPanel.setBounds(26, 58, 560, 145);

    if (isIkeV2()) {
      // Column spec gives label, a growing field column and a trailing button column, matching the
      // three arguments passed to appendLabelledLinePair.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", transformSetPanel);

      builder.appendLabelledLinePair("IKE v1 IPsec Proposal:", ikev1ProposalField, ikev1SelectButton);
      builder.appendParagraphGap();
      builder.appendLabelledLinePair("IKE v2 IPsec Proposal:", ikev2ProposalField, ikev2SelectButton);
    } else {
      // The absolute-layout branch must clear the layout manager itself; the builder branch leaves
      // it to ExtendedFormBuilder.
      transformSetPanel.setLayout(null);
      transformSetLabel.setBounds(new Rectangle(10, 20, 156, 28));
      transformSetLabel.setText("Transform Set to Be Added:");
      transformSetLabel.setBounds(10, 20, 180, 28);
      transformSetCombo.setBounds(12, 60, 150, 24);
      transformAddButton.setText("Add >>");
      transformAddButton.setBounds(175, 40, 80, 28);
      transformRemoveButton.setText("Remove");
      transformRemoveButton.setBounds(175, 80, 80, 28);
      transformScroll.setBounds(272, 20, 150, 110);
      transformUpButton.setText("Move Up");
      transformUpButton.setBounds(434, 40, 100, 24);
      transformDownButton.setText("Move Down");
      transformDownButton.setBounds(434, 80, 100, 24);

      transformSetPanel.add(transformSetLabel);
      transformSetPanel.add(transformSetCombo);
      transformSetPanel.add(transformAddButton);
      transformSetPanel.add(transformRemoveButton);
      transformSetPanel.add(transformScroll);
      transformSetPanel.add(transformUpButton);
      transformSetPanel.add(transformDownButton);
    }
  }

  /**
   * Asks the current device on each call rather than caching; the presenter calls it too, so both
   * agree only while the current device does not change between them.
   */
  static boolean isIkeV2() {
    return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
  }


}
