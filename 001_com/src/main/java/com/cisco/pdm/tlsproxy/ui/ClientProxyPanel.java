/*
 * Lays out the client-side TLS proxy form: the client proxy certificate, the choice of local
 * dynamic certificate issuer, its key pair, and two cipher tables with add, remove and move
 * buttons. The panel holds only components. Its package-visible fields let other classes in the
 * package fill them and attach listeners. The `caMode` flag, fixed at construction, decides
 * whether the issuer row offers a radio choice between a certificate and the CA server or shows a
 * plain certificate label.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class ClientProxyPanel extends JPanel
{
  WrappingLabel introNote = new WrappingLabel(
    "Configure the client proxy parameters for original TLS Client "+
    "(IP Phones, CUMA clients, CUP Server, Microsoft OCS server,etc..)");

  WrappingCheckBox certNote = new WrappingCheckBox(
    "Specify the proxy certificate for TLS Client. The client proxy certificate could "+
    "either be self-signed, enrolled with a CA or issued by a third party. ");

  WrappingLabel selfSignedNote = new WrappingLabel(
    "If the client proxy certificate is self-signed, install the TLS client's certificate "+
    "in the security appliance so that security appliance can authenticate the TLS client "+
    "during handshake between the  proxy and TLS client.");

  JLabel clientCertLabel = new JLabel("Client Proxy Certificate:");
  JComboBox clientCertCombo = new JComboBox();
  JButton manageClientCertButton = new JButton("Manage..");

  WrappingCheckBox issuerNote = new WrappingCheckBox(
    "Specify the internal Certificate Authority to sign the local dynamic certificates "+
    "for phones.This Local CA can be self-signed certificate with proxy-ldc-issuer enabled "+
    "or you may use embedded LOCAL CA server to issue the ldc to phones.");

  ButtonGroup issuerGroup = new ButtonGroup();
  JLabel issuerLabel  = new JLabel("Local Dynamic Certificate Issuer:");
  JRadioButton caServerRadio = new JRadioButton("Certificate Authority Server");
  JButton manageCaButton = new JButton("Manage...");

  JRadioButton certRadio = new JRadioButton("Certificate:");
  JLabel certLabel = new JLabel("Certificate:");
  JComboBox caCertCombo = new JComboBox();
  JButton manageCaCertButton = new JButton("Manage...");


  JLabel keyPairLabel = new JLabel("Local Dynamic Certificate Key Pair:");

  JLabel keyPairNameLabel = new JLabel("Key-Pair Name:");
  JComboBox keyPairCombo = new JComboBox();
  JButton showKeyPairButton = new JButton("Show...");
  JButton newKeyPairButton = new JButton("New...");

  TitledPanel encryptionGroup = new TitledPanel("Encryption (optional)");
  EnhancedTable cipherList = new EnhancedTable();
  EnhancedTable cipherListSecond = new EnhancedTable();
  JScrollPane cipherScroll = new JScrollPane(cipherList);
  JScrollPane cipherScrollSecond = new JScrollPane(cipherListSecond);
  JButton addCipherButton = new JButton("Add >>");
  JButton removeCipherButton = new JButton("<< Remove");
  JButton moveUpButton = new JButton("Move Up");
  JButton moveDownButton = new JButton("Move Down");

  /**
   * Groups the two issuer radios so that selecting one clears the other.
   */
  ButtonGroup algorithmGroup = new ButtonGroup();

  JButton installClientCertButton = new JButton("Install TLS Client's Certificate");

  /**
   * The default is overwritten by the constructor argument before `buildLayout` reads it.
   */
  boolean caMode = true;

  /**
   * The layout is built before visibility is set. In non-CA mode the server radio and its Manage
   * button are still laid out but hidden. Any layout exception is printed and swallowed, which can
   * leave the panel partly built.
   */
  public ClientProxyPanel(boolean caMode)
  {
    this.caMode = caMode;
    try
    {
      buildLayout();
      caServerRadio.setVisible(caMode);
      manageCaButton.setVisible(caMode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {

    // Sets a shared minimum width for the two main columns: the larger of the radio's and the
    // combo's preferred widths, minus 15 pixels. Example: a radio at 180 and a combo at 150 give
    // 165, so each column is at least 165 or its preferred width.
    int width =  Math.max(caServerRadio.getPreferredSize().width, caCertCombo.getPreferredSize().width)
                    - 15;

    algorithmGroup.add(caServerRadio);
    algorithmGroup.add(certRadio);

    // The spec has ten columns (indent, two width-bounded columns, pref, pref, a growing column,
    // and gaps), so a span of 10 covers a full row.
    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
    "indent, max("+width+";pref),lgap, max("+width+";pref),urgap, pref,rgap,pref,lgap,pref:grow", this, true);
    mainBuilder.setDefaultDialogBorder();

    mainBuilder.appendLineWithSpan(introNote, 10);
    mainBuilder.appendLineWithSpan(certNote, 10);

    // The indent brackets only the client certificate row, its note and the install button;
    // unindent restores the margin before the issuer section.
    mainBuilder.indent();
    mainBuilder.appendLineTriple(clientCertLabel, clientCertCombo, manageClientCertButton);

    mainBuilder.appendLineWithSpan(selfSignedNote, 10);
    mainBuilder.appendLineWithSpan(ButtonBarFactory.buildCenteredBar(installClientCertButton), 10);

    mainBuilder.unindent();

    mainBuilder.appendLineWithSpan(issuerNote, 10);
    mainBuilder.indent();

    // The nested builder reuses the same column spec and has no container argument; its panel is
    // placed into the main form below.
    ExtendedFormBuilder  caBuilder = new ExtendedFormBuilder(
    "indent, max("+width+";pref),lgap, max("+width+";pref),urgap, pref,rgap,pref,lgap,pref:grow");

    caBuilder.appendLineWithSpan(issuerLabel, 8);
    caBuilder.indent();

    // In CA mode the certificate row starts with a radio that is paired with the CA server radio;
    // otherwise it gets a plain label, and the radios it would pair with are hidden by the
    // constructor.
    if (caMode)
      caBuilder.append(certRadio);
    else
      caBuilder.append(certLabel);

    caBuilder.appendLinePair(caCertCombo, manageCaCertButton);
    // The CA server radio spans three columns so its Manage button lines up after it.
    caBuilder.append(caServerRadio, 3);
    caBuilder.appendLine(manageCaButton);
    caBuilder.unindent();

    caBuilder.appendLineWithSpan(keyPairLabel, 7);
    caBuilder.indent();
    caBuilder.append(keyPairNameLabel, keyPairCombo, showKeyPairButton);
    caBuilder.appendLine(newKeyPairButton);
    caBuilder.unindent();

    // Span 9 rather than 10 follows the indent set on the main builder above.
    mainBuilder.appendLineWithSpan(caBuilder.getPanel(), 9);

    // Both cipher tables get the same 140x100 preferred size and show five rows, so they stay the
    // same size side by side.
    cipherScrollSecond.setPreferredSize(new Dimension(140,100));
    cipherScroll.setPreferredSize(new Dimension(140,100));
    cipherList.setVisibleRows(5);
    cipherListSecond.setVisibleRows(5);

    // The Add/Remove stack sits between the two tables; the Move Up/Down stack is built separately
    // for the last column.
    ButtonStackBuilder buttonStack = new ButtonStackBuilder();
    buttonStack.addGridded(addCipherButton);
    buttonStack.addRelatedGap();
    buttonStack.addGridded(removeCipherButton);

    ButtonStackBuilder moveStack = new ButtonStackBuilder();
    moveStack.addGridded(moveUpButton);
    moveStack.addRelatedGap();
    moveStack.addGridded(moveDownButton);

    // Seven columns: the two growing columns hold the tables, the pref column between them holds
    // the Add/Remove stack, and the trailing pref column holds the move stack appended next.
    ExtendedFormBuilder cipherBuilder = new ExtendedFormBuilder(
    "default:grow, rgap, pref,rgap,default:grow,rgap,pref",
    encryptionGroup, false);

    cipherBuilder.append(cipherScrollSecond, buttonStack.getPanel(), cipherScroll);
    cipherBuilder.appendLine(moveStack.getPanel());

    // The cipher panel goes under its own separator and spans all ten main columns.
    mainBuilder.appendSeparator("Security Algorithms");
    mainBuilder.appendLineWithSpan(cipherBuilder.getPanel(), 10);

  }

}
