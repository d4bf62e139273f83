/*
 * Builds a search box at fixed pixel positions: a hint, a drop-down of rule columns to filter on,
 * a text field with a browse button, and a row of Search, Reset, Help and Close buttons. The
 * constructor registers one ActionListener supplied by the caller on Search, Reset, browse and
 * Close, so that listener must tell them apart by the event source. Help is a TitledWidget and
 * gets no listener here. The drop-down is filled from COLUMN_NAMES in order, so the COL_ constants
 * index both.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class SearchPanel extends BorderedPanel
{
	// Component declarations
	private static final String SEARCH_HINT =
    "Enter search criteria to perform a simple text comparison search.  The matching rules" +
    " will be highlighted in yellow in the rule table.";

    AlignedLabel helpText = new AlignedLabel();
    Choice filterChoice = new Choice();
    TextField searchField = new TextField();
    Button browseButton = new Button();
    Button searchButton = new Button();
    Button closeButton = new Button();
    /**
     * Built with a title and a help page path; it is not wired to the shared listener.
     */
    TitledWidget helpButton = new TitledWidget("Search Help", "Menus/search_field.htm");
    Button resetButton = new Button();

    public static final int COL_TYPE = 0;
    public static final int COL_ORIGINAL_INTERFACE = 1;
    public static final int COL_ORIGINAL_ADDRESS = 2;
    public static final int COL_TRANSLATED_INTERFACE = 3;
    public static final int COL_TRANSLATED_ADDRESS = 4;
    public static final int COL_NAME = 5;
    public static final String[] COLUMN_NAMES = new String[] {
      "Type",
      "Original Interface",
      "Original Address",
      "Translated Interface",
      "Translated Address",
      "Name"
    };

	/**
	 * Creates the search panel; all buttons report to the given listener.
	 */
	public SearchPanel(ActionListener actionListener)
	{
      setLayout(null);
      setSize(400, 275);
      try {
        // If the text change is vetoed, the exception is swallowed and the hint text stays unset.
        helpText.setText(SEARCH_HINT);
      } catch(PropertyVetoException pve) {
      }
      add(helpText);
      helpText.setBounds(12,6,350,60);
      add(filterChoice);
      filterChoice.setBounds(12,72,144,25);
      add(searchField);
      searchField.setBounds(192,72,144,28);
      browseButton.setLabel("...");
      add(browseButton);
      browseButton.setBounds(336,72,18,28);
      searchButton.setLabel("Search");
      add(searchButton);
      searchButton.setFont(UiConstants.standardFont);
      // Bottom row from the left: Search at 12, Reset at 103, Help at 194 and Close at 285, each
      // 85 wide with 6-pixel gaps (12 plus 85 is 97, then 103).
      searchButton.setBounds(12,120,85,28);
      closeButton.setLabel("Close");
      add(closeButton);
      closeButton.setFont(UiConstants.standardFont);
      closeButton.setBounds(285,120,85,28);
      helpButton.setLabel("Help");
      add(helpButton);
      helpButton.setFont(UiConstants.standardFont);
      helpButton.setBounds(194,120,85,28);
      resetButton.setLabel("Reset");
      add(resetButton);
      resetButton.setFont(UiConstants.standardFont);
      resetButton.setBounds(103,120,85,28);

      // add action listeners
      closeButton.addActionListener(actionListener);
      searchButton.addActionListener(actionListener);
      resetButton.addActionListener(actionListener);
      browseButton.addActionListener(actionListener);

      // fill filter drop-down
      for (int i = 0; i < COLUMN_NAMES.length; i++) {
        // Item i of the drop-down equals COLUMN_NAMES[i], so a selected index maps directly to a
        // COL_ constant.
        filterChoice.addItem(COLUMN_NAMES[i]);
      }
	}

        public Dimension getPreferredSize()
        {
          // The preferred height of 180 is less than the 275 set in the constructor, but it still
          // covers the button row, whose bottom edge is at 148 (120 plus 28).
          return new Dimension(400,180);
        }

}
