/*
 * Stand-in for the RichFaces/prototype client library: only the two functions
 * the component scripts call, $(id) and String.prototype.evalJSON.
 */
function $(element) {
	return typeof element == "string" ? document.getElementById(element) : element;
}

String.prototype.evalJSON = function (sanitize) {
	var text = String(this), bare;
	if (window.JSON && window.JSON.parse) {
		return window.JSON.parse(text);
	}
	// Without strings, JSON may only hold punctuation, numbers, true, false and null.
	bare = text.replace(/\\./g, "@").replace(/"[^"\\\n\r]*"/g, "0");
	if (sanitize && !/^[\s\[\]{}:,0-9eE.+\-truefalsn]*$/.test(bare)) {
		throw new SyntaxError("Badly formed JSON string: " + text);
	}
	return eval("(" + text + ")");
};
