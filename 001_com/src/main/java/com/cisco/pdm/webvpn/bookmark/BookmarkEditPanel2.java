/*
 * Lays out the form for a bookmark or a URL: title and URL, an optional preload page with protocol
 * and wait time, subtitle, thumbnail and home-page options, a smart tunnel checkbox, and a
 * collapsible advanced section with a GET/POST choice, a post parameter table and a post script.
 * The fields are package-visible so that code in the same package can read them and attach
 * listeners; listeners are added here only inside addSmartTunnelCheck. URL mode drops the title
 * and other-settings rows and leaves the advanced section expanded. The preload rows appear only
 * when BookmarkListPage.supportsBookmarks accepts the current device.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.UrlInputPanel;
import com.cisco.pdm.ui.db.WebVpnVariableCompleter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class BookmarkEditPanel2 extends JPanel {
	JComboBox protocolCombo = new JComboBox();

	JTextField titleField = new JTextField();

    UrlInputPanel urlField = new UrlInputPanel(MainFrameController.currentDevice().isFeatureEnabled(298));
    
    JTextField preloadUrlField = new JTextField();

    /**
     * buildLayout later widens this field to 4 columns.
     */
    JTextField waitTimeField = new JTextField(3);

    JRadioButton getButton = new JRadioButton("Get");
    
    JRadioButton postButton = new JRadioButton("Post");

    JButton manageButton = new JButton("Manage");
 
    JTextField subtitleField = new JTextField();

    JComboBox thumbnailCombo = new JComboBox();

    JCheckBox homePageCheck = new JCheckBox(HOME_PAGE_LABEL);

    JCheckBox smartTunnelCheck;    
    
    static final String HOME_PAGE_LABEL = 
        "Place this bookmark on the VPN home page";
    
    /**
     * Set by createAdvancedPane, which also returns the same pane to buildLayout.
     */
    CollapsiblePane advancedPane;
    
    EnhancedTable postParamTable = new EnhancedTable();
    
    JButton addButton = new JideButton("Add", new ImageIcon(ImageResources.newImage));
    JButton editButton = new JideButton("Edit", new ImageIcon(ImageResources.editImage));
    JButton deleteButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));

    JTextArea postScriptArea = new JTextArea();

    /** The text to display in the help tooltip next to the preload page fields. */
    static String PRELOAD_HELP_TEXT =
        "<HTML>" +
    		"Users can specify a preload page to send a POST login request.<BR>" +
    		"When users clicks on this bookmark, the preload page is loaded<BR>" +
    		"in a hidden frame when the reload/redirect traffic happens. At<BR>" +
    		"the end of the specified wait time (10 seconds by default) all<BR>" +
    		"prerequisite information is assumed to be saved on ASA and the<BR>" +
    		"browser is ready to send out the corresponding POST bookmark<BR>" +
    		"request. While the page is loading a pop-up panel is shown to the<BR>" +
    		"users with a progress bar and a message \"Loading...\".";   

    InfoOverlayButton preloadInfoLabel = 
        new InfoOverlayButton(PRELOAD_HELP_TEXT, 2);

    
	/**
	 * Creates the new page.
	 */
	public BookmarkEditPanel2(boolean isUrlMode) {
		super();

		// Any exception in buildLayout is only printed, leaving the panel with whatever rows were
		// added before it.
		try {
			buildLayout(isUrlMode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Rows are appended top to bottom into this panel on a nine-column grid; the spans of 5, 6 and
	 * 8 count columns of that grid.
	 */
	private void buildLayout(boolean isUrlMode) throws Exception {
        titleField.setColumns(30);
        subtitleField.setColumns(30);
        
        urlField.setColumns(52);
        urlField.setName("URL");
        urlField.getAddressField().setName("URL");
        
        ExtendedFormBuilder l1 = 
            new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref:grow, rgap, pref", this, true);
        
        // Two paragraph gaps leave space above the first row.
        l1.appendParagraphGap();
        l1.appendParagraphGap();

        if(!isUrlMode) {
            l1.appendLabelledLineWithSpan("Bookmark Title:", titleField, 5);
        }
        
		new ExtendedFormBuilder("pref, lgap, pref:grow");

		l1.appendLabelledLineWithSpan("URL:", urlField, 5);

        if(BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
            l1.appendSeparator("Preload Page (Optional)");

            // The protocol combo, a "://" label and the preload URL field form one sub-panel,
            // which is placed across 5 columns of the main grid.
            ExtendedFormBuilder preloadLayout = 
                new ExtendedFormBuilder("pref, lgap, " +
                                            "pref, lgap, pref:grow, lgap, " +
                                            "pref");
            preloadLayout.append(protocolCombo);
            preloadLayout.appendLabelledLineWithSpan("://", preloadUrlField, 3);
    		l1.append("Preload URL:", preloadLayout.getPanel(), 5);
            
    		l1.appendLine(preloadInfoLabel);

    		waitTimeField.setColumns(4);
            l1.appendLabelledLinePair("Wait Time:", waitTimeField, new JLabel("(seconds)"));
        }

        if(!isUrlMode) {
            l1.appendSeparator("Other Settings (Optional)");
            
    		l1.appendLabelledLineWithSpan("Subtitle:", subtitleField, 5);
            ExtendedFormBuilder l2 = new ExtendedFormBuilder("max(35dlu;pref), rgap, pref");
    		l2.appendLinePair(thumbnailCombo, manageButton);
    		l1.appendLabelledLineWithSpan("Thumbnail:", l2.getPanel(), 6);
    		
    		l1.appendLineWithSpan(homePageCheck, 8);
        }

        // The smart tunnel row is added in both modes, after the optional rows.
        smartTunnelCheck = addSmartTunnelCheck(l1, 8);        

		l1.appendParagraphGap();

        CollapsiblePane advancedPane = createAdvancedPane(isUrlMode); 
        l1.appendLineWithSpan(advancedPane, 8);
        
        new WebVpnVariableCompleter(preloadUrlField);
	}
	
	/**
	 * Static so other forms can add the same row: a checkbox and an info button on one line,
	 * across the given span of the caller's layout; it returns the checkbox for the caller to read
	 * and set.
	 */
	static JCheckBox addSmartTunnelCheck(ExtendedFormBuilder layout, int span) {
	    String COMMENT =
	        "<html>This application will display in a separate<br>" +
	        "web browser window. All web browser<br>" +
	        "data/traffic will pass securely over<br>" + 
	        "your VPN connection unless a tunnel<br>" + 
	        "policy other than 'tunnel all' is selected<br>" + 
	        "for a group policy or user.<br>" +
	        "</html>";

	    final InfoOverlayButton infoLabel = new InfoOverlayButton(COMMENT, 4);

        // Disabling the box also hides its info button; enabling it does not show the button again
        // until the box is next selected.
        final JCheckBox checkBox = new JCheckBox("Enable Smart Tunnel"){
            @Override
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                if (!enabled) {
                    infoLabel.setVisible(false);
                }
            }
        };

        // Swing fires action events only for user clicks, not for setSelected, so the warning
        // appears only when the user ticks the box.
        checkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkBox.isSelected()) {
                    StandardDialog2.showMessageOwned(DeviceContext.sessionLabel(),
                    "Smart Tunnel Policy",
                    "Enabling smart tunnel for a URL may send all browser traffic over smart tunnel to the " + 
                    "Security Appliance.\n" + 
                    "If the Security Appliance does not have full network connectivity, the user may not able to browse" +
                    " web sites that are not reachable from the Security Appliance. " + 
                    "In such cases, it is suggested to use a explicit smart tunnel policy at the " + 
                    "group policy or user level to control what traffic is sent through smart tunnel.", 1);
                }
            }
        });
        
        ExtendedFormBuilder l2 = new ExtendedFormBuilder("pref, rgap, pref");
        l2.appendLinePair(checkBox, infoLabel);
        // Starts hidden; the item listener below shows the button whenever the box becomes
        // selected, including through setSelected.
        infoLabel.setVisible(false);
        checkBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean showInfo = e.getStateChange() == ItemEvent.SELECTED;
				infoLabel.setVisible(showInfo);
			}
        });
        
        layout.appendLineWithSpan(l2.getPanel(), span);
        
        return checkBox;
	}
	
	/**
	 * Builds the advanced pane, stores it in the advancedPane field and returns it.
	 */
	private CollapsiblePane createAdvancedPane(boolean isUrlMode2) {
	   advancedPane = new CollapsibleSection2("Advanced Options");  

	   JPanel panel = new JPanel();
       advancedPane.setContentPane(panel);

       ButtonToolBar toolbar = new ButtonToolBar(
   			addButton, editButton, deleteButton);
       
       JScrollPane tableScroll = new JScrollPane(postParamTable);
       tableScroll.setPreferredSize(new Dimension(500, 80));
       tableScroll.getViewport().setSize(new Dimension(500, 80));

       JScrollPane scriptScroll = new JScrollPane(postScriptArea);
       scriptScroll.setPreferredSize(new Dimension(500, 80));
       scriptScroll.getViewport().setSize(new Dimension(500, 80));
       scriptScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       scriptScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       
       // The group makes GET and POST mutually exclusive, with GET selected at first.
       ButtonGroup methodGroup = new ButtonGroup();
       methodGroup.add(getButton);
       methodGroup.add(postButton);
       getButton.setSelected(true);

       // The spans of 6 below cover this grid's columns, so the toolbar, table and script area
       // fill the full width.
       ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", panel);

       layout.appendLabelledLinePair("URL Method:", getButton, postButton);
       layout.appendSeparator("Post Parameters");
       layout.appendLineWithSpan(toolbar, 6);
       layout.appendLineWithSpan(tableScroll, 6);
       layout.appendLabelledLine("Post Script",
               new InfoOverlayButton(
"<html>This entry is only available for ASA 8.4.1.1 and<br>" +
"later. Some Web applications (such as Microsoft<br>" +
"Outlook Web Access) may execute a Javascript to<br>" +
"change the request parameters before the<br>" +
"log-on form is submitted. The following text field<br>" +
"lets you enter a script for such applications.<br>" +
"</html>", 4));
       layout.appendLineWithSpan(scriptScroll, 6);
       
       // The pane is collapsed only outside design time and outside URL mode; a vetoed change is
       // ignored and leaves it expanded.
       if (!Beans.isDesignTime()) {
           try {
                if(!isUrlMode2) {
                   advancedPane.setCollapsed(true);                
               }
           } catch (PropertyVetoException e) {
           }
       }       
       
	   return advancedPane;	   
	}
}
