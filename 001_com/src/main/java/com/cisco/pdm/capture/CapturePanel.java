/*
 * Builds the capture screen as a vertical GridBagLayout stack: a title bar, a status and action
 * row, ingress and egress list areas, and a save/clear row, built in that order by initComponents.
 * Callers fill the two lists through the add and clear methods and register one ActionListener on
 * every button. setClusterMode switches layouts by hiding, showing and relabelling existing
 * components only. setCaptureRunning drives start and stop apart from the result buttons covered
 * by setButtonsEnabled.
 */
package com.cisco.pdm.capture;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JComboBox;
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
public class CapturePanel extends JPanel
{
  JLabel titleLabel = new JLabel( "  Run Captures" );

  // Ingress listbox
  private JLabel ingressLabel = new JLabel( "Ingress:" );
  private JScrollPane ingressScroll = new JScrollPane();
  private JLabel summaryLabel = new JLabel();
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
  JButton startButton = new JButton();
  JButton stopButton = new JButton();
  /**
   * No text is set at construction; setClusterMode or setSnapshotText must label it, otherwise it
   * shows as a blank 180-pixel button.
   */
  JButton snapshotButton = new JButton();
  /**
   * Both launch buttons share one label: analyzeButton ends in the ingress header and
   * clusterAnalyzeButton in the egress header.
   */
  JButton analyzeButton = new JButton("Launch Network Sniffer Application");
  JButton clusterAnalyzeButton = new JButton("Launch Network Sniffer Application");
  JLabel statusLabel = new JLabel();
  JPanel summaryPanel = new JPanel();

  JButton clearBufferButton = new JButton();
  JButton saveButton = new JButton();

  private JPanel buttonPanel = new JPanel();

  // per-device selection used in cluster mode
  JLabel devicesLabel = new JLabel();
  JComboBox devicesCombo = new JComboBox();
  JButton getBufferButton = new JButton();
  JLabel clusterDevicesLabel = new JLabel();
  JComboBox clusterDevicesCombo = new JComboBox();
  JButton clearCaptureButton = new JButton();

  /**
   * Visible from the start until setClusterMode(false) hides it.
   */
  JPanel deviceSelectPanel = new JPanel( new BorderLayout() );

  /**
   * Errors in initComponents are only printed, so the panel can come back partly built without the
   * caller knowing.
   */
  public CapturePanel()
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


  ///////////////////////////////////////////////////////////////
  /**
   * This method builds the action button panel.
   */
  private void buildControlPanel()
  {
    summaryPanel.setLayout(new BorderLayout());

    JPanel panel = new JPanel();

    // Column 0 with RELATIVE gridy puts this in the row after the title, and zero weights keep it
    // at its preferred 480x60 when the window grows.
    summaryPanel.setPreferredSize(new Dimension(480, 60));

    // add the action panel to the overall frame
    add( summaryPanel,
         new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0 ));


    startButton.setText("Start");
    startButton.setPreferredSize(new Dimension(80, 25));
    startButton.setToolTipText("Start capturing packets on selected interfaces.");
    panel.add(startButton, null);

    stopButton.setText("Stop");
    stopButton.setPreferredSize(new Dimension(80, 25));
    stopButton.setToolTipText("Stop capturing packets on selected interfaces.");
    panel.add(stopButton, null);

    snapshotButton.setPreferredSize(new Dimension(180, 25));
    snapshotButton.setToolTipText("Show a snapshot of the captured packets on the interface.");
    snapshotButton.setEnabled(true);
    panel.add(snapshotButton, null);

    // buildIngressPanel adds this button again later. A Swing component has one parent, so that
    // second add moves it into the ingress header and out of this row.
    analyzeButton.setEnabled(true);
    analyzeButton.setToolTipText("Analyze the captured packets on the ingress and egress interfaces.");
    panel.add( analyzeButton, null );

    summaryPanel.add(panel, BorderLayout.CENTER);
    
    // BorderLayout sets the label's size and place itself, so these bounds are replaced at layout.
    // The status text sits above the buttons and the cluster heading below them.
    statusLabel.setBounds(new Rectangle(20, 80, 278, 40));
    summaryPanel.add(statusLabel, BorderLayout.NORTH);
    // cluster mode summary
    summaryLabel.setText("Cluster Capture Summary:");
    summaryLabel.setBounds(new Rectangle(20, 80, 278, 40));
    summaryPanel.add(summaryLabel, BorderLayout.SOUTH);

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
    panel.add( analyzeButton );
    ingressPanel.add( panel, BorderLayout.NORTH );

    // REMAINDER width and weighty 0.5 let the ingress area share vertical growth evenly with the
    // egress area, which also has weighty 0.5. The gridy left as RELATIVE places it after the
    // summary row.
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
    panel.add( clusterAnalyzeButton );
    egressPanel.add( panel, BorderLayout.NORTH );

    // The device rows are three components per line in a form builder panel placed at the west of
    // the egress area.
    devicesLabel.setText("Devices:");
    devicesCombo.setPreferredSize(new Dimension(80,20));
    getBufferButton.setText("Get Capture Buffer");
    getBufferButton.setToolTipText("Show a snapshot of the captured packets on the selected device.");

    clusterDevicesLabel.setText("Devices:");
    clusterDevicesCombo.setPreferredSize(new Dimension(80,20));
    clearCaptureButton.setText("Clear Capture Buffer");
    clearCaptureButton.setToolTipText("Clear the buffer of all captured packets on the selected device.");

    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref", true);
    builder.appendSeparator("Get Capture Buffer");
    builder.appendLineTriple( devicesLabel, devicesCombo, getBufferButton );
    builder.appendSeparator("Clear Capture Buffer");
    builder.appendLineTriple( clusterDevicesLabel, clusterDevicesCombo, clearCaptureButton );

