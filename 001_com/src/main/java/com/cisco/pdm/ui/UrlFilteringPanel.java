/*
 * Binds three groups of URL filtering options on a UrlCachePanel form (caching, buffering and long
 * URL support) to the current device's UrlFilterConfig. load copies config values into the form
 * and enables each group's widgets to match its checkbox. isActive range-checks only the checked
 * groups, and save writes them back. The checkbox listener refuses to turn on buffering or long
 * URL unless the config already has server entries, and refuses long URL when the
 * UrlFilteringPanel2 server table lists a UDP server. load, isActive and save each fetch the
 * config anew from the current device.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

public class UrlFilteringPanel implements  ReorderableItems, ItemListener {
    private UrlCachePanel form = null;
    /**
     * Read for its server table and its websenseButton, whose state sets the long URL size limit
     * and the vendor name in the UDP message.
     */
    private UrlFilteringPanel2 serverPanel;

    public UrlFilteringPanel(UrlCachePanel form, UrlFilteringPanel2 serverPanel) {
       this.form =  form;
       this.serverPanel = serverPanel;
       // Because listeners are attached here, any setSelected call in load that changes a checkbox
       // also runs itemStateChanged, including its server checks.
       addListeners();
    }

    /**
     * configure object listeners
     */
    protected void addListeners() {
        form.useLongUrl.addItemListener(this);
        form.enableCaching.addItemListener(this);
        form.enableBuffering.addItemListener(this);
    }

    /* load URL filtering settings into the form */
    public void load() {
        UrlFilterConfig cfg =
            MainFrameController.currentDevice().getExtraSettings().
               getUrlFilterConfig();
        
        form.enableCaching.setSelected(cfg.isCacheEnabled()); 
        setUrlFilteringEnabled(cfg.isCacheEnabled());
        // When caching is off, the size field is filled with 1 instead of the stored target.
        if (!cfg.isCacheEnabled()) {
            form.cacheSizeSpacer.setText(Integer.toString(1));   
        } else {
            form.cacheSizeSpacer.setText(Integer.toString(cfg.getCacheTarget()));
        }

        // Cache mode 0 selects the destination radio and 1 selects source-and-destination; any
        // other value leaves the radios as they were.
        if (cfg.getCacheMode() ==  0) {
           form.destinationAddress.setSelected(true);
        } else if (cfg.getCacheMode() == 1) {
            form.sourceDestinationAddress.setSelected(true);
        }   
        form.enableBuffering.setSelected(cfg. isBlockEnabled());
        setSecondaryEnabled(cfg.isBlockEnabled());
        if (!cfg.isBlockEnabled()){
            form.bufferCountSpacer.setText(Integer.toString(1));   
        } else {
            form.bufferCountSpacer.setText(Integer.toString(cfg.getBlockMode()));
        }
        
        form.useLongUrl.setSelected(cfg.isMempoolEnabled());
        setLongUrlEnabled(cfg.isMempoolEnabled());
        // When long URL is off, both of its fields are filled with 2.
        if (!cfg.isMempoolEnabled()) {
            form.maxLongUrlSizeSpacer.setText(Integer.toString(2));
            form.longUrlMemorySpacer.setText(Integer.toString(2));
        } else {
           form.maxLongUrlSizeSpacer.setText(Integer.toString(cfg.getUrlSize()));
           form.longUrlMemorySpacer.setText(Integer.toString(cfg.getMempoolSize()));
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        if (source == form.enableCaching) {
            setUrlFilteringEnabled(form.enableCaching.isSelected()); 
        } else if (source == form.enableBuffering) {
            // Buffering needs existing server entries in the config. Otherwise the box is
            // unchecked again, which fires a nested event with the box clear, and a message is
            // shown.
            if (form.enableBuffering.isSelected()) {
                // need an URL server in order to keep this object
                if (!MainFrameController.currentDevice().getExtraSettings().getUrlFilterConfig().
                       hasEntries()) {
                    form.enableBuffering.setSelected(false);
                    StandardDialog2.showMessage(this, 
                      "No URL Server has been defined. Please configure an URL Server before enabling this feature.",
                      3);
                }
            }
            setSecondaryEnabled(form.enableBuffering.isSelected());
        } else if (source == form.useLongUrl) {
            if (form.useLongUrl.isSelected()) {
                /* need an URL server in order to keep this object */
                Firewall device = MainFrameController.currentDevice();
                boolean bUdpServer = false;
                if (device.getExtraSettings().getUrlFilterConfig().
                        hasEntries()) {
                    
                    // Column 3 of the server table is read as the protocol. Only the exact strings
                    // "UDP 4" or "UDP" block long URL, and the scan stops at the first match.
                    for (int i = 0; i < serverPanel.serverTable.getRowCount();
                         i++) {
                       String protocol = 
                          (String)serverPanel.serverTable.getValueAt(i, 3);
                       if (protocol.compareTo("UDP 4") ==  0
                           || protocol.compareTo("UDP") ==  0) {
                           bUdpServer = true;
                           break;
                       }
                    }
                    if (bUdpServer) {
                        form.useLongUrl.setSelected(false);
                    
                        StandardDialog2.showMessage(this, 
                        MessageFormat.format("Long URL feature is not supported with UDP servers. " + 
                          "Remove {0} servers" +
                          " that use UDP protocol before enabling the Long URL feature.",
                            new Object[] {
                               serverPanel.websenseButton.isSelected() ? "Websense"   : 
                                   "Secure Computing SmartFilter"
                            } 
                          ),
                          3);				
                    } 
                } else {
                    form.useLongUrl.setSelected(false);
                    StandardDialog2.showMessage(this, 
                    "No URL Server has been defined. " +
                     "Please configure an URL Server before enabling this feature.",
                          3);
                }
            }
            // This reads the final checkbox state after any rejection above, so a refused request
            // leaves the long URL fields disabled.
            setLongUrlEnabled(form.useLongUrl.isSelected());
        } // end of useLongURL
    } 

    private void setUrlFilteringEnabled(boolean bEnabled) {
        form.destinationAddress.setEnabled(bEnabled);
        form.sourceDestinationAddress.setEnabled(bEnabled);
        form.cacheSizeLabel.setEnabled(bEnabled);
        form.cacheKbLabel.setEnabled(bEnabled); 
        form.cacheSizeSpacer.setEnabled(bEnabled);
        form.cacheSizeSpacer.setEditable(bEnabled);
    }
    /**
     * @param bEnabled
     */
    private void setSecondaryEnabled(boolean bEnabled) {
        form.bufferCountLabel.setEnabled(bEnabled);
        form.bufferCountSpacer.setEnabled(bEnabled);
        form.bufferCountSpacer.setEditable(bEnabled);	
    }
    /**
     * @param bEnabled
     */
    private void setLongUrlEnabled(boolean bEnabled) {
        form.maxLongUrlSizeLabel.setEnabled(bEnabled);
        form.longUrlMemoryLabel.setEnabled(bEnabled);
        form.maxLongUrlSizeSpacer.setEnabled(bEnabled);
        form.maxLongUrlSizeSpacer.setEditable(bEnabled);
        form.longUrlMemorySpacer.setEnabled(bEnabled);
        form.longUrlMemorySpacer.setEditable(bEnabled);
        form.longUrlKbLabel.setEnabled(bEnabled);
        form.memoryKbLabel.setEnabled(bEnabled);		
    }
    
    @Override
    public boolean isActive() {
      boolean bPhaseTwo =  MainFrameController.currentDevice().isPhaseTwo();
        /* validate data */
       if (form.enableCaching.isSelected()) {
        // Cache size must be 1 to 128. Buffer count is 1 to 16 when isPhaseTwo is true and 1 to
        // 128 otherwise. Long URL size is 2 to 4 with websenseButton selected and 2 to 3
        // otherwise. Memory is 2 to 512 or 2 to 10240, depending on isPhaseTwo.
        if (!FormValidator.validateIntegerField(form, form.cacheSizeSpacer, 1, bPhaseTwo ? 
                128 : 128)) {
            return false;
        }
       }
       
       if (form.enableBuffering.isSelected()) {
           int min_cat = bPhaseTwo ? 1 : 1;
           int max_cat = bPhaseTwo ? 16 : 128 ;
        if (!FormValidator.validateIntegerField(form, form.bufferCountSpacer, min_cat, max_cat)) {
            return false;
        }
       }
       
       if (form.useLongUrl.isSelected()) {
             int min_url_size = 2;
             int max_url_size = serverPanel.websenseButton.isSelected() ? 4 : 3;
        if (!FormValidator.validateIntegerField(form, form.maxLongUrlSizeSpacer, 
                                min_url_size, max_url_size)) {
            return false;
        }
        int min_mem = bPhaseTwo ? 2 : 2 ;
        int max_mem = bPhaseTwo ? 512 : 10240;
        if (!FormValidator.validateIntegerField(form, form.longUrlMemorySpacer, 
                                min_mem, max_mem)) {
            return false;
        }
        // more check 
        int urlSize  = Integer.parseInt(form.maxLongUrlSizeSpacer.getText());
        int memSize = Integer.parseInt(form.longUrlMemorySpacer.getText());
        // With size 4 and memory 2 the check fails. Memory 4 passes, since only a strictly smaller
        // value is rejected.
        if (memSize < urlSize) {
            StandardDialog2.showMessage(form, 
                    "The Memory Allocated for Long URL must be greater than the Maximum Long URL Size.",
                    3);
            return false;
        }
       }
       return true;
    }

    /**
     * Only checked groups have their values written; unchecked groups are just marked disabled and
     * keep their stored values. The fields are parsed without checks, so isActive must have passed
     * first or Integer.parseInt throws NumberFormatException.
     */
    public void save () {
       UrlFilterConfig cfg =
            MainFrameController.currentDevice().getExtraSettings().
               getUrlFilterConfig();
        boolean bSelected = form.enableCaching.isSelected();
       cfg.setCacheEnabled(bSelected); 
       if (bSelected)  {
           cfg.setCacheTarget(Integer.parseInt(form.cacheSizeSpacer.getText()));
           if  (form.destinationAddress.isSelected())   {
               // If neither radio is selected, the cache mode stays unchanged.
               cfg.setCacheMode(0);
           } else if (form.sourceDestinationAddress.isSelected())
           cfg.setCacheMode(1);
       }

       /* filtering buffer - use cisco category  */
       bSelected =  form.enableBuffering.isSelected();
       cfg.setBlockEnabled(bSelected);
       if (bSelected) {
        cfg.setBlockMode(
            Integer.parseInt(form.bufferCountSpacer.getText()));
       }
       /* long URL */
       
       bSelected = form.useLongUrl.isSelected();
       cfg.setMempoolEnabled(bSelected);
       if (bSelected) {
           cfg.setUrlSize(Integer.parseInt(form.maxLongUrlSizeSpacer.getText()));
           cfg.setMempoolSize(Integer.parseInt(form.longUrlMemorySpacer.getText()));
       }
    }

    @Override
    public boolean isCancelAllowed() {
       return true;
    }

    @Override
    public String getCaption() {
        return "advanced_url_filtering";
    }
}
