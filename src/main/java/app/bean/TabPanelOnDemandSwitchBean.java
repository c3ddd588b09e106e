/*
 * Handles a tab panel's value-change event: finds the newly selected tab by the id in the event's
 * new value and, if that tab isn't already set to client switching, switches it to client.
 */
package app.bean;

import java.io.Serializable;

import javax.faces.event.ValueChangeEvent;

import org.richfaces.component.html.HtmlTab;
import org.richfaces.component.html.HtmlTabPanel;

public class TabPanelOnDemandSwitchBean implements Serializable {

	private static final long serialVersionUID = -7709052989520433234L;

	public void tabChanged(ValueChangeEvent event) {

		HtmlTabPanel tabPanel = (HtmlTabPanel) event.getSource();
		HtmlTab tab = (HtmlTab) tabPanel.findComponent(event.getNewValue().toString());

		if (!"client".equals(tab.getSwitchType())) {
			tab.setSwitchType("client");
		}
	}

}