    startButton.setToolTipText("Start capturing packets on selected interfaces.");

    deviceSelectPanel.add(builder.getPanel(), BorderLayout.WEST);
    // In the constraints below, gridwidth 0 equals GridBagConstraints.REMAINDER, so the egress
    // area spans the full width and takes two rows.
    egressPanel.add(deviceSelectPanel, BorderLayout.WEST);


    // add the egress panel into the main panel
    add( egressPanel,
         new GridBagConstraints(0, GridBagConstraints.RELATIVE, 0, 2, 1.0, 0.5
                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0 ));
  }


  //////////////////////////////////////////////////////////
  private void buildButtonPanel()
  {
    // Zero weights with HORIZONTAL fill let this row widen with the window but keep its 76-pixel
    // preferred height.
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

    // add the title panel
    add( titleLabel,
         new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 9 ));

    // The JLabel must be opaque to paint this background, since labels are transparent by default.
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(DialogConstants.BOLD_FONT);
    titleLabel.setOpaque(true);
    titleLabel.setPreferredSize(new Dimension(600, 64));

    // add the sub-panels.
    buildControlPanel();
    // Build order is row order, since each sub-panel after the title uses RELATIVE gridy. It also
    // puts analyzeButton in the ingress header, because buildIngressPanel adds it after
    // buildControlPanel.
    buildIngressPanel();
    buildEgressPanel();
    this.buildButtonPanel();
  }


  void addIngressItems( ArrayList list )
  {
    // Appends in list order after any existing entries, without clearing first; addEgressItems
    // does the same for the egress list.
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
    // Each item is cast to String, so a non-String element, which addIngressVector accepts, throws
    // ClassCastException. Every line ends in CRLF, the last one too: items "a" and "b" give
    // "a\r\nb\r\n", six bytes in an ASCII-compatible default charset. An empty list gives an empty
    // array.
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
    // Start, stop and the two device-row buttons are left out; setCaptureRunning handles start and
    // stop.
    snapshotButton.setEnabled(flag);
    analyzeButton.setEnabled(flag);
    clusterAnalyzeButton.setEnabled(flag);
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

  /**
   * All nine buttons share the one listener, which has to tell them apart from the event. Calling
   * this twice registers it twice, so every click is delivered twice.
   */
  public void addActionListeners(ActionListener actionListener) {
    snapshotButton.addActionListener(actionListener);
    clearBufferButton.addActionListener(actionListener);
    stopButton.addActionListener(actionListener);
    startButton.addActionListener(actionListener);
    saveButton.addActionListener(actionListener);

    analyzeButton.addActionListener(actionListener);
    clusterAnalyzeButton.addActionListener(actionListener);
    getBufferButton.addActionListener(actionListener);
    clearCaptureButton.addActionListener(actionListener);
  }

  ///////////////////////////////////
  void setCaptureRunning( boolean flag )
  {
      // Start and stop always take opposite states: true disables start and enables stop.
      startButton.setEnabled(!flag);
      stopButton.setEnabled(flag);
  }

  void setFlag( boolean flag )
  {
    ;
  }

  void setEgressLabel( String text )
  {
    // For example, "port 1" shows as "Egress: port 1"; the fixed prefix stays even for an empty
    // text.
    egressLabel.setText( "Egress: " + text);
  }


  void setIngressLabel( String text )
  {
    ingressLabel.setText( "Ingress: " + text);
  }

  void clearAll()
  {
    // clear and removeAllElements both empty a DefaultListModel and notify the list, so this
    // matches clearIngress followed by clearEgress.
    ingressModel.clear();
    egressModel.clear();
  }


  public void setSummary(String summary)
  {
    // The text goes to statusLabel above the buttons; summaryLabel keeps its fixed heading.
    statusLabel.setText(summary);
  }


  void hideSnapshotButton()
  {
    snapshotButton.setVisible(false);
  }


  public void setSnapshotText(String text)
  {
    snapshotButton.setText(text);
  }


  public void setClusterMode(boolean isClusterMode)
  {
    // Cluster mode hides the list headers, egress list, launch, save and clear buttons, but the
    // ingress list stays visible. clearBufferButton is relabelled while hidden. The other branch
    // restores everything and the original labels, and since nothing is removed, calls can
    // alternate.
    if (isClusterMode)
    {
      ingressLabel.setVisible(false);
      egressLabel.setVisible(false);
      egressScroll.setVisible(false);
      analyzeButton.setVisible(false);
      clusterAnalyzeButton.setVisible(false);
      saveButton.setVisible(false);

      clearBufferButton.setVisible(false);
      snapshotButton.setText("Get Cluster Capture Summary");
      summaryLabel.setVisible( true );
      clearBufferButton.setText("Clear Buffer");
      deviceSelectPanel.setVisible(true);
    } 
    else
    {
      deviceSelectPanel.setVisible(false);
      summaryLabel.setVisible( false );
      ingressLabel.setVisible(true);
      egressLabel.setVisible(true);
      egressScroll.setVisible(true);
      analyzeButton.setVisible(true);
      clusterAnalyzeButton.setVisible(true);
      saveButton.setVisible(true);
      clearBufferButton.setVisible(true);
      snapshotButton.setText("Get Capture Buffer");
      clearBufferButton.setText("Clear Buffer on Device");
    }
  }

}
