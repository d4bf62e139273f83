/*
 * Lays out the cluster capture view as a GridBagLayout stack of an ingress list, an egress list
 * and a save/clear row, each list headed by a launch button. Callers fill and clear the lists
 * through the model-backed methods, attach one listener to all four buttons, and enable or disable
 * those buttons together with setButtonsEnabled.
 */
package com.cisco.pdm.capture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This is the visible part of the capture tool that has
 * all the buttons, explorer type control, etc.
 *
 */
public class ClusterCapturePanel extends JPanel
{
  // Ingress listbox
  private JLabel ingressLabel = new JLabel( "Ingress:" );
  private JScrollPane ingressScroll = new JScrollPane();
  private DefaultListModel ingressModel = new DefaultListModel();
  private JList ingressList = new JList( ingressModel );
  private JPanel ingressPanel = new JPanel();

  // Egress listbox
  private JLabel egressLabel = new JLabel( "Egress:" );
  private JScrollPane egressScroll = new JScrollPane();
  private DefaultListModel egressModel = new DefaultListModel();
  private JList egressList = new JList( egressModel );
  private JPanel egressPanel = new JPanel();

  // Buttons.
  JButton launchButton = new JButton("Launch Network Sniffer Application");

  JButton clusterLaunchButton = new JButton("Launch Network Sniffer Application");

  JButton clearBufferButton = new JButton();
  JButton saveButton = new JButton();

  private JPanel buttonPanel = new JPanel();

