/*
 * Stand-in for the third-party bsn AutoSuggest script.
 *
 *   new bsn.AutoSuggest(inputId, {script: 'object',
 *       content: {"results": [{"id": "7", "value": "Label"}, ...]},
 *       callbackIdObj: hiddenInputId});
 *
 * On keyup shows, below the input, a div.autosuggest > ul > li list of the
 * entries whose label starts with the typed text (case-insensitive). Pressing
 * an entry writes its label into the input and its id into the hidden input;
 * changing the text clears the hidden input until an entry is chosen again.
 */
var bsn = window.bsn || {};

bsn.AutoSuggest = function (id, options) {
	var self = this;
	this.options = options || {};
	this.input = document.getElementById(id);
	this.hidden = document.getElementById(this.options.callbackIdObj);
	this.results = (this.options.content && this.options.content.results) || [];
	this.list = null;
	if (!this.input) {
		return;
	}
	this.lastText = this.input.value;
	this.input.setAttribute("autocomplete", "off");
	bsn.AutoSuggest.on(this.input, "keyup", function () { self.onKeyUp(); });
	bsn.AutoSuggest.on(this.input, "blur", function () { self.hide(); });
};

bsn.AutoSuggest.on = function (element, type, handler) {
	if (element.addEventListener) {
		element.addEventListener(type, handler, false);
	} else if (element.attachEvent) {
		element.attachEvent("on" + type, handler);
	}
};

bsn.AutoSuggest.prototype.onKeyUp = function () {
	var text = this.input.value;
	if (text == this.lastText) {
		return;
	}
	this.lastText = text;
	if (this.hidden) {
		this.hidden.value = "";
	}
	this.show(this.matches(text));
};

bsn.AutoSuggest.prototype.matches = function (text) {
	var found = [], prefix = text.toLowerCase(), i, label;
	if (prefix == "") {
		return found;
	}
	for (i = 0; i < this.results.length; i++) {
		label = String(this.results[i].value).toLowerCase();
		if (label.indexOf(prefix) == 0) {
			found.push(this.results[i]);
		}
	}
	return found;
};

bsn.AutoSuggest.prototype.show = function (entries) {
	var ul, i, x = 0, y = 0, element = this.input;
	this.hide();
	if (!entries.length) {
		return;
	}
	ul = document.createElement("ul");
	for (i = 0; i < entries.length; i++) {
		ul.appendChild(this.createItem(entries[i]));
	}
	while (element) {
		x += element.offsetLeft || 0;
		y += element.offsetTop || 0;
		element = element.offsetParent;
	}
	this.list = document.createElement("div");
	this.list.className = "autosuggest";
	this.list.style.position = "absolute";
	this.list.style.left = x + "px";
	this.list.style.top = (y + (this.input.offsetHeight || 0)) + "px";
	this.list.appendChild(ul);
	document.body.appendChild(this.list);
};

bsn.AutoSuggest.prototype.createItem = function (entry) {
	var self = this, li = document.createElement("li");
	li.appendChild(document.createTextNode(entry.value));
	li.onmousedown = function () {
		self.choose(entry);
		return false;
	};
	return li;
};

bsn.AutoSuggest.prototype.choose = function (entry) {
	this.input.value = entry.value;
	this.lastText = this.input.value;
	if (this.hidden) {
		this.hidden.value = entry.id;
	}
	this.hide();
};

bsn.AutoSuggest.prototype.hide = function () {
	if (this.list && this.list.parentNode) {
		this.list.parentNode.removeChild(this.list);
	}
	this.list = null;
};
