// Stand-in for Ajax4jsf JSFunctionDefinition: an anonymous JavaScript function.
package org.ajax4jsf.javascript;

import java.util.Iterator;
import java.util.List;

public class JSFunctionDefinition implements ScriptString {

	private final List params;
	private final StringBuffer body = new StringBuffer();

	public JSFunctionDefinition(List params) {
		this.params = params;
	}

	public void addToBody(Object text) {
		if (text != null) {
			body.append(text);
		}
	}

	public void appendScript(StringBuffer buffer) {
		buffer.append("function(");
		for (Iterator it = params.iterator(); it.hasNext();) {
			buffer.append(it.next());
			if (it.hasNext()) {
				buffer.append(',');
			}
		}
		buffer.append("){").append(body).append('}');
	}

	public String toScript() {
		StringBuffer buffer = new StringBuffer();
		appendScript(buffer);
		return buffer.toString();
	}
}
