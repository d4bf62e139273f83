package com.cisco.csdm;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public interface CSDMWrapperInterface
{
    public void showUploadDownload(boolean val);

    public void showBanner(boolean val);

    public void addTreeSelectionListener(TreeSelectionListener tsListener);

    public JButton getApplyButton();

    public JButton getResetButton();

    public JPanel getPanel();
    
    public byte[] getXML() throws Exception;
    
    public DefaultMutableTreeNode getLastSelectedPathComponent();
    
    /**
     * Returns a string representation of the current user path for 
     * this app
     */
    public String getCurrentPath();
    
    /**
     * Auto-browse to navigate to a specified path
     */
    public void autoBrowseTo(String path);
}