  /**
   * Errors in initComponents are only printed, so a partly built panel is returned without notice.
   */
  public ClusterCapturePanel()
  {
    try
    {
      initComponents();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * This method sets up the launch button.
   */
  private void buildLaunchPanel()
  {
    // This local panel is never added to the view. buildIngressPanel adds launchButton to the
    // ingress header, which moves it there, so only the enabled state and tooltip set here carry
    // over.
    JPanel panel = new JPanel();

    launchButton.setEnabled(true);
    launchButton.setToolTipText("Analyze the captured packets on the ingress and egress interfaces.");
    panel.add( launchButton, null );
  }


  //////////////////////////////////////////////////////////
  private void buildIngressPanel()
  {
    ingressList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    ingressLabel.setPreferredSize( new Dimension( 200, 25 ));
    ingressScroll.setPreferredSize( new Dimension( 480, 100 ));
    ingressScroll.getViewport().setView( ingressList );

    ingressPanel.setLayout( new BorderLayout());
    ingressPanel.setPreferredSize( new Dimension( 480, 120 ));
    ingressPanel.add( ingressScroll, BorderLayout.CENTER );

    JPanel panel = new JPanel();
    panel.add( ingressLabel );
    panel.add( launchButton );
    ingressPanel.add( panel, BorderLayout.NORTH );

    // REMAINDER width and weighty 0.5 make the ingress area share vertical growth evenly with the
    // egress area. With gridy left as RELATIVE it takes the first row, being the first component
    // added.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    constraints.weighty = 0.5;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets( 0, 10, 0, 10 );

    add( ingressPanel, constraints );
  }

  //////////////////////////////////////////////////////////
  private void buildEgressPanel()
  {
    egressList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    egressLabel.setPreferredSize( new Dimension( 200, 25 ));
    egressScroll.setPreferredSize( new Dimension( 480, 100 ));
    egressScroll.getViewport().setView( egressList );

    egressPanel.setLayout( new BorderLayout());
    egressPanel.setPreferredSize( new Dimension( 480, 120 ));
    egressPanel.add( egressScroll, BorderLayout.CENTER );

    JPanel panel = new JPanel();
    panel.add( egressLabel );
    panel.add( clusterLaunchButton );
    // In the constraints below, gridwidth 0 is GridBagConstraints.REMAINDER, so the egress area
    // spans the width, with height 2 and weighty 0.5.
    egressPanel.add( panel, BorderLayout.NORTH );

    // add the egress panel into the main panel
    add( egressPanel,
         new GridBagConstraints(0, GridBagConstraints.RELATIVE, 0, 2, 1.0, 0.5
                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0 ));
  }


  //////////////////////////////////////////////////////////
  private void buildButtonPanel()
  {
    // Zero weights and HORIZONTAL fill keep this row at its preferred 76-pixel height while it
    // widens; GridBagLayout replaces the bounds set below.
    buttonPanel.setPreferredSize(new Dimension(504, 76));
    buttonPanel.setLayout( new FlowLayout() );

    // add the button panel into the main panel.
    add( buttonPanel,
         new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0 ));

    buttonPanel.setBounds(new Rectangle(0, 370, 580, 76));

    buttonPanel.add( saveButton );
    saveButton.setText("Save captures...");
    saveButton.setToolTipText("Save the packets in the buffer.");
    saveButton.setPreferredSize(new Dimension(120, 25));


    clearBufferButton.setPreferredSize(new Dimension(140, 25));
    clearBufferButton.setText("Clear Buffer on Device");
    clearBufferButton.setToolTipText("Clear the buffer of all captured packets.");
    buttonPanel.add(clearBufferButton);
  }


  void initComponents() throws Exception
  {
    setLayout( new GridBagLayout() );
    setSize(new Dimension(400, 400));

    // add the sub-panels.
    buildLaunchPanel();
    // Must follow buildLaunchPanel so that launchButton ends in the ingress header. Build order is
    // also row order, since every sub-panel uses RELATIVE gridy.
    buildIngressPanel();
    buildEgressPanel();

    this.buildButtonPanel();
  }


  void addIngressItems( ArrayList list )
  {
    // Appends in list order after existing entries without clearing; addEgressItems does the same.
    int size = list.size();
    for ( int i = 0; i < size; i++ )
    {
      ingressModel.addElement( list.get( i ));
    }
  }

  //////////////////////////////////////////////////////////////////////
  void addEgressItems( ArrayList list )
  {
    int size = list.size();
    for ( int i = 0; i < size; i++ )
    {
      egressModel.addElement( list.get( i ));
    }
  }

  /////////////////////////////////////////
  byte [] getIngressBytes()
  {
    // Items are cast to String, so a non-String element, which addIngressVector allows, throws
    // ClassCastException. Each line ends in CRLF, the last too: "a" and "b" give "a\r\nb\r\n",
    // encoded with the platform default charset. An empty list yields an empty array.
    Object [] listItems = ingressModel.toArray();
    StringBuffer buffer = new StringBuffer();
    for ( int i = 0; i < listItems.length; i++ )
    {
      buffer.append((String) listItems[ i ]);
      buffer.append("\r\n");
    }

    return buffer.toString().getBytes();
  }

  void setButtonsEnabled( boolean flag )
  {
    // Covers all four buttons the panel has.
    launchButton.setEnabled(flag);
    clusterLaunchButton.setEnabled(flag);
    clearBufferButton.setEnabled(flag);
    saveButton.setEnabled(flag);
  }


  public void addIngressVector(Vector packetVector) {
    int size = packetVector.size();
    for (int i = 0; i < size; i++) {
      ingressModel.addElement(packetVector.elementAt(i));
    }
  }

  public void addIngressLine(String line) {
    ingressModel.addElement(line);
  }

  public void clearIngress() {
    ingressModel.removeAllElements();
  }

  public void clearEgress() {
    egressModel.removeAllElements();
  }

  public void addActionListeners(ActionListener actionListener) {
    // One listener gets clicks from all four buttons; registering it twice makes each click arrive
    // twice.
    clearBufferButton.addActionListener(actionListener);
    saveButton.addActionListener(actionListener);
    launchButton.addActionListener(actionListener);
    clusterLaunchButton.addActionListener(actionListener);
  }

  ///////////////////////////////////
  void setFlag( boolean flag )
  {
    ;
  }

  void setEgressLabel( String text )
  {
    // "port 1" shows as "Egress: port 1"; the prefix stays for empty text.
    egressLabel.setText( "Egress: " + text);
  }


  void setIngressLabel( String text )
  {
    ingressLabel.setText( "Ingress: " + text);
  }

  void clearAll()
  {
    ingressModel.clear();
    egressModel.clear();
  }
}
