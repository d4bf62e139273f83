/*
 * Keeps one shared instance that holds searchable feature entries, added and removed through
 * static methods, and shows them in a fixed-size dialog with a keyword field and a two-column
 * result grid. The dialog is built on the first show call, which also records the owner frame used
 * for message boxes. A search scans every stored entry in exact or any-word mode and refills the
 * grid with the matching text, plus a "Go" link label for folder entries. An action from a link
 * label closes the dialog and passes the label's action command to DMBrowser. Controls use
 * absolute bounds inside null-layout panels.
 */
package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.dmcommon.gui.widgets.ImagePanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.images.DMCommonImages;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

/**
 * A keyword search implementation for feature panels.
 */
public class SearchEngine implements ActionListener
{
	//
	// Main Panel::SearchPanel
	//
	protected Vector  searchItems = new Vector();
	protected InputField keywordField = new InputField();
	protected Button  searchButton  = new Button();
	
	protected Panel   contentPanel = new  Panel();       		  // BorderLayout
	protected ScrollPane2   resultsHolder   = new ScrollPane2();
	protected LayoutPanel   scrollPanel   = new LayoutPanel();  // Holds the resultsHolder Panel.
	protected Panel topPanel    = new  Panel();          // Intro & Control buttons.
	protected SuperGrid resultGrid = new SuperGrid();          // Results will show up Here.
	protected Panel bottomPanel = new  Panel();          // Exit and such buttons
	protected BaseDialog dialog;
	protected Button  closeButton  = new Button();
    
	// Provides for singleton access
	protected static SearchEngine instance = new SearchEngine();
	
	// Controls
	protected AlignedLabel loginNotice = new AlignedLabel();
	protected AlignedLabel introLabel  = new AlignedLabel();
	protected AlignedLabel keywordLabel = new AlignedLabel();
	
	/**
	 * Its state picks the matching mode in result(): unchecked means exact phrase, checked means
	 * any single token.
	 */
	protected Checkbox anyWordCheckbox = new Checkbox("Find any of the words in the keyword");
	
	ImagePanel iconLabel ;             // Shows info icons.
	String noResultsMessage = "No results found.";
	String searchTipsHeader = "Search Tips : \n" ;
	String tipGeneral       = "- Enter a more general keyword. Enter \"Rules\" instead of \"AAA Rules\".\n" ;
	String tipSpecial       = "- Do not enter any special charaters like * \" ?\n" ;
  
	/**
	 * Set only by the first showSearchDlg call; before that, message boxes get a null owner.
	 */
	static protected Frame ownerFrame = null;
	Color backgroundColor ;

