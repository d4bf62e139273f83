/*
 * Base for customization tabs that delegate each edit operation to an array of style field
 * controllers. All of them work on one WebVpnCustomization object taken from the controller
 * context. Subclasses must call setItems before refresh, applyChanges, validate, isDirty or
 * resetToDefaults, because each of these loops over the array and throws on a null one. apply and
 * reload are passed up to the context only when the context is itself a config section.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.util.Vector;

public abstract class BasePageTab implements TabbedPageController.TabPage, CustomObjectEditor.ConfigSection {
    protected TabbedPageController context;
    protected StyleFieldController[] items;

    public BasePageTab( TabbedPageController context ) {
        this.context = context;
    }

    /**
     * Copies the vector into a typed array. An element that is not a StyleFieldController makes
     * toArray throw ArrayStoreException.
     */
    protected void setItems( Vector v ) {
        items = new StyleFieldController[v.size()];
        v.toArray( items );
    }

    public void refresh() {
        WebVpnCustomization data = (WebVpnCustomization) context.getAttributes();
        for ( int i = 0; i < items.length; i++ ) {
            items[i].loadValues( data );
        }
    }

    public void applyChanges() {
        WebVpnCustomization data = (WebVpnCustomization) context.getAttributes();
        for ( int i = 0; i < items.length; i++ ) {
            items[i].saveValues( data );
        }
    }

    public boolean validate() {
        for ( int i = 0; i < items.length; i++ ) {
            // Stops at the first failing controller, so later ones are not checked.
            if ( !items[i].validateStyle() ) {
                return false;
            }
        }
        return true;
    }

    public boolean isDirty(){
        for (int i = 0; i < items.length; i++) {
            if( !items[i].validateFields()){
                return false;
            }
        }
      return true;
    }

    public void resetToDefaults() {
        WebVpnCustomization data = (WebVpnCustomization) context.getAttributes();
        for ( int i = 0; i < items.length; i++ ) {
            items[i].clearValues( data );
        }
    }

    public void apply() {
        // When the context is not a config section, this does nothing.
        if( context instanceof CustomObjectEditor.ConfigSection) {
            ((CustomObjectEditor.ConfigSection)context).apply();
        }
    }

    public void reload() {
        if( context instanceof CustomObjectEditor.ConfigSection) {
            ((CustomObjectEditor.ConfigSection)context).reload();
        }
    }
}
