package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * Wrapper and main initialization for the "Prompt" panel in the
 * "Authentication Prompt" section.
 */
public class AaaPromptPanel extends Panel
{

    // --------------------------------------------------------------------------
    //  Member Variables
    // --------------------------------------------------------------------------


    /** The label explaining the purpose of the panel. */
    AlignedLabel descriptionText = new AlignedLabel();


    /** Indicates whether or not the user should be prompted for credentials. */
    Checkbox promptCheckbox = new Checkbox();

    /** The prompt text to display. */
    PairWidget promptField = new PairWidget();


    /** Indicates whether or not to display a message to the user when they are accepted. */
    Checkbox acceptedCheckbox = new Checkbox();

    /** The message to display when the user is accepted. */
    PairWidget acceptedField = new PairWidget();


    /** Indicates whether or not to display a message to the user when they are rejected. */
    Checkbox rejectedCheckbox = new Checkbox();

    /** The message to display when the user is rejected. */
    PairWidget rejectedField = new PairWidget();


    // --------------------------------------------------------------------------
    //  Constructor
    // --------------------------------------------------------------------------


    public AaaPromptPanel()
    {
        try
        {
            // Exceptions from initUi are only printed, so a failure leaves the panel partly built.
            initUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    void initUi() throws Exception
    {
        // With a null layout, every child is placed by the absolute bounds below, inside a 580x380
        // area.
        setLayout(null);
        setSize(580, 380);


        promptCheckbox.setLabel("Prompt");
        add(promptCheckbox);
        promptCheckbox.setBounds(24, 72, 150, 40);


        add(promptField);
        promptField.setBounds(36, 120, 480, 28);
        // The checkbox label is read here, so it must be set before this line.
        promptField.setLabelText(promptCheckbox.getLabel());



        // Each row pairs a checkbox with its field 48 px lower and 12 px further right: 72/120,
        // 156/204, 240/288.
        acceptedCheckbox.setLabel("User accepted message");
        add(acceptedCheckbox);
        acceptedCheckbox.setBounds(24, 156, 155, 40);


        add(acceptedField);
        acceptedField.setBounds(36, 204, 480, 28);
        acceptedField.setLabelText(acceptedCheckbox.getLabel());



        rejectedCheckbox.setLabel("User rejected message");
        add(rejectedCheckbox);
        rejectedCheckbox.setBounds(24, 240, 150, 40);


        add(rejectedField);
        rejectedField.setBounds(36, 288, 480, 28);
        rejectedField.setLabelText(rejectedCheckbox.getLabel());


        // The description fills the top band, y 24 to 69, just above the first checkbox at y 72.
        descriptionText.setText("Specify the prompt and messages that appears when users are authenticated by an AAA server.");
        add(descriptionText);
        descriptionText.setBounds(24, 24, 540, 45);

    }

}
