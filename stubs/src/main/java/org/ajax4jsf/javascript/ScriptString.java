// Stand-in for Ajax4jsf ScriptString: an object that renders itself as JavaScript.
package org.ajax4jsf.javascript;

public interface ScriptString {

	String toScript();

	void appendScript(StringBuffer buffer);
}