    /**
     * Runs once, when the static instance is created, and builds the whole component tree before
     * any dialog exists.
     */
    private SearchEngine()
    {
	  iconLabel = new ImagePanel(DMCommonImages.getImage("informational32.gif"));
	  iconLabel.setSize(16, 16);

	  // A vetoed setText is ignored, which leaves the label without text.
	  try { introLabel.setText("To find a feature panel enter a keyword below that corresponds to the feature.  The searchable keywords are those found in each panel title, e.g.: Configuration > Features > Device Administration > Banner. Click on the Go link next to the appropriate result below to go directly to that feature."); } catch (PropertyVetoException e) { };
	  
	  try { loginNotice.setText("You will not be able to search SSM features until you login to the SSM."); } catch (PropertyVetoException e) { };
	  try { keywordLabel.setText("Feature Keyword :");     } catch (PropertyVetoException e) { };

	  contentPanel.setLayout(new BorderLayout()) ;
	  contentPanel.setSize(new Dimension(400, 370));

	  topPanel.setLayout(null) ;
	  topPanel.setBounds( 0, 0, 600, 134);
	  topPanel.add(introLabel); 
	  topPanel.add(keywordField); 
	  topPanel.add(searchButton); 
	  topPanel.add(closeButton); 
	  searchButton.setLabel("Search");
	  closeButton.setLabel("Close");
	  
	  topPanel.add(iconLabel); 
	  topPanel.add(loginNotice); 
	  topPanel.add(keywordLabel); 
	  topPanel.add(anyWordCheckbox); 

	  introLabel.setBounds(    2, 10 , 600, 54);

	  iconLabel.setBounds(     2, 66, 16, 16);
	  loginNotice.setBounds(  	  20, 66, 600, 18);
	  keywordLabel.setBounds( 10, 91, 100, 28);
	  keywordField.setBounds( 115, 87, 180, 28);
	  searchButton.setBounds(298, 88, 60, 26);


	  bottomPanel.setLayout(null) ;
	  bottomPanel.setBounds( 0, 0, 600, 36);
	  // AWT removes a component from its old parent when it is added to a new one, so the close
	  // button ends up only in the bottom panel.
	  bottomPanel.add(closeButton); 
	  closeButton.setBounds( 270, 5, 60, 26);
	  anyWordCheckbox.setBounds(370, 87, 240, 28);
	  anyWordCheckbox.setState(false);

	  contentPanel.add(topPanel, BorderLayout.NORTH) ;
	  scrollPanel.add(resultsHolder);
	  resultsHolder.setLayout(new BorderLayout(0, 0)) ;
	  contentPanel.add(scrollPanel, BorderLayout.CENTER);
	  contentPanel.add(bottomPanel, BorderLayout.SOUTH);

	  resultsHolder.add(resultGrid) ;
	  
	  // Column 0 holds the result text and column 1 holds the link cell; the single header row
	  // shows the column titles.
	  resultGrid.setColCount(2);
	  resultGrid.setAbsolute(3);
	      resultGrid.setResizable(1);
	      resultGrid.setReorderable(0);
	      resultGrid.setRowSelectable(false);
	      resultGrid.setAutoWrap(false);
	      resultGrid.setHeaderSort(false);
	      resultGrid.setHeaderRowCount(1);
	      resultGrid.setMenuIndicator(false);
	      resultGrid.setGridRowHeight(24);        //Height of each row
			
	      resultGrid.setGridMinRowHeight(24);    //Size of minheight
			

	      resultGrid.setColWidth(0, 550);
	      resultGrid.setColHeader(0, "Results");
	      resultGrid.setColHeader(1, "Links");

	  // Pressing Enter in the keyword field fires an action as well, so both Enter and the Search
	  // button run result().
	  searchButton.addActionListener(this);
	  closeButton.addActionListener(this);
	  keywordField.addActionListener(this);
    }
    
    //-------------------------------------------------------------------------
    // Button Handlers and Processors.
    //-------------------------------------------------------------------------

    public void actionPerformed(java.awt.event.ActionEvent ae) 
    {
      Object source = ae.getSource();

      if ((source == searchButton) || (source == keywordField) ) {
        // Search the keyword....
        result();
      } else if ( source == closeButton) {
        close();
      } else if ( source instanceof com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel) {      
    	  // Hides the dialog before browsing, so the dialog is not left open over the chosen
    	  // feature.
    	  close();
    	  DMBrowser.autoBrowseTo(ae.getActionCommand());
   	   }      	
    }
    
    /**
     * Only hides the dialog; the dialog and its last results are reused on the next show.
     */
    public void close()  { dialog.setVisible(false);  }

