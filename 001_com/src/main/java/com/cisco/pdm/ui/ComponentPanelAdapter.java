/*
 * Holds three AWT components, each set through its own setter, and hands them back through the
 * header, footer and body getters of the PanelView interface. The other interface methods have
 * empty bodies or return fixed values (false, an empty string or null) without reading their
 * arguments or the stored components. No other state is shared between methods.
 */
package com.cisco.pdm.ui;

import com.cisco.ui2.PanelView;

import java.awt.Component;

public class ComponentPanelAdapter implements PanelView {

	/**
	 * Each of the three component fields stays null until its setter is called, so a getter called
	 * first returns null.
	 */
	Component titleComponent;
	Component contentComponent;
	Component footerComponent;
	
	@Override
	public void load() {
	}

	@Override
	public Component getHeaderComponent() {
		return titleComponent;
	}

	@Override
	public Component getFooterComponent() {
		return contentComponent;
	}

	public void setTitleComponent(Component titleComponent) {
		this.titleComponent = titleComponent;
	}

	public void setContentComponent(Component contentComponent) {
		this.contentComponent = contentComponent;
	}

	public void setFooterComponent(Component footerComponent) {
		this.footerComponent = footerComponent;
	}

	@Override
	public Component getBodyComponent() {
		return footerComponent;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void clearState() {
		
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void setHelpText(String helpText) {

	}

	@Override
	public void setCaption(String caption) {

	}

	/**
	 * The key is ignored and every call returns an empty string.
	 */
	@Override
	public String resolveText(String key) {
		return "";
	}

	@Override
	public void bindModel(Object model) {

	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	/**
	 * The context argument is not read, and the result is null for every call.
	 */
	@Override
	public Component createComponent(Object context) {
		return null;
	}

	@Override
	public void addField(String name, Integer size, Boolean required) {

	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String formatValue(String value) {
		return "";
	}

	@Override
	public Object convertValue(Object value) {
		return null;
	}

	@Override
	public boolean hasUnsavedChanges() {
		return false;
	}

	@Override
	public void save() {

	}

	@Override
	public void setStatusText(String statusText) {

	}

	@Override
	public String getStatusText() {
		return "";
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void setName(String name) {

	}

}
