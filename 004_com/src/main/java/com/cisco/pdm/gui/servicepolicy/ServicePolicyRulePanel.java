/*
 * Lays out the first page of a new service policy rule: three lines naming the steps, then a
 * bordered panel where the user scopes the policy either to one interface picked from a drop-down
 * or globally. Each scope has its own policy name and description entry, marked required with an
 * asterisk, and the two scope radio buttons share one group so only one can be on. The constructor
 * first runs initComponents, then copies each caption's text into the matching PairWidget, so that
 * order matters. Nothing here fills the interface list or reacts to the scope choice.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;
import com.cisco.pdm.gui.m.widget.PairWidget;

public class ServicePolicyRulePanel extends Panel
{
   Label introLabel = new Label();
   Label step1Label = new Label();
   Label step2Label = new Label();
   Label step3Label = new Label();
   
   BorderedPanel policyPanel = new BorderedPanel();
   AlignedLabel policyDescriptionArea = new AlignedLabel();
   /**
    * Holds interfaceCheckbox and globalCheckbox as a radio pair; neither is checked here, so no
    * scope is selected at first.
    */
   CheckboxGroup scopeGroup = new CheckboxGroup();
   Checkbox interfaceCheckbox = new Checkbox();
   /**
    * Left empty by this class; no interface names are added here.
    */
   Choice interfaceChoice = new Choice();
   Checkbox globalCheckbox = new Checkbox();

   Label policyNameLabel = new Label();
   /**
    * Entry for the interface-scoped policy name; the global scope has its own copy further down.
    */
   PairWidget policyNameField = new PairWidget();

   Label policyNameRequiredMark = new Label();
   Label descriptionLabel = new Label();
   PairWidget descriptionField = new PairWidget();

   Label globalPolicyNameLabel = new Label();
   PairWidget globalPolicyNameField = new PairWidget();

   Label globalDescriptionLabel = new Label();
   PairWidget globalDescriptionField = new PairWidget();
   
   Label globalPolicyNameRequiredMark = new Label();

   Label footnoteLabel = new Label();



  /**
   *  Constructor
   */
   public ServicePolicyRulePanel()
   {
      try  
      {
         initComponents();
      } 
      catch (Exception e) 
      {
         // Setup errors are only printed, and the caption copy below still runs.
         e.printStackTrace();
      }
      
      
      // Must follow initComponents, because the labels only get their text there; on success both
      // pairs receive "Policy Name:" and "Description:", and if setup failed first they receive
      // empty strings.
      policyNameField.setText(policyNameLabel.getText());
      descriptionField.setText(descriptionLabel.getText());
      globalPolicyNameField.setText(globalPolicyNameLabel.getText());
      globalDescriptionField.setText(globalDescriptionLabel.getText());
   }


  /**
   *  Initializes panel's components.
   */ 
   void initComponents() throws Exception
   {
      // No layout manager, so every widget is placed only by its bounds.
      setLayout(null);
      
      introLabel.setText("Adding a new service policy rule requires three steps:");
      // The intro and step lines sit 26 px apart, at y 16, 42, 68 and 94.
      introLabel.setBounds(new Rectangle(16, 16, 600, 24));

      step1Label.setText("Step 1:  Configure a service policy.");
      step1Label.setBounds(new Rectangle(16, 42, 600, 24));

      step2Label.setText("Step 2:  Configure the traffic classification criteria for the service policy rule.");
      step2Label.setBounds(new Rectangle(16, 68, 600, 24));

      step3Label.setText("Step 3:  Configure actions on the traffic classified by the service policy rule.");
      step3Label.setBounds(new Rectangle(16, 94, 600, 24));

      policyPanel.setTitle("Create a service policy and apply to:");
      policyPanel.setOption(0);
      // Height 335 leaves room below the footnote, whose bottom edge is at 272 + 28 = 300 inside
      // this panel.
      policyPanel.setBounds(new Rectangle(16, 150, 600, 335));
      policyPanel.setLayout(null);
      // Margins are set to zero so child coordinates start close to the panel's own edges; the
      // inner top of 4 still shifts them down slightly.
      policyPanel.setTopMargin(0);
      policyPanel.setBottomMargin(0);
      policyPanel.setRightMargin(0);
      policyPanel.setLeftMargin(0);
      policyPanel.setInnerTop(4);
      policyPanel.setInnerBottom(0);
      policyPanel.setInnerLeft(0);

      policyDescriptionArea.setText("Only one service policy can be configured per interface or at global level.  If a service policy already exists, then you can add a new rule into the existing service policy.  Otherwise, you can create a new service policy.");
      // Coordinates inside policyPanel are relative to it; the text spans 560 px of the 600 px
      // panel.
      policyDescriptionArea.setBounds(new Rectangle(16, 0, 560, 56));


      interfaceCheckbox.setCheckboxGroup(scopeGroup);
      interfaceCheckbox.setLabel("Interface:");
      // The radio button ends near x 126 and the drop-down starts at 130 on the same row.
      interfaceCheckbox.setBounds(new Rectangle(16, 58, 110, 28));
      
      interfaceChoice.setBounds(new Rectangle(130, 58, 300, 28));

      policyNameLabel.setText("Policy Name:");
      // Caption rows are indented to x 36, 20 px right of the radio buttons at 16, to show they
      // belong to the scope above.
      policyNameLabel.setBounds(new Rectangle(36, 92, 90, 28));

      policyNameField.setBounds(new Rectangle(130, 92, 150, 28));

      policyNameRequiredMark.setText("*");
      // The asterisk sits just right of the 150 px name field (130 + 150 = 280) and points to the
      // footnote.
      policyNameRequiredMark.setBounds(new Rectangle(284, 92, 10, 28));

      descriptionLabel.setText("Description:");
      descriptionLabel.setBounds(new Rectangle(36, 126, 90, 28));

      descriptionField.setBounds(new Rectangle(130, 126, 350, 28));

      globalCheckbox.setCheckboxGroup(scopeGroup);
      globalCheckbox.setLabel("Global - applies to all interfaces");
      // Placed at y 168, leaving a 14 px gap below the interface description row, which ends at
      // 126 + 28 = 154.
      globalCheckbox.setBounds(new Rectangle(16, 168, 250, 28));


      globalPolicyNameLabel.setText("Policy Name:");
      globalPolicyNameLabel.setBounds(new Rectangle(36, 202, 90, 28));

      globalPolicyNameField.setBounds(new Rectangle(130, 202, 150, 28));

      globalPolicyNameRequiredMark.setText("*");
      globalPolicyNameRequiredMark.setBounds(new Rectangle(284, 202, 10, 28));

      globalDescriptionLabel.setText("Description:");
      globalDescriptionLabel.setBounds(new Rectangle(36, 236, 90, 28));

      globalDescriptionField.setBounds(new Rectangle(130, 236, 350, 28));

      footnoteLabel.setText("*Only one service policy is allowed.  Existing service policy names cannot be changed.");
      footnoteLabel.setBounds(new Rectangle(16, 272, 560, 28));

      // Positions come only from bounds, so the order of adding here sets the tab order under the
      // default AWT focus policy, not where things appear.
      policyPanel.add(policyDescriptionArea);
      policyPanel.add(interfaceCheckbox);
      policyPanel.add(interfaceChoice);
      policyPanel.add(policyNameLabel);
      policyPanel.add(policyNameField);
      policyPanel.add(policyNameRequiredMark);
      policyPanel.add(descriptionLabel);
      policyPanel.add(descriptionField);
      policyPanel.add(globalCheckbox);
      policyPanel.add(globalPolicyNameLabel);
      policyPanel.add(globalPolicyNameField);
      policyPanel.add(globalPolicyNameRequiredMark);
      policyPanel.add(globalDescriptionLabel);
      policyPanel.add(globalDescriptionField);
      policyPanel.add(footnoteLabel);

      add(introLabel);
      add(step1Label);
      add(step2Label);
      add(step3Label);
      add(policyPanel);
   }
}