    public void result()  
    {
       String keyword = keywordField.getText().trim();
	   boolean doAnyMatch = anyWordCheckbox.getState();
       // Because of the trim, input made only of spaces counts as empty, and the grid is left
       // unchanged.
       if ((keyword == null) || (keyword.equals(""))){
    	      	      	  MessageDialog.displayMessage( ownerFrame, "Enter a keyword to search.", 2);
    	          	  return;
       }
       // Keywords of one or two characters only raise a warning; the search still runs.
       if (keyword.length() <= 2){
	  	  MessageDialog.displayMessage( ownerFrame, "'" + keyword + "' can generate too many search results.", 0);
       }

       //----------------------------------------------------------
       // Find all those PathEntries which match the given keyword.
       //---------------------------------------------------------- 
       PathEntry pathEntry;
       Vector   searchResults = new Vector(); searchResults.clear();
       Enumeration enumeration = searchItems.elements();
       while(enumeration.hasMoreElements()){
	  	  pathEntry = (PathEntry)enumeration.nextElement();

	  	  String upperKeyword = keyword.toUpperCase();
	      // Padding with spaces lets " " + keyword match the start of any word, the first word
	      // included. For example, "ban" on "Configuration > Banner" finds " BAN" in "
	      // CONFIGURATION > BANNER ", but "nner" finds nothing.
	      String spList = " "+pathEntry.displayPath.toUpperCase()+" ";   // Subpath List
		  
	      // Find a word/keyword inside this PathEntry spaths.
	      if ( doAnyMatch == false){
	           // In exact mode the whole keyword, inner spaces included, must start a word of the
	           // display path; otherwise a plain substring match in any path part is enough, and
	           // break adds the entry only once.
	           if ( spList.indexOf(" "+upperKeyword ) != -1){
		            searchResults.add(pathEntry);
	           } else {
	               if (pathEntry.pathParts != null){
	                   for(int i=0; i < pathEntry.pathParts.length; i++){
		                  String tem = pathEntry.pathParts[i];
		                  if (tem.toUpperCase().indexOf(upperKeyword) != -1){
		                      searchResults.add(pathEntry); break;
		                  }
	                   }
	               }
	           }
	      } else {
	  	      // In any-word mode the keyword is split on whitespace and the tokens are checked
	  	      // against the display path joined with every upper-cased path part. The entry is
	  	      // added on the first token that starts a word, and its result text is rebuilt to
	  	      // list all the tokens found.
	  	      StringTokenizer st = new StringTokenizer(keyword);

	  	      String testString = " "+spList;
	          if (pathEntry.pathParts != null){
	        	  for(int i=0; i < pathEntry.pathParts.length; i++){
	        		  testString = " " + testString + " " + pathEntry.pathParts[i].toUpperCase()  ;
	        	  }
	          }	  	  	      
	          while (st.hasMoreTokens()){
	        	  String keywordToken = st.nextToken();
	        	  int   ret  = testString.indexOf(" "+keywordToken.toUpperCase());    	    	  
	        	  if (ret != -1){
	        		  pathEntry.displayText = format(testString, keyword, pathEntry.displayPath);
				      searchResults.add(pathEntry);
				      break;
	        	  }
	          }
	      }
       }

	   if (backgroundColor != null){
     	     resultGrid.setBackground(backgroundColor);
	   }
	   // Build the Grid.
	   int numRows = searchResults.size();
	   int rowCount = resultGrid.getRowCount();
	   // Clears every old row first; each of the three branches then inserts numRows rows at the
	   // top.
	   if (rowCount != 0) resultGrid.removeRow(0, rowCount );     // Remove all rows in one shot.
	   if (numRows == 0)  resultGrid.insertRow(0, 0);            // Insert at beginning ;  for Zero Rows
	   else if (numRows == 1)  resultGrid.insertRow(0, 1);        // Insert at beginning ;  for 1 Row
	   else   resultGrid.insertRow(0, numRows);   // Insert at beginning every time
       int row = 0;
	   enumeration = searchResults.elements();
	   while(enumeration.hasMoreElements()){
	  	  pathEntry = (PathEntry)enumeration.nextElement();

	  	  resultGrid.setRowHeight(row, 24);		    //set row heigth
		  // Takes the text chosen by the search, then resets displayText to displayPath, so an
		  // any-word annotation does not carry into a later exact search.
		  String displayPath = pathEntry.displayText;   // Text for resultGrid::0 cell.
		  pathEntry.displayText = pathEntry.displayPath;
		  resultGrid.setObject(row, 0, displayPath);
		  
		  // Only folder entries get a clickable link; every other entry gets an empty second cell.
		  if ( pathEntry.folder == true)  {
	         com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel blue = new com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel("<a href='" + pathEntry.destination + "'>" + "Go" + "</a>");
	          try { blue.setOption(1); } catch (java.beans.PropertyVetoException e) { };
        	 resultGrid.setCell(row, 1, blue);
        	 
        	 // Routes clicks on this link back to actionPerformed, which closes the dialog and
        	 // browses.
        	 blue.addActionListener(this);
		  } else {
        	 resultGrid.setObject(row, 1, "");
		  }

		  row++;
	   }
	   
       // With no matches the grid stays empty and the user gets the search tips.
       if (numRows == 0){
	  	 MessageDialog.displayMessage( ownerFrame, "No results were found for \"" + keyword + "\".\n" + 
		                                                 searchTipsHeader + tipGeneral + tipSpecial, 0);
       }
       keywordField.requestFocus();
    } // result()
    
