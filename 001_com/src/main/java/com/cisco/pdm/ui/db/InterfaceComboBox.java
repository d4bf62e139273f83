package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Combo box for selecting firewall interfaces.
 *
 * Handles rendering and other functionality.  You can populate it
 * by calling one of the loadInterfaces() variants.
 *
 * Supports an "-- Any --" entry at the beginning of the list
 *
 */
public class InterfaceComboBox extends JComboBox  implements ItemListener{
    //no constructor-populate this with a call..
    public InterfaceComboBox(){
        super();
        setRenderer(new InterfaceCellRenderer());
        setName("Interface");

        //turn on tooltips by adding an item listener:
        addItemListener(this);

    }

    /**
     * Fill the combo box with the list of interfaces from the specified
     * Firewall model object
     *
     * @param config the configuration to use
     * @see #loadInterfacesIncluding(Firewall,boolean)
     */
    public void loadInterfaces(Firewall config){
        loadInterfacesIncluding(config,false);
    }

    /**
     * Fill the combo box with the list of
     * interfaces from the specified
     * Firewall model object
     *
     * @param includeAny true if the list should include "-- Any --" entry
     * @param config the configuration to use
     * @see #loadInterfaces(Firewall)
     */
    public void loadInterfacesIncluding(Firewall config,boolean includeAny){
        loadInterfacesFiltered(config,includeAny,false);
    }

    /**
     * Fill the combo box with the list of
     * interfaces from the specified
     * Firewall model object.
     *
     * @param config the configuration to use
     * @param includeAny true if the list should include "-- Any --" entry
     * @param requireAddress true if only interfaces configured with an
     *        address should be included (all are included on a secondary unit)
     */
    public void loadInterfacesFiltered(Firewall config, boolean includeAny, boolean requireAddress){
        loadInterfacesWithOptions(config,includeAny,requireAddress,false);

    }

    //fixedAddressOnly: only shows entries that are configured with a fixed address
    //-- no addresses assigned by DHCP
    public void loadInterfacesWithOptions(Firewall config, boolean includeAny, boolean requireAddress, boolean fixedAddressOnly){
        populateItems(config,includeAny,requireAddress, fixedAddressOnly,false);

    }

    /**
     * When fixedAddressOnly is set, requireAddress and useCurrentUnits are ignored, and only
     * interfaces with a primary IP and DHCP off are listed.
     */
    public void populateItems(Firewall config, boolean includeAny, boolean requireAddress,boolean fixedAddressOnly, boolean useCurrentUnits){
        //save what is selected before we change the items
        String selectedInterface=getSelectedName();

        this.removeAllItems();
        if (includeAny){
            this.addItem("-- Any --");
        }

        if (fixedAddressOnly){

                //only interfaces with a static address (not assigned by DHCP)
                for (FirewallInterface item : config.getInterfaces()){
                    if ( item.getPrimaryIp() != null && !item.isDhcpEnabled() ) {
                        this.addItem(item);
                    }
                }
            } else {
            for (FirewallInterface item : useCurrentUnits?config.getActiveUnits():
                                config.getInterfaces()){
                // A secondary unit lists every interface even when an address is required.
                if ( (!requireAddress) ||
                        (config.isSecondaryState()) || //on a secondary unit all interfaces are shown
                        item.getPrimaryIp() != null
                )
                {
                        this.addItem(item);
                }
            }//for

        }//else


        //try to re-select the previously selected item by name.
        if (selectedInterface.length() > 0){
            selectByName(selectedInterface);
        }

    }

    public FirewallInterface getSelectedInterface(){
        Object o = this.getSelectedItem();
        if (o instanceof FirewallInterface ){
            return ((FirewallInterface)o);
        } else {
            return null;
        }
    }

