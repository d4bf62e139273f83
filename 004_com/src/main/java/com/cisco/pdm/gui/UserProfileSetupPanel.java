/*
 * Lays out a fixed-position panel that asks whether three user profiles should be set up with
 * privilege levels 15, 5 and 3. It holds the question and explanation texts, an information icon
 * and a four-column command table. It only builds widgets and handles no events itself.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class UserProfileSetupPanel extends Panel
{
	public UserProfileSetupPanel()
	{
		try
		{
			// Initialize the form.
			buildLayout();
		}
		catch (Exception ex)
		{
			// A layout failure is printed and ignored, so the panel is still created and the icon
			// is still set.
			ex.printStackTrace();
		}

		// The icon image is assigned after buildLayout has placed the icon panel in the top panel.
		infoIcon.setImage(PDMImages.informational32); 
	}

   
	//オブジェクト変数の宣言

	Panel topPanel = new Panel();
	AlignedLabel profileQuestionText = new AlignedLabel();
	Label commandListLabel = new Label();
	AlignedLabel privilegeInfoText = new AlignedLabel();
	AlignedLabel clickNoText = new AlignedLabel();
	Panel bottomPanel = new Panel();
	SimpleWidget commandTable = new SimpleWidget();
	ImagePanel infoIcon = new ImagePanel();
	/**
	 * Passed to the table as the style of its first column, the command column.
	 */
	CaseInsensitiveComparator commandRowModel = new CaseInsensitiveComparator();
	
//レイアウトのメソッド
   void buildLayout() throws Exception
   {
   		
      //初期レイアウト
      setLayout(null);
      getInsets();
      // With null layouts every child needs explicit bounds: the top panel covers y 0 to 195, the
      // table 200 to 450, and the bottom panel starts at 460.
      setSize(450, 500);
	  topPanel.setLayout(null);
      add(topPanel);
      topPanel.setBounds(0,0,450,195);
	  infoIcon.setBounds (10, 80, 32, 32);
      topPanel.add(infoIcon);
      // The product name is inserted at run time, so the question and explanation texts follow
      // whatever FirewallUtils reports.
      profileQuestionText.setText("Do you want "+FirewallUtils.getProductName()+" to setup user profiles named \"Admin\", \"Read Only\" and \"Monitor Only\"?"); 
      topPanel.add(profileQuestionText);
      profileQuestionText.setBounds(60,12,350,35);
      commandListLabel.setText("Command List:");
      topPanel.add(commandListLabel);
      commandListLabel.setBounds(27,170,228,28);
      privilegeInfoText.setText("If you click Yes, "+FirewallUtils.getProductName()+" will setup following commands with the respective privilege levels. " + 
      "This setup will enable you to create users through User Accounts screen with roles Admin, Read Only and Monitor Only " + 
      "with privilege levels 15, 5 and 3 respectively."); 
      topPanel.add(privilegeInfoText);
      privilegeInfoText.setBounds(60,50,350,80);
      clickNoText.setText("Click No, if you wish to manage privilege levels of commands and users manually. "); 
      topPanel.add(clickNoText);
      clickNoText.setBounds(60,135,350,35);
      bottomPanel.setLayout(null);
      add(bottomPanel);
      bottomPanel.setBounds(0,460,450,50);
      
      //コマンドテーブル
	  commandTable.setColumnSizes(new String[]{"150","90","72","70"});
	  // Headings, widths and alignments are given in the same column order: command, mode, variant
	  // and privilege.
	  commandTable.setHeadings(new String[]{"CLI Command","Mode","Variant","Privilege"});
	  commandTable.setColumnAlignments(new String[]{"Left","Left","Left","Center"});
	  commandTable.setColumnStyle(0, commandRowModel);
      add(commandTable);
      commandTable.setBounds(27,200,400,250);
      
   }
  
}
