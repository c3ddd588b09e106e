// Stand-in for the RichFaces column group: a plain panel holding columns.
package org.richfaces.component.html;

import javax.faces.component.UIPanel;

public class HtmlColumnGroup extends UIPanel {

	public static final String COMPONENT_TYPE = "org.richfaces.ColumnGroup";
}
