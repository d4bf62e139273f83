/*
 * Dialog panel that stacks a title, an interface label, a five-row scrolling statistics table and
 * a refresh button in one growing column. The constructor stores the interface name before
 * buildLayout so the label can show it; layout exceptions are printed rather than thrown. The nine
 * headers repeat Total, Dropped, Ingress and Egress in two groups after the threat-level column,
 * and the index constants give each header's position.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ThreatLevelStatsPanel extends BaseDialog {

  public static final String TITLE = "Statistics";
  JLabel titleLabel = new JLabel();
  JLabel interfaceLabel = new JLabel();
  EnhancedTable statsTable = new EnhancedTable();
  JScrollPane tableScroll = new JScrollPane(statsTable);
  JPanel contentPanel = new JPanel();
  
  private String interfaceName;
  
  private ExtendedFormBuilder layoutPanel;
  

  /**
   * The "\n" in the first header splits it over two lines; the second group of four headers has
   * the same text as the first and is told apart only by position.
   */
  public String[] columnNames = {
      "Threat\nLevel",
      "Total",
      "Dropped",
      "Ingress",
      "Egress",
      "Total",
      "Dropped",
      "Ingress",
      "Egress"
      };
  
  /**
   * Positions 0 to 8 line up one-to-one with columnNames.
   */
  public static final int threatLevelColumn = 0;
  public static final int totalColumn = 1;
  public static final int droppedColumn = 2;
  public static final int ingressColumn = 3;
  public static final int egressColumn = 4;
  public static final int secondTotalColumn = 5;
  public static final int secondDroppedColumn = 6;
  public static final int secondIngressColumn = 7;
  public static final int secondEgressColumn = 8;

  public ThreatLevelStatsPanel(String interfaceName)
  {
    super("" ,"");
    // Must be set before buildLayout, which reads it for the interface label.
    this.interfaceName = interfaceName;

    try 
    {
      buildLayout();
       
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
   
  private void buildLayout() throws Exception
  {
    layoutPanel = new ExtendedFormBuilder("default:grow", this);
    titleLabel.setText("Botnet Traffic Filter threat level statistics");
    interfaceLabel.setText("Interface : " + interfaceName);
    // The table is sized to show five rows; more rows scroll inside tableScroll.
    statsTable.setVisibleRows(5);
    
    layoutPanel.append(titleLabel);
    layoutPanel.append(interfaceLabel);
    layoutPanel.append(tableScroll);
    contentPanel.add(getRefreshButton());
    layoutPanel.append(contentPanel);
    
   
  }
  
  
  
  
}
