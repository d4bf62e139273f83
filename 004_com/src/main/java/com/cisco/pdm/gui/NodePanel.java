/*
 * Shows the network object groups of each active interface of a FirewallConfig as an icon tree,
 * with a Choice listing the interfaces that picks which tree is on screen. populate builds one
 * ExpandableTree per interface and fills the Choice in the same order, so panels[k] belongs to the
 * k-th Choice item and the k-th active interface. itemStateChanged, and select through it, look
 * the chosen name up among the device's active interfaces and attach the matching tree to the
 * scroll pane. Each top-level group adds one group node plus one node per member. The listener
 * helpers forward registrations to every tree.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.NodeFilter;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import tea.set.Forest;
import tea.set.ScrollPane2;

import java.awt.Button;
import java.awt.Choice;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class NodePanel extends Panel implements ActionListener, ItemListener
{

    public String selectedName;

    public ExpandableTree currentPanel;

    /**
     * One tree per active interface, indexed the same way as the interfaces passed to populate;
     * null when populate was given no configuration.
     */
    public ExpandableTree[] panels;

    /**
     * Scroll pane that shows whichever tree is currentPanel, or an empty Forest when there is
     * none.
     */
    public ScrollPane2 tree;

    public Choice choice = null;

    public Button button = null;

    ObjectGroupEditor state = new ObjectGroupEditor();

    boolean busy = false;
    
    /**
     * Constructor for NodePanel.
     */
    public NodePanel( Choice choice, Button button)
    {
        super();
        // setLayout is overridden to ignore its argument, so children keep the bounds set by hand;
        // the bean panel holding the tree is fixed at 200 by 220.
        setLayout(null);
        setFont(UiConstants.standardFont);
        this.choice = choice;
        this.choice.addItemListener(this);
        this.button = button;
        tree = new ScrollPane2();
        BeanPanel beanPanel = new BeanPanel();
        beanPanel.add(tree);
        add(beanPanel);
        beanPanel.setBounds(0, 0, 200, 220);
    }

    /**
     * Leaves choice, tree and panels unset, so populate and select must not be called on an
     * instance built this way.
     */
    public NodePanel()
    {
        super();
    }

    /**
     * Builds its own Choice and Button and then fills the trees at once from config.
     */
    public NodePanel ( FirewallConfig config)
    {
        this(new Choice(), new Button());
        populate(config);
    }

    public void setLayout( LayoutManager layout ) 
    {
        // layout managers are ignored; children are placed with setBounds
    }

    public  void setNetwork ( FirewallConfig config)
    {
        this.populate( config);
    }


    /**
     * Adds the nodes of one group to the tree of the interface whose name equals the name of the
     * group's tree. The group is first marked top-level so that addNodeEntries does not skip it.
     * If no interface name matches, the nodes go into whichever tree is already current.
     */
    public void showNode(FirewallConfig nw, NetworkObjectGroup curr)
    {
        String s = curr.getTree().getName();
        Interface objs[] = nw.getActiveInterfaces();
        for (int k = 0; k < objs.length; k++)
        {
            Interface item = objs[k];
            if (item.getName().equals(s)) // show corresponding interface
            {
                this.currentPanel = panels[k];
                break;
            }
        }
        if (curr != null)
        {
            Vector names = new Vector();
            Vector objects = new Vector();
            Vector nodeImages = new Vector();            
            curr.setTopLevel(true);
            addNodeEntries(curr, names, objects, nodeImages);

            // Add the found entries for the interface
            this.currentPanel.setSuspended(true);
            this.currentPanel.addNodes(names, objects, nodeImages, null);
            this.currentPanel.validate();
            this.currentPanel.setSuspended(false);
        }


    }

    /*
     * Method to populate the panels for Network
     */
    public void populate(FirewallConfig config)
    {
        //Save the selected node for later
        String prevNode = this.choice.getSelectedItem();

        // Rebuilds the Choice and every tree from config, then tries to select again the interface
        // that was chosen before. Each tree receives the top-level groups found in its interface's
        // childObjects.
        this.choice.removeAll();
        // With no configuration, the trees are dropped and an empty Forest is shown.
        if (config == null)
        {
            this.panels = null;
            this.currentPanel = null;
            this.tree.attach(new Forest());
            return;
        }
        Interface objs[] = config.getActiveInterfaces();
        this.panels = new ExpandableTree[objs.length];

        for (int k = 0; k < objs.length; k++)
        {
            Interface item = objs[k];
            // The filter accepts every item, so nothing gathered below is hidden.
            ExpandableTree panel = new ExpandableTree(new NodeFilter()
            {
                public boolean accept(Object item)
                {
                    return true;
                }
            });
            panel.setSort(0);
            panel.setIconOnly(true);

            Vector names = new Vector();
            Vector objects = new Vector();
            Vector nodeImages = new Vector();
            // Every element of childObjects is expected to be a NetworkObjectGroup, because
            // collectNodes casts each one.
            Vector networks = item.childObjects;             
            collectNodes(networks, names, objects, nodeImages);
            
            panel.updateNodes(names, objects, nodeImages);
            panel.remove("Loading...");
            this.panels[k] = panel;
            this.choice.addItem(item.getName());
        }
        if (this.panels.length > 0)
        {
            this.currentPanel = this.panels[0];
            // When isNotLinuxLegacy returns false, the node menu is cleared, and only on the first
            // interface's tree.
            if(!CliContext.isNotLinuxLegacy())
            {
                this.currentPanel.setNodeMenu(null);
            }
            this.tree.attach(this.currentPanel);
            
            //Reset the selected interface.
            if(prevNode != null && !prevNode.equals(""))
            {
                // Choice.select does not raise an ItemEvent in AWT, so itemStateChanged is called
                // directly to attach the matching tree. If the old name is no longer listed, the
                // selection stays on the first item.
                choice.select(prevNode);                         
                
                itemStateChanged(new ItemEvent( choice, 0, null ,0)  );
            }
        }
        else
        {
            this.currentPanel = null;
            this.tree.attach(new Forest());
        }

    }

   /**
    * Adds the entries of each group in nodes to the three parallel vectors, in order.
    */
   private void collectNodes(Vector nodes, Vector names, Vector objects,
        Vector nodeImages)
    {

      String networkName = "";
      Object network = null;

      for (int k = 0; k < nodes.size(); k++)
      {
          
          NetworkObjectGroup ngrp = (NetworkObjectGroup) nodes.elementAt(k);          
          addNodeEntries(ngrp, names, objects, nodeImages);
      }
     }

    /**
     * Method to add host and networks
     * @param node
     * @param names
     * @param objects
     * @param images
     */
    public void addNodeEntries(NetworkObjectGroup node, Vector names, Vector objects, Vector images)
    {
        // Groups that are not top-level are skipped together with their members. Every name added
        // here has one matching object and one matching image at the same index.
        if (!node.isTopLevel())
        {
            return;
        }
        names.addElement(node.getObjectName2());
        objects.addElement(node);
        images.addElement(PDMImages.networkGroup);
        NetworkObjectRef ref = null;
        for (int j = 0; j < node.getMembers().size(); j++)
        {
            ref = (NetworkObjectRef) node.getMembers().elementAt(j);
            // A member's node name is the group name, then AppState.SEPARATOR, then the member's
            // address string. Its object is the group itself, not the member reference.
            names.addElement(node.getObjectName2() + AppState.SEPARATOR
                             + ref.getAddressString());
            objects.addElement(node);
            // Non-dynamic members get the network image and dynamic members get the host image.
            if (!ref.isDynamic())
            {
                //Network
                images.addElement(PDMImages.network);
            }
            else
            {
                //Host
                images.addElement(PDMImages.host);
            }
        }

    }

    /**
     * Forwards the listener to every existing tree; this does nothing before populate or after
     * populate(null). Trees built by a later populate do not receive it.
     */
    public void addActionListener2(ActionListener l)
    {
        if (panels == null) return;
        for (int i = 0; i < this.panels.length; i ++)
        {
            if (this.panels[i] != null)
            {
                this.panels[i].addActionListener(l);
            }
        }
    }

    public void removeActionListener2(ActionListener l)
    {
        if (panels == null) return;
        for (int i = 0; i < this.panels.length; i ++)
        {
            if (this.panels[i] != null)
            {
                this.panels[i].removeActionListener(l);
            }
        }
    }

    public void addItemListener2(ItemListener l)
    {
        if (panels == null) return;
        for (int i = 0; i < this.panels.length; i ++)
        {
            if (this.panels[i] != null)
            {
                this.panels[i].addItemListener(l);
            }
        }
    }

    public void removeItemListener2(ItemListener l)
    {
        if (panels == null) return;
        for (int i = 0; i < this.panels.length; i ++)
        {
            if (this.panels[i] != null)
            {
                this.panels[i].removeItemListener(l);
            }
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {

    }

    /**
     * Matches the chosen name against the device's active interfaces and uses that index into
     * panels, which assumes the device lists its interfaces in the same order as the configuration
     * given to populate. When no name matches, the current tree is attached again unchanged.
     */
    public void itemStateChanged(ItemEvent e)
    {

        if (e.getSource() != this.choice)
        {
            return;
        }
        String name = this.choice.getSelectedItem();
        Interface objs[] = AppContext.getDevice().getActiveInterfaces();
        for (int k = 0; k < objs.length; k++)
        {
            Interface item = objs[k];
            if (item.getName().equals(name)) // show corresponding interface
            {
                this.currentPanel = this.panels[k];
                break;
            }
        }
        this.tree.attach(this.currentPanel);
    }

    /**
     * Selects an interface by name and calls itemStateChanged directly, since a programmatic
     * select raises no event.
     */
    public void select(String nw)
    {
        this.choice.select(nw);
        itemStateChanged(new ItemEvent(this.choice, 0, this.choice, 0));
    }

    public String getSelectedNode()
    {
        return this.choice.getSelectedItem();
    }

}