    // Builds the result text listing the keyword tokens found in testString.
    public String format(String testString, String keyword, String displayPath) {
    	      // Lists each keyword token that starts a word in testString. For example, testString
    	      // " CONFIGURATION > BANNER " with keyword "aaa banner" skips "aaa" and gives
    	      // "Configuration > Banner (Keyword found -  banner )". The first token found is
    	      // preceded by a space and later ones by ", ".
    	      StringTokenizer st = new StringTokenizer(keyword);
    	      String keywdsFnd = displayPath + " (Keyword found - ";
  	  	      String keywdList = ""; boolean first = false;
  	  	      testString = testString.toUpperCase();
  	  	      while (st.hasMoreTokens()){
    	        	  	  String keywordToken = st.nextToken();    	    	  
    	        	  	  if (testString.indexOf(" "+keywordToken.toUpperCase()) != -1){
    	        	  	        if (first == true)    keywdList = keywdList + ", " + keywordToken;
    	        	  	        else keywdList = keywdList + " " + keywordToken;
    	        	  	        first = true ;
    	        	  	  }
  	  	      }
  	  	      keywdsFnd = keywdsFnd + keywdList + " )";
  	  	      return keywdsFnd;
	}

	public void showSearchDlg(java.awt.Frame owner, boolean appletMode)
    {
	  // Only the first call builds the dialog; later calls reuse it and ignore the new owner
	  // frame.
	  if (dialog != null) {
	  } else {
		  SearchEngine.ownerFrame = owner;
          dialog = new TextFocusDialog(owner, "Feature Search", keywordField);
	      dialog.setLayout(null) ;
	      dialog.setSize(620, 474);
	      contentPanel.setBounds(10, 20, 600, 450);
	      dialog.add(instance.contentPanel);
	      // The placeholder text is set only once, so text typed earlier stays on later shows.
	      keywordField.setText("Search keyword");

	      dialog.setResizable(false) ;
	  }
	  // The icon and login notice are shown or hidden on every call to match the current
	  // appletMode.
	  iconLabel.setVisible(appletMode);
	  loginNotice.setVisible(appletMode);
	  dialog.setVisible(true);
    }

    public static void showSearchEngine(java.awt.Frame owner, boolean appletMode)
    {
      instance.showSearchDlg(owner, appletMode);
    }

    /**
     * Entries are appended with no duplicate check, and matches are listed in the order they were
     * added.
     */
    public static void addItem(String displayPath, String destination, boolean folder, String[] pathParts)
    {	
      PathEntry pathEntry = new PathEntry(displayPath, destination, folder, pathParts);
      instance.searchItems.addElement(pathEntry);
    }

    public static void addItem(String displayPath, String destination, boolean folder)
    {	
      PathEntry pathEntry = new PathEntry(displayPath, destination, folder);
      instance.searchItems.addElement(pathEntry);
    }

    public static void removeItem(String path, String destination)
    {
    	// Converts "!" separators to the " > " form used in display paths, so
    	// "Configuration!Features" becomes "Configuration > Features".
    	path = (path.replaceAll("!", " > "));
    	ArrayList itemsToRemoved = new ArrayList();
        PathEntry pathEntry;
        Enumeration enumeration = instance.searchItems.elements();
        while(enumeration.hasMoreElements())
        {
           pathEntry = (PathEntry)enumeration.nextElement();
           // This is a case-insensitive substring match, so a parent path also removes every entry
           // beneath it.
           if (pathEntry.displayPath.toUpperCase().indexOf(path.toUpperCase()) != -1) {
       		  itemsToRemoved.add(pathEntry);
           }
        }
        
        // Matches are collected first and removed after the enumeration ends, so removal does not
        // disturb the iteration.
        instance.searchItems.removeAll(itemsToRemoved);
    }
}
