package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tunnelgroup.TunnelGroupPage;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Wizard page that matches traffic by tunnel group, optionally together with flow destination. It
 * works on the class map of the inherited policy.
 */
public class TunnelGroupMatchPanel extends WizardPage implements ActionListener
{
   private TunnelGroupPanel contentPanel = new TunnelGroupPanel();


  /**
   *  Constructor.
   */
   public TunnelGroupMatchPanel()
   {
      title = "Traffic Match - Tunnel Group";
      helpKey = "spr_wiz_traffic_match_tunnel_group";

      requiredFlags = 16;
      
      // Clicks on the new button are handled by actionPerformed on this page.
      contentPanel.newButton.addActionListener(this);
   }


  /**
   *  Gets this wizard page's content panel.
   *
   *  @return this wizard page's content panel
   */
   public Panel getPanel()
   {
      return contentPanel;
   }
   
   
  /**
   *  Checks if the match flow destination checkbox is checked.
   *
   *  @return true if the match flow destination checkbox is checked;
   *          false otherwise.
   */
   public boolean isTunnelGroupSelected()
   {
      return contentPanel.matchDestCheckbox.getState();
   }
   
   
  /**
   *  Loads data to the UI.
   *
   *  @see #commit
   */
   public void load()
   {
      super.load();
      // Cleared after super.load. actionPerformed sets it again once a new tunnel group has been
      // added to the config.
      refreshNeeded = false;   

      contentPanel.tunnelGroupChoice.removeAll();
      // The leading empty entry stands for no tunnel group, and canAdvance refuses it.
      contentPanel.tunnelGroupChoice.add("");

      Enumeration enumeration = AppContext.getDevice().getDeviceConfig().getHostConfig().valueEnumerator();

      while (enumeration.hasMoreElements())
      {
         TunnelGroup tunnelGroup = (TunnelGroup)enumeration.nextElement();
         contentPanel.tunnelGroupChoice.add(tunnelGroup.getTunnelGroupName());
      }
      
      ClassMap classMap = policy.getClassMap();
      // A null tunnel group in the class map selects the leading empty entry.
      contentPanel.tunnelGroupChoice.select(classMap.getTunnelGroup() == null ? "" : classMap.getTunnelGroup());
      contentPanel.matchDestCheckbox.setState(classMap.getFlowIpDestination());
   }


  /**
   *  Checks if this wizard page can be advanced to the next page.
   * 
   *  @return true if this wizard page can be advanced to the next page;
   *          false otherwise.
   */
   public boolean canAdvance()
   {
      String tunnelGroup = contentPanel.tunnelGroupChoice.getSelectedItem();
      
      // getSelectedItem returns null for a Choice with no items. That case and the empty entry
      // both block advancing.
      if (tunnelGroup == null || tunnelGroup.length() == 0)
      {
         PromptDialog.displayMessage(
            contentPanel,
            "Please select a tunnel group from the drop-down list.",
            2);
         
         return false;
      }
      
      int acfMask = 0x6c;
      
      // Advancing is blocked when any bit of acfMask is present in getFlags() while match flow
      // destination is checked, because flow destination cannot be combined with a second match
      // criterion.
      if ((getFlags() & acfMask) != 0 && contentPanel.matchDestCheckbox.getState())
      {
         PromptDialog.displayMessage(
            contentPanel,
            contentPanel.matchDestCheckbox.getLabel() + " cannot be enabled because a second traffic match criteria " +
            "has been specified in addition to tunnel group.\n" +
            "If you want to enable " + 
            contentPanel.matchDestCheckbox.getLabel() +
            ", then remove the second traffic match criteria from Traffic Classification " + 
            (navigator != null ? "Criteria " : "") + " screen.",
            2);
            
         return false;
      }
      
      return true;
   }
   
   
  /**
   *  Saves data from the UI.
   *
   *  @see #load
   */
   public void commit()
   {
      ClassMap classMap = policy.getClassMap();
      
      // Reset first, so changed reports only what this commit altered in the class map.
      changed = false;
      
      String tunnelGroup = contentPanel.tunnelGroupChoice.getSelectedItem();
      
      // Needs a non-null selection, which canAdvance guarantees before commit runs.
      if (!tunnelGroup.equals(classMap.getTunnelGroup()))
      {
         classMap.setTunnelGroup(tunnelGroup);
         changed = true;
      }
      
      boolean matchDest = contentPanel.matchDestCheckbox.getState();      

      if (matchDest != classMap.getFlowIpDestination()) 
      {
         classMap.setFlowIpDestination(matchDest);
         changed = true;
      }
      
      // The flag is added when match destination is checked and cleared when it is unchecked.
      if (navigator != null && matchDest)
      {
         navigator.setRuleFlags(navigator.getRuleFlags() | 0x100);   
      }
      else if (navigator != null)
      {
         navigator.setRuleFlags(navigator.getRuleFlags() & ~0x100);
      }
   }
   
  /**
   *  Updates state of this panel so that panel is ready to be hidden.
   */
   public void onHide()
   {
      // Leaving the page clears both criteria from the class map, so they hold only while a later
      // commit sets them again.
      ClassMap classMap = policy.getClassMap();
      classMap.setTunnelGroup(null);
      classMap.setFlowIpDestination(false);
   }
   
   
   public void actionPerformed(ActionEvent evt)
   {
      TunnelGroupPage page = new TunnelGroupPage();
      page.setEntry(null);

      // Only a result of 1 applies the page and adds the group. Any other result discards the new
      // tunnel group.
      if (FrameDialog.showDefaultDialogNoParentNoHelp(
            page.getTitle(), 
            page.getComponent2(), 
            page) == FrameDialog.RESULT_OK)
      {
         page.applyChanges();
         
         TunnelGroup child = (TunnelGroup)page.getAttributes();    

         // add this tunnel group into config. 
         AppContext.getDevice().getDeviceConfig().getHostConfig().add(child);

         // The new name is appended and selected. refreshNeeded makes the next load rebuild the
         // list from the config, which now includes this group.
         contentPanel.tunnelGroupChoice.addItem(child.getTunnelGroupName());
         contentPanel.tunnelGroupChoice.select(child.getTunnelGroupName());
         
         refreshNeeded = true;
      }
   }
}
