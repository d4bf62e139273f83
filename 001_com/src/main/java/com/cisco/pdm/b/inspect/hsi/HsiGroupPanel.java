/*
 * Fixed-layout form for editing one HSI group. It holds a group ID field with a bold read-only
 * label in the same spot, a group IP address field, and a titled Endpoints box containing an
 * endpoint IP field, an interface combo, Add and Delete buttons, and the endpoint table. The
 * fields are package-private and are read directly by HsiGroupEditor, which decides whether the ID
 * field or its label is visible and wires the buttons.
 */
package com.cisco.pdm.b.inspect.hsi;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HsiGroupPanel extends JPanel
{
	JLabel descriptionLabel = new JLabel();
	JLabel groupIdLabel = new JLabel();	
	TextField groupIdField = new TextField();
	JLabel groupIdValueLabel = new JLabel();
	JLabel ipAddressLabel = new JLabel();	
	TextField ipAddressField = new TextField();
	TitledPanel endpointsPanel = new TitledPanel();
	JLabel endpointIpLabel = new JLabel();
	TextField endpointIpField = new TextField();
	JLabel interfaceLabel = new JLabel();
	JComboBox interfaceCombo = new JComboBox<>();
	JButton addButton = new JButton();
	JButton deleteButton = new JButton();
	EnhancedTable endpointTable = new EnhancedTable();
	JScrollPane endpointScrollPane = new JScrollPane(endpointTable);

	public HsiGroupPanel()
	{
		// Layout errors are printed rather than thrown, so the panel is still built, though
		// possibly only in part.
		try
		{
			initLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// These lines must run after initLayout, which gives the labels their text. The endpoint
		// field gets its own literal label, since its visible label reads the same "IP Address:"
		// as the group field's label.
		groupIdField.setLabel(groupIdLabel.getText());
		ipAddressField.setLabel(ipAddressLabel.getText());
		endpointIpField.setLabel("Endpoint IP Address");

		groupIdValueLabel.setFont(DialogConstants.BOLD_FONT);
		}

	private void initLayout() throws Exception
	{
		this.setSize(new Dimension(536, 383));
		// With a null layout no preferred size can be computed, so the fixed 536 by 383 size is
		// also used as the preferred size.
		this.setPreferredSize(getSize());
		this.setLayout(null);

		descriptionLabel.setEnabled(true);
		descriptionLabel.setText("Configure HSI group and its endpoints.");
		descriptionLabel.setBounds(new Rectangle(16, 16, 383, 28));

		groupIdLabel.setText("Group ID:");
		groupIdLabel.setBounds(new Rectangle(16, 52, 90, 28));
		groupIdField.setBounds(new Rectangle(110, 52, 133, 28));
		// The read-only label takes exactly the ID field's bounds, and HsiGroupEditor makes only
		// one of the two visible at a time.
		groupIdValueLabel.setBounds(groupIdField.getBounds());

		ipAddressLabel.setText("IP Address:");
		ipAddressLabel.setBounds(new Rectangle(16, 88, 90, 28));
		ipAddressField.setBounds(new Rectangle(110, 88, 133, 28));

		endpointsPanel.setTitle("Endpoints");
		endpointsPanel.setBounds(new Rectangle(16, 124, 488, 239));
		// The Endpoints box uses its own null layout, so the bounds set on its children are
		// relative to the box and not to the panel.
		endpointsPanel.setLayout(null);

		endpointIpLabel.setText("IP Address:");
		endpointIpLabel.setBounds(new Rectangle(16, 51, 120, 28));
		endpointIpField.setBounds(new Rectangle(16, 81, 150, 28));

		interfaceLabel.setText("Interface:");
		interfaceLabel.setBounds(new Rectangle(16, 111, 120, 28));
		interfaceCombo.setBounds(new Rectangle(16, 141, 150, 28));

		// Add starts disabled; HsiGroupEditor enables it once the endpoint IP field holds text.
		addButton.setEnabled(false);
		addButton.setText("Add >>");
		addButton.setBounds(new Rectangle(182, 89, 75, 25));

		deleteButton.setText("Delete");
		deleteButton.setBounds(new Rectangle(182, 126, 75, 25));

		// The endpoint table sits at the right of the box, spanning x 270 to 470 of the box's
		// 488-pixel width, with the two buttons between it and the input fields.
		endpointScrollPane.setBounds(new Rectangle(270, 20, 200, 200));

		endpointsPanel.add(endpointIpLabel, null);
		endpointsPanel.add(endpointIpField, null);
		endpointsPanel.add(interfaceLabel, null);
		endpointsPanel.add(interfaceCombo, null);
		endpointsPanel.add(addButton, null);
		endpointsPanel.add(deleteButton, null);
		endpointsPanel.add(endpointScrollPane, null);

		this.add(descriptionLabel, null);
		this.add(groupIdLabel, null);	
		this.add(groupIdField, null);
		this.add(groupIdValueLabel, null);
		this.add(ipAddressLabel, null);	
		this.add(ipAddressField, null);
		this.add(endpointsPanel, null);
		}
	}
