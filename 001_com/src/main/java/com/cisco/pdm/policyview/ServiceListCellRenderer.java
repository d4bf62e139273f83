/*
 * Renders NetworkService list items with the label and icon from ServiceCellRenderer, keeping the
 * last rendered service so the tooltip can describe it; dispose clears that reference.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.pdmdata.acl.NetworkService;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ServiceListCellRenderer extends DefaultListCellRenderer implements Disposable{
		
		/**
		 * Shared instance returned by getInstance; its tooltip reflects whichever list item it
		 * rendered last.
		 */
		static ServiceListCellRenderer instance = new ServiceListCellRenderer(); 
		NetworkService currentValue;

		public ServiceListCellRenderer() {
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus)
		{
			currentValue = (NetworkService)value;

			// The superclass gets the label text rather than the service, and the icon is then
			// replaced with the service's own icon.
			super.getListCellRendererComponent(list, ServiceCellRenderer.getLabel(currentValue),
				index, isSelected, cellHasFocus);
			setIcon(ServiceCellRenderer.getIcon(currentValue));

			return this;
		}
		
		public String getToolTipText(MouseEvent event){
			return ServiceCellRenderer.getTooltip(currentValue);
		}
		
		public void dispose(){
			currentValue = null;
		}
		
		public static ServiceListCellRenderer getInstance(){
			return instance;
		}
		
		/**
		 * Label with the protocol prefix, unlike the short label used in list cells.
		 */
		public static String getFullLabel(NetworkService service){
 			return ServiceCellRenderer.getDetailLabel(service, true);
		}

	}