    /**
     * Returns the "Name If" of the selected interface.
     *
     * If nothing is selected, this
     * returns an empty string...
     *
     */
    public String getSelectedName(){
        Object o = this.getSelectedItem();
        // The name-if is what selectByName and findByName match against.
        if (o instanceof FirewallInterface ){
            return ((FirewallInterface)o).getNameIf();
        } else {
            if (o!=null){
                return o.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns true if the "-- Any --" entry is currently selected.
     */
    public boolean isAnySelected(){
        Object o = this.getSelectedItem();

           // Identity comparison holds because every "-- Any --" in this class is the same
           // interned literal.
           return  o == "-- Any --";


    }

    public void selectAny(){
        setSelectedItem("-- Any --");
    }

    @Override
    public void setSelectedItem(Object anObject) {
        // A null request selects "-- Any --"; with no such entry, a non-editable combo ignores it
        // and keeps its current selection.
        if ( anObject==null ){
            anObject = "-- Any --";
        }
        super.setSelectedItem(anObject);
    }

    /**
     * Interfaces match on name-if, other entries on toString, so a saved "-- Any --" is restored
     * too. Only the first match is selected; no match leaves the selection unchanged.
     */
    public void selectByName(String name){
        for(int i=0;i<dataModel.getSize();i++){
            Object o = dataModel.getElementAt(i);
            if (o instanceof FirewallInterface  &&
                ((FirewallInterface)o).getNameIf().equals(name) ){
                    setSelectedItem(o);
                    break;
            } else {
                if (o.toString().equals(name)){
                    setSelectedItem(o);
                    break;
                }
            }
        }
    }

    /**
     * Returns the firewall interface with the highest numbered
     * security level in the list
     */
    public FirewallInterface  getMaxSecurityInterface(){
        FirewallInterface maxIf = null;
        Object o = null;
        // Starting at 0 with a strict comparison, interfaces at level 0 or below are never
        // returned and ties keep the earliest entry; null if none qualifies.
        int sl=0;
        for(int i=0;i < getItemCount();i++) {
            o = getItemAt(i);
            if ( o instanceof FirewallInterface &&
                 sl < ((FirewallInterface)o).getSecurityLevel() ){
                         maxIf = (FirewallInterface)o;
                         sl = maxIf.getSecurityLevel();
            }
        }//for
        return maxIf;
    }

    /**
     * Returns the firewall interface with the lowest numbered
     * security level in the list
     */
    public FirewallInterface  getMinSecurityInterface(){
        FirewallInterface minIf = null;
        Object o = null;
        // Starting at 100, interfaces at level 100 or above are never returned; ties keep the
        // earliest entry.
        int sl=100;
        for(int i=0;i < getItemCount();i++) {
            o = getItemAt(i);
            if ( o instanceof FirewallInterface &&
                 sl > ((FirewallInterface)o).getSecurityLevel() ){
                         minIf = (FirewallInterface)o;
                         sl = minIf.getSecurityLevel();
            }
        }//for
        return minIf;
    }

    public FirewallInterface  findByName(String ifName){
        Object o = null;
        for(int i=0;i < getItemCount();i++) {
            o = getItemAt(i);
            // Plain string entries such as "-- Any --" never match.
            if ( o instanceof FirewallInterface &&
                   ((FirewallInterface)o).getNameIf().equals(ifName)
            ){
                return (FirewallInterface)o;
            }
        }//for
        return null;
    }

    /**
     * Obtains the FirewallInterface that corresponds to the currently selected
     * item and sets a tooltip containing info about the FirewallInterface.
     */
    private void updateToolTip(){
        FirewallInterface fi = getSelectedInterface();
        if (fi!=null){
            String html = InterfaceCellRenderer.buildTooltipHtml(fi);
            setToolTipText(html);
        } else {
            setToolTipText(null);
        }
    }

    /**
     * The item listener interface.  This sets the tooltip text for the selected interface.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored; the SELECTED event for the new item sets the tooltip.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateToolTip();
        }
    }

    /**
     * Hides this combo box and adds a label showing the selected name
     * in its place in the parent container.
     */
    public void replaceWithLabel(){
        // Name and tooltip are copied now; later selection changes do not reach the label.
        JLabel l = new JLabel(getSelectedName());
        l.setToolTipText(getToolTipText());
        // Hidden before the parent check, so the combo disappears even when it has no parent.
        this.setVisible(false);
        Container c = getParent();
        if (c==null) return;
        LayoutManager lmgr = c.getLayout();

        if (lmgr instanceof GridBagLayout){
            GridBagLayout gr = (GridBagLayout) lmgr;
            // The combo stays in the container, hidden; GridBagLayout skips invisible components,
            // so the label takes its cell.
            GridBagConstraints con = gr.getConstraints(this);
            c.add(l,con);
        } else if (lmgr instanceof FormLayout){
            FormLayout fm = (FormLayout) lmgr;
            // Constraints are read before remove, which discards them.
            CellConstraints con = fm.getConstraints(this);
            c.remove(this);
            c.add(l,con);
        } else if (lmgr == null){
            // With no layout manager the label needs explicit bounds to appear in the combo's
            // place.
            l.setBounds(getBounds());
            c.add(l);
        } else {
            // Other layouts only append the label, so it may not land where the combo was.
            c.add(l);
        }
    }


}
