/*
 * json.js - client side of the SelectOneMenuJSON component.
 *
 * Fills a <select> from a JSON list of entries {"id":..,"nombre":..,"lista":[..]}:
 * an empty option (value "-1") first, then one option per entry (value = id,
 * text = nombre), preselecting the option equal to the select's "lastvalue"
 * attribute. A child select (rendered with a parent) takes its entries from the
 * "lista" of the entry chosen in the parent; choosing another parent option
 * refills the child and cascades down to grandchildren.
 *
 *   new _JSONToSelectItems({"select": sel}, null, jsonList);       // top select
 *   new _JSONToSelectItems({"select": sel}, null, null, parentCtl); // child select
 *
 * The child's script sets parentCtl.dest.select to the child select, so
 * dest.select names the child to refresh, while this.select is always the
 * controller's own select.
 */
function _JSONToSelectItems(dest, unused, json, parentController) {
	var chosen;
	this.dest = dest;
	this.select = dest.select;
	this.parent = parentController || null;
	this.select.jsonController = this;
	if (!json && this.parent) {
		chosen = this.parent.getSelected();
		json = chosen ? chosen.lista : null;
	}
	this.load(json, this.select.getAttribute("lastvalue"));
	this.listen();
}

/* Replaces the options with "-1" plus the given entries; selects value if present. */
_JSONToSelectItems.prototype.load = function (entries, value) {
	var select = this.select, i;
	this.items = entries || [];
	while (select.firstChild) {
		select.removeChild(select.firstChild);
	}
	this.addOption("-1", "");
	select.selectedIndex = 0;
	for (i = 0; i < this.items.length; i++) {
		this.addOption(this.items[i].id, this.items[i].nombre);
		if (value != null && String(this.items[i].id) == String(value)) {
			select.selectedIndex = i + 1;
		}
	}
};

_JSONToSelectItems.prototype.addOption = function (value, text) {
	var option = document.createElement("option");
	option.value = value;
	option.appendChild(document.createTextNode(text));
	this.select.appendChild(option);
};

/* The entry of the chosen option, or null for the empty option. */
_JSONToSelectItems.prototype.getSelected = function () {
	var index = this.select.selectedIndex;
	return index > 0 ? (this.items[index - 1] || null) : null;
};

/* Refills the child select (if any) from the chosen entry, and so on downwards. */
_JSONToSelectItems.prototype.cascade = function () {
	var child = this.dest.select, controller, chosen;
	if (!child || child === this.select || !child.jsonController) {
		return;
	}
	controller = child.jsonController;
	chosen = this.getSelected();
	controller.load(chosen ? chosen.lista : null, null);
	controller.cascade();
};

/* Runs the cascade on change, keeping any onchange handler already present. */
_JSONToSelectItems.prototype.listen = function () {
	var self = this, previous = this.select.onchange;
	this.select.onchange = function (event) {
		self.cascade();
		if (previous) {
			return previous.call(this, event || window.event);
		}
	};
};
