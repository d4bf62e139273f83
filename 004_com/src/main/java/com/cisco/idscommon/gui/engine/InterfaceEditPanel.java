/*
 * A form panel that lays out the controls for one interface's settings in a two-column
 * GridBagLayout, with labels in column 0 and values or inputs in column 1. The counter next gives
 * the grid row, and it advances after each label and value pair. The controls are package-visible
 * fields, and no values or listeners are set here. The panel only arranges them and keeps the
 * dialog passed to the constructor.
 */
package com.cisco.idscommon.gui.engine;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class InterfaceEditPanel extends Panel {

    Label interfaceNameLabel = new Label("Interface Name: ");
    Label interfaceNameValue = new Label();
    Label enabledLabel = new Label("Enabled: ");
    /**
     * Sharing this group makes Yes and No mutually exclusive, with Yes selected at first.
     */
    CheckboxGroup enabledGroup = new CheckboxGroup();
    Checkbox yesCheckbox = new Checkbox("Yes", enabledGroup, true);
    Checkbox noCheckbox = new Checkbox("No", enabledGroup, false);
	Label duplexLabel = new Label("Duplex: ");
	Choice duplexChoice = new Choice();
	Label speedLabel = new Label("Speed: ");
	Choice speedChoice = new Choice();
    Label mediaTypeLabel = new Label("Media Type: ");
    Label mediaTypeValue = new Label();
    Label descriptionLabel = new Label("Description: ");
    TextField descriptionField = new TextField();

    Checkbox alternateTcpResetCheckbox = new Checkbox(
		"Use Alternate TCP Reset Interface"
	);
    Label selectInterfaceLabel = new Label("Select Interface:");
	Choice selectInterfaceChoice = new Choice();

  /**
   * The owning dialog, stored from the constructor.
   */
  private InterfaceSettingsDialog dialog;

	public InterfaceEditPanel(InterfaceSettingsDialog dialog) {
		super( new GridBagLayout() );
  	this.dialog = dialog;
		// Any exception during layout is printed, and the panel keeps whatever components were
		// added before it.
		try {
// panel
			layoutComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
	Layout main panel.
*/
	private void layoutComponents() {
		// Rows from top to bottom: name 0, description 1, media type 2, enabled 3, duplex 4, speed
		// 5, alternate TCP reset 6, select interface 7.
		int next = 0;
// interface name label
		add(interfaceNameLabel, new GridBagConstraints(
			0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(15, 15, 5, 0), 0, 0
		));
// interface name value
		add(interfaceNameValue, new GridBagConstraints(
			1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(15, 0, 5, 15), 0, 0
		));
    next += 1;
// desc label
		add(descriptionLabel, new GridBagConstraints(
			0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0
		));
// desc text field
	    add(descriptionField, new GridBagConstraints(
	    	1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
	    	GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 15), 0, 0
	    ));
	    next += 1;
//media type label
		add(mediaTypeLabel, new GridBagConstraints(
			0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0
		));
// media type value
		add(mediaTypeValue, new GridBagConstraints(
			1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0
		));
		next += 1;
// enabled label
		add(enabledLabel, new GridBagConstraints(
			0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(5, 15, 5, 5), 0, 0
		));
		// A nested panel puts Yes and No side by side inside the single value cell of the enabled
		// row.
		Panel enablePanel = new Panel();
		enablePanel.setLayout(new GridBagLayout());
// enabled yes
		enablePanel.add( yesCheckbox, new GridBagConstraints(
			0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(0, 0, 0, 0), 0, 0
		)
		);
// enabled no
		enablePanel.add( noCheckbox, new GridBagConstraints(
			1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(0, 10, 0, 0), 0, 0
		)
		);

		add(
			enablePanel, new GridBagConstraints(
    		1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
    		GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0
    	)
    );
    	next += 1;
// duplex label
		add(
			duplexLabel, new GridBagConstraints(
      0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0
      )
	  );
// duplex choice
    add(
    	duplexChoice, new GridBagConstraints(
      1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0
     )
   );
    next += 1;
// speed label
		add(
			speedLabel, new GridBagConstraints(
      0, next, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0
      )
	  );
// speed choice
    add(
    	speedChoice, new GridBagConstraints(
      1, next, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0
     )
   );
    next += 1;
// alternate TCP reset interface
		add(alternateTcpResetCheckbox, new GridBagConstraints(
			0, next, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
			new Insets(5, 18, 5, 5), 0, 0
		)
		);
    next += 1;
// select interface label
		add(selectInterfaceLabel, new GridBagConstraints(
			0, next, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(0, 28, 5, 5), 0, 0
		));
// select interface choice
	  add(selectInterfaceChoice, new GridBagConstraints(
	    	1, next, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
	    	GridBagConstraints.NONE, new Insets(0, 0, 5, 15), 0, 0
	    ));
	}
}
