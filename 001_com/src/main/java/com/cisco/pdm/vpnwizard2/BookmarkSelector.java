/*
 * Drives a bookmark-list combo and its manage button for a wizard step. saveSelection remembers
 * the chosen name and revert restores it, reloading the combo first so the saved name can be
 * found. The manage button opens the bookmark list editor, and when that comes back with a
 * different name the combo is reloaded and the new name selected. Validation passes when a real
 * list is chosen, or when the user confirms going on without one. The trimmed name also feeds the
 * summary table.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class allows the user to select which Bookmark List to associate
 * with this SslVpn connection.
 */
public class BookmarkSelector implements ItemListener, ActionListener
{
    private BookmarkPanel panel;
    private ManagerApplet owner;
    /**
     * Holds the name stored by saveSelection; until the first save it is the empty string.
     */
    String lastValue = "";
    
    public BookmarkSelector(BookmarkPanel panel, ManagerApplet owner)
    {
        this.panel = panel;
        this.owner = owner;
        panel.bookmarkCombo.addItemListener(this);
        panel.manageButton.addActionListener(this);
    }
    
    public Component getComponent()
    {
        return panel;
    }
    
    public void revert()
    {
        // The list is reloaded before selecting, because the combo can select only a name it
        // lists.
        refreshList();        
        panel.bookmarkCombo.setSelectedItem(lastValue);
        itemStateChanged(null);                
        panel.bookmarkCombo.requestFocus();
    }
    
    public void saveSelection()
    {
        lastValue = (String)panel.bookmarkCombo.getSelectedItem();
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {   
        if(e.getSource() == panel.manageButton)
        {
            String oldname = (String)panel.bookmarkCombo.getSelectedItem();
            String newName = BookmarkListPage.exportBookmarkConfig(owner, oldname);
            // A null selection, or a returned name that differs even when case is ignored,
            // triggers a reload and selection; getting back the same name leaves the combo as it
            // is.
            if(oldname == null || !oldname.equalsIgnoreCase(newName))
            {
                refreshList();
                panel.bookmarkCombo.setSelectedItem(newName);
            }
        }        
    }
    
    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }    
    
    private void refreshList()
    {
        BookmarkListPage.fillBookmarkCombo(panel.bookmarkCombo);    
    }
    
    public boolean validate()
    {
        if(!hasBookmarkSelected())
			return false;
        else
        	return true;
    }
    
    
    public boolean hasBookmarkSelected()
    {
        String bookmarkName = (String)panel.bookmarkCombo.getSelectedItem();        
        // The placeholder entry counts as no selection, whatever its case, just like null or
        // empty.
        if(bookmarkName != null &&
            bookmarkName.length() != 0 && 
            !bookmarkName.equalsIgnoreCase("-- None --"))
        {
            return true;
        }
        else
        {
            // Any answer other than OK keeps the user on this step and moves focus to the manage
            // button.
            int ans = FrameDialog.showConfirm(panel,
                "No Bookmark selected", 
                "You have not selected a bookmark list for this SSL VPN Connection.  Are you sure you want to continue without this? \n\n", 
                1);
            if (ans  == FrameDialog.RESULT_OK)
                return true;
            else
            {
                panel.manageButton.requestFocus();
                return false;
            }
        }
    }
    
    public void reset()
    {}
    
    public boolean isApplicable()
	{
        return true;
    }
    
    public String getHelpTopic()
	{
        return "ae_server_and_url_list";
    }
    
    public String getBookmarkName()
    {
		String name = "";
	    String bookmarkName = (String)panel.bookmarkCombo.getSelectedItem();
		// A null selection becomes the empty string and other names are trimmed, e.g. "  Staff "
		// is returned as "Staff".
		name = (bookmarkName == null) ? "" : bookmarkName.trim();
		return name;
    }
        
    public void appendSummary(StringBuffer summary)
    {
        summary.append("<tr><td>")
                .append("Bookmark List:")
                .append("</td>")
                .append("<td><b>");
        String s = getBookmarkName();
        // A blank name is shown as "--not defined--" instead of an empty bold cell.
        summary.append((s == null || s.length() == 0) ? "--not defined--" : s);
        summary.append("</b></td></tr>");        
    }
}
