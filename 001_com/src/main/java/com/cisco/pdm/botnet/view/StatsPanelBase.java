/*
 * Base panel for statistics views. It holds a TopServersPanel, a HomeDataService and a Poller,
 * plus a header panel and a scroll pane that always shows a vertical bar and never a horizontal
 * one. The data hooks do nothing in this class.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class StatsPanelBase extends JPanel {
	
	public TopServersPanel chartPanel;
	protected HomeDataService statsModel = null;
	protected Poller dataSource = null;
    /**
     * Reads the controlHighlight colour again on each UI update, so the header follows
     * look-and-feel changes.
     */
    JPanel headerPanel = new JPanel() {
        @Override
        public void updateUI() {
            super.updateUI();
            setBackground(UIManager.getColor("controlHighlight"));
        }

    };
    
    JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 
	 
    public void applyData(Firewall item)  
    {
        
    }
    
    public void clearData()
    {
        
    }
    
    public void updateData(Firewall item)
    {
        
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        setBackground(Color.WHITE);
    }
    
}
