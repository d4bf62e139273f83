/*
 * Declares a page that a MenuHost attaches, shows and hides. A page supplies header, body and
 * footer components, builds a component for each setting and adds rows with a caption, state and
 * enabled flag. It reports validity, changes, a summary, caption and description, and accepts a
 * title, message, help text and footer. It is also asked to translate text, encode values and
 * convert values.
 */
package com.cisco.menu;

public
interface PanelHost {
    public abstract void update();

    public abstract java.awt.Component getHeaderPanel();

    public abstract java.awt.Component getBodyPanel();

    public abstract java.awt.Component getFooterPanel();

    public abstract boolean isValid();

    public abstract void clear();

    public abstract void reset();

    public abstract void setTitle(java.lang.String title);

    public abstract void setMessage(java.lang.String message);

    public abstract java.lang.String translate(java.lang.String text);

    public abstract void attach(MenuHost host);

    public abstract void show();

    public abstract void hide();

    public abstract java.awt.Component createComponent(java.lang.Object setting);

    public abstract void addRow(java.lang.String caption, java.lang.Integer state, java.lang.Boolean enabled);

    public abstract java.lang.String getSummary();

    public abstract java.lang.String encodeValue(java.lang.String value);

    public abstract java.lang.Object convert(java.lang.Object value);

    public abstract boolean hasChanged();

    public abstract void close();

    public abstract void setHelpText(java.lang.String text);

    public abstract java.lang.String getCaption();

    public abstract java.lang.String getDescription();

    public abstract void setFooter(java.lang.String footer);

}
