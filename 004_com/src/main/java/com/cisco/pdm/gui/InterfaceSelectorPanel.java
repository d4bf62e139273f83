/*
 * Lets the user pick one of the device's active interfaces from a drop-down and shows that
 * interface's route tree in a scrolling view. Loading a FirewallConfig refills the drop-down and
 * tries to keep the earlier selection. It also resets an array of per-interface trees that are
 * built only when each interface is first shown. Listeners given to the ...ToAll methods go to the
 * trees already built and are remembered for trees built later. Reading or selecting a rule always
 * works through the tree of the interface now shown.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.DataForest;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.Forest;

public class InterfaceSelectorPanel extends Panel implements ItemListener {
   /**
    * The tree now in the view; it is null before any selection and after a null config or an empty
    * drop-down.
    */
   public DataForest selectedPanel;
   private Choice interfaceChoice = null;
   /**
    * The slot for an interface holds its tree, or null until that interface is first shown; the
    * whole array is null before a config is loaded or after a null one.
    */
   private DataForest[] panels;
   private tea.set.ScrollPane2 treeView;
   /**
    * Only the most recently added listener of each kind is remembered for trees built later.
    */
   private ActionListener actionListener;
   private ItemListener itemListener;

   /**
    * The given Choice is listened to but not added to this panel, so the caller must place it; the
    * tree view fills 200 by 220 at the origin.
    */
   public InterfaceSelectorPanel(Choice chText) {
      this.setLayout(null);
      this.setFont(UiConstants.standardFont);
      this.interfaceChoice = chText;
      this.interfaceChoice.addItemListener(this);
      this.treeView = new tea.set.ScrollPane2();
      BeanPanel bp = new BeanPanel();
      bp.add(this.treeView);
      this.add(bp);
      bp.setBounds(0, 0, 200, 220);
   }

   public InterfaceSelectorPanel() {
      this.setLayout(null);
      this.setBounds(6, 6, 275, 400);
      this.setFont(UiConstants.standardFont);
      Label tx;
      // Only the other constructor assigns the choice, so it is still null here and this panel
      // builds its own choice with an "Interface:" caption.
      if(this.interfaceChoice == null) {
         this.interfaceChoice = new Choice();
         this.add(this.interfaceChoice);
         this.interfaceChoice.setBounds(70, 10, 100, 30);
         tx = new Label("Interface:");
         tx.setBounds(0, 10, 70, 24);
         this.add(tx);
      }

      // Registering this panel means every user change of interface goes through itemStateChanged.
      this.interfaceChoice.addItemListener(this);
      this.treeView = new tea.set.ScrollPane2();
      BeanPanel bp = new BeanPanel();
      bp.add(this.treeView);
      this.add(bp);
      bp.setBounds(0, 50, 270, 337);
   }

   public InterfaceSelectorPanel(FirewallConfig fc) {
      this();
      this.loadFirewallConfig(fc);
   }

   /**
    * Ignoring every layout request leaves the panel with no layout manager, including the
    * FlowLayout that Panel's own constructor tries to set, so the setBounds calls decide
    * placement.
    */
   public void setLayout(LayoutManager mgr) {
   }

   public void setFirewallConfig(FirewallConfig fc) {
      this.loadFirewallConfig(fc);
   }

   public void loadFirewallConfig(FirewallConfig fc) {
      // The selection is read before removeAll, which clears it.
      String selIf = this.interfaceChoice.getSelectedItem();
      this.interfaceChoice.removeAll();
      if(fc == null) {
         this.panels = null;
         this.selectedPanel = null;
         this.treeView.attach(new Forest());
      } else {
         // Replacing the array drops every tree built for the earlier config; the remembered
         // listeners stay and are applied as new trees are built.
         this.panels = new DataForest[fc.countNamedInterfaces()];
         Interface[] ifaces = fc.getActiveInterfaces();

         for(int ii = 0; ii < ifaces.length; ++ii) {
            Interface iface = ifaces[ii];
            this.interfaceChoice.addItem(iface.getNameIf());
         }

         // If the old name is empty or gone, the choice stays on the first item added.
         if(selIf != null && !selIf.equals("")) {
            this.interfaceChoice.select(selIf);
         }

         // A synthetic event whose source is the choice makes itemStateChanged pass its guard and
         // show the tree for whatever is now selected.
         this.itemStateChanged(new ItemEvent(this.interfaceChoice, 0, null, 0));
      }

   }

   /**
    * Slots never built are skipped, and nothing happens before a config is loaded.
    */
   public void releasePanels() {
      if(this.panels == null) {
         return;
      } else {
         for(int ii = 0; ii < this.panels.length; ++ii) {
            if(this.panels[ii] != null) {
               this.panels[ii].attach();
            }
         }

      }
   }

   /**
    * Before a config is loaded, the listener is neither added nor remembered, so trees built later
    * will not get it.
    */
   public void addActionListenerToAll(ActionListener actionListener) {
      if(this.panels == null) {
         return;
      } else {
         for(int ii = 0; ii < this.panels.length; ++ii) {
            if(this.panels[ii] != null) {
               this.panels[ii].addActionListener(actionListener);
            }
         }

         this.actionListener = actionListener;
      }
   }

   public void removeActionListenerFromAll(ActionListener actionListener) {
      if(this.panels == null) {
         return;
      } else {
         for(int ii = 0; ii < this.panels.length; ++ii) {
            if(this.panels[ii] != null) {
               this.panels[ii].removeActionListener(actionListener);
            }
         }

         // The remembered listener is cleared whichever listener was passed in.
         this.actionListener = null;
      }
   }

   /**
    * Same rule as the action listener: with no array loaded, the listener is dropped.
    */
   public void addItemListenerToAll(ItemListener l) {
      if(this.panels == null) {
         return;
      } else {
         for(int ii = 0; ii < this.panels.length; ++ii) {
            if(this.panels[ii] != null) {
               this.panels[ii].addItemListener(l);
            }
         }

         this.itemListener = l;
      }
   }

   public void removeItemListenerFromAll(ItemListener l) {
      if(this.panels == null) {
         return;
      } else {
         for(int ii = 0; ii < this.panels.length; ++ii) {
            if(this.panels[ii] != null) {
               this.panels[ii].removeItemListener(l);
            }
         }

         this.itemListener = null;
      }
   }

   /**
    * Names are matched against AppContext's device, and the match's position in that list is the
    * index into panels.
    */
   public void itemStateChanged(ItemEvent ir) {
      if(ir.getSource() != this.interfaceChoice) {
         return;
      } else {
         String selIf = this.interfaceChoice.getSelectedItem();
         if(selIf == null) {
            this.selectedPanel = null;
            this.treeView.attach(new Forest());
         } else {
            Interface[] ifaces = AppContext.getDevice().getActiveInterfaces();

            for(int ii = 0; ii < ifaces.length; ++ii) {
               Interface iface = ifaces[ii];
               if(iface.getNameIf().equals(selIf)) {
                  // Tree panels are built lazily, once per interface
                  if(this.panels[ii] == null) {
                     // The tree is built from the interface's routeHolder, and any remembered
                     // listeners are attached before it is shown.
                     this.panels[ii] = new DataForest(iface.routeHolder);
                     this.panels[ii].detach();
                     if(this.actionListener != null) {
                        this.panels[ii].addActionListener(this.actionListener);
                     }

                     if(this.itemListener != null) {
                        this.panels[ii].addItemListener(this.itemListener);
                     }
                  }

                  this.selectedPanel = this.panels[ii];
                  break;
               }
            }

            // If no interface name matched, selectedPanel keeps its earlier value and that tree is
            // shown again.
            if(this.selectedPanel != null) {
               this.treeView.attach(this.selectedPanel);
            }
         }

      }
   }

   /**
    * Calling select on a Choice fires no ItemEvent, so a synthetic one is sent to update the tree
    * view.
    */
   public void selectInterface(String name) {
      this.interfaceChoice.select(name);
      this.itemStateChanged(new ItemEvent(this.interfaceChoice, 0, this.interfaceChoice, 0));
   }

   public String getSelectedInterface() {
      return this.interfaceChoice.getSelectedItem();
   }

   /**
    * Null is returned at each missing step: no tree, no selected path, or no node for that path. A
    * node found without a user object throws IllegalArgumentException.
    */
   public NetworkObjectNode getSelectedRule() {
      if(this.selectedPanel == null) {
         return null;
      } else {
         String selName = this.selectedPanel.getSelectedPath();
         if(selName == null) {
            return null;
         } else {
            tea.set.TreeNode2 tn = this.selectedPanel.findNode(selName, false);
            if(tn == null) {
               return null;
            } else {
               NetworkObjectNode rule = (NetworkObjectNode)tn.getUserObject();
               if(rule == null) {
                  throw new IllegalArgumentException("No host/network associated with " + tn.getPath());
               } else {
                  return rule;
               }
            }
         }
      }
   }

   public void selectRule(NetworkObjectNode rule) {
      // Nothing happens when the rule belongs to an interface other than the one shown.
      if(!rule.getOwner().getNameIf().equals(this.getSelectedInterface())) {
         ;
      } else if(this.selectedPanel != null) {
         this.selectedPanel.select(rule.getPathName());
      }
   }
}
