/*
 * Contract for one panel: it supplies header, body and footer components, loads and binds a model,
 * is activated and deactivated, formats and converts values, and reports unsaved changes.
 */
package com.cisco.ui2;

import java.awt.Component;

public interface PanelView {

    public void load() throws Exception;

    public Component getHeaderComponent();

    public Component getFooterComponent();

    public Component getBodyComponent();

    public boolean isValid();

    public void clearState();
    
    public void refreshView();
    
    public void setHelpText(String text);
    
    public void setCaption(String text);
    
    public String resolveText(String text);
    
    public void bindModel(Object model);

    /**
     * load and activate declare a checked Exception, so callers must handle or rethrow it.
     */
    public void activate() throws Exception;

    public void deactivate();
    
    public Component createComponent(Object descriptor);
    
    /**
     * max and isEnabled are boxed Integer and Boolean, so callers can pass null.
     */
    public void addField(String fieldName, Integer max, Boolean isEnabled);
    
    public String getTitle();
    
    public String formatValue(String value);
    
    public Object convertValue(Object obj);
    
    public boolean hasUnsavedChanges();
    
    public void save();

    public void setStatusText(String status);
    
    public String getStatusText();
    
    public String getName();
    
    public void setName(String name);

}
