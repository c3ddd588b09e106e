// Stand-in for Ajax4jsf ScriptUtils: only the members the app library calls.
package org.ajax4jsf.javascript;

public class ScriptUtils {

	private ScriptUtils() {
	}

	/**
	 * Appends the value as a double quoted JavaScript string; null appends null.
	 */
	public static void addEncodedString(StringBuffer buffer, Object value) {
		if (value == null) {
			buffer.append("null");
			return;
		}
		String s = value.toString();
		buffer.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': buffer.append("\\\\"); break;
			case '"': buffer.append("\\\""); break;
			case '\n': buffer.append("\\n"); break;
			case '\r': buffer.append("\\r"); break;
			case '\t': buffer.append("\\t"); break;
			case '/':
				buffer.append(i > 0 && s.charAt(i - 1) == '<' ? "\\/" : "/");
				break;
			default: buffer.append(c);
			}
		}
		buffer.append('"');
	}
}
