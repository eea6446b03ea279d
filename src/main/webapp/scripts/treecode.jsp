<%@ page contentType="text/javascript; charset=UTF-8" %>
/*
 * The client side of the HTML tree (HtmlTreeCodeFrame writes the calls). The code frame builds
 * the menu with MTMenu/MTMenuItem and, on load, MTMStartMenu draws it into the frame named by
 * MTMenuFrame. Which branches are open is kept in the hidden frame named by MTMCacheFrame, so it
 * outlives the code frame: opening a dynamic submenu loads its URL
 * (...?generate=branch&submenu_id=<id>) into the code frame, which draws the tree again with
 * that branch open. With MTMTreeRefreshRate > 0 the code frame reloads itself every so many
 * seconds (...?generate=code).
 */
var MTMReady = false;
var MTMItems = [];
var MTMTimer = null;

function MTMenu()
{
	this.items = [];
}
MTMenu.prototype.addItem = function(item)
{
	this.items[this.items.length] = item;
};

function MTMenuItem(id, text, url, target, tooltip, icon, imgPath, iconW, iconH, statW, statH, selected)
{
	this.id = id;
	this.text = MTMDecode(text);
	this.url = url;
	this.target = target;
	this.tooltip = MTMDecode(tooltip);
	this.icon = icon;
	this.imgPath = imgPath;
	this.iconW = iconW;
	this.iconH = iconH;
	this.statW = statW;
	this.statH = statH;
	this.selected = selected;
	this.submenu = null;
	this.expanded = false;
	this.stats = [];
}
MTMenuItem.prototype.makeSubmenu = function(menu, expanded, closedIcon, openedIcon, dynamicUrl)
{
	this.submenu = menu;
	this.expanded = expanded;
	this.closedIcon = closedIcon;
	this.openedIcon = openedIcon;
	this.dynamicUrl = dynamicUrl ? dynamicUrl : "";
};
MTMenuItem.prototype.addStatus = function(stat, link, target)
{
	this.stats[this.stats.length] = new MTMRootStat(stat, link, target);
};

/* The column headings, status icons and root statuses: lists of plain records. */
function MTMList()
{
	this.items = [];
}
MTMList.prototype.addItem = MTMenu.prototype.addItem;
var MTMColMetaDataList = MTMList;
var MTMStatusIconList = MTMList;
var MTMRootStatList = MTMList;

function MTMColMetaData(heading, width)
{
	this.heading = heading;
	this.width = width;
}
function MTMStatusIcon(key, file)
{
	this.key = key;
	this.file = file;
}
function MTMRootStat(stat, link, target)
{
	this.stat = stat;
	this.link = link ? link : "";
	this.target = target ? target : "";
}

/* Text and tooltips come URL-encoded (spaces as '+'). */
function MTMDecode(text)
{
	if (text == null) return "";
	try
	{
		return decodeURIComponent(String(text).replace(/\+/g, " "));
	}
	catch (e)
	{
		return String(text);
	}
}

function MTMAttr(text)
{
	return String(text).replace(/&/g, "&amp;").replace(/"/g, "&quot;").replace(/</g, "&lt;").replace(/>/g, "&gt;");
}

/* The open/closed state of the branches, kept in the cache frame. */
function MTMState()
{
	var cache = parent.frames[MTMCacheFrame];
	if (!cache) cache = window;
	if (!cache.MTMTreeState) cache.MTMTreeState = { open: {}, rootOpen: null };
	return cache.MTMTreeState;
}

function MTMStartMenu()
{
	if (!MTMReady) return;
	var state = MTMState();
	if (state.rootOpen == null) state.rootOpen = MTMShowStaticExpanded;
	MTMDraw();
	if (MTMTreeRefreshRate > 0)
		MTMTimer = setTimeout(MTMRefresh, MTMTreeRefreshRate * 1000);
}

function MTMEndMenu()
{
	if (MTMTimer != null) clearTimeout(MTMTimer);
	MTMTimer = null;
}

/* The URL of the whole tree's code: this frame's URL with generate=code. */
function MTMCodeUrl()
{
	var url = String(self.location.href).replace(/#.*$/, "");
	url = url.replace(/([?&])submenu_id=[^&]*&?/, "$1").replace(/[?&]$/, "");
	if (/[?&]generate=[^&]*/.test(url))
		return url.replace(/([?&])generate=[^&]*/, "$1generate=code");
	return url + (url.indexOf("?") > 0 ? "&" : "?") + "generate=code";
}

function MTMRefresh()
{
	MTMTimer = null;
	self.location.replace(MTMCodeUrl());
}

function MTMToggle(index)
{
	var item = MTMItems[index];
	var state = MTMState();
	if (index < 0)
	{
		state.rootOpen = !state.rootOpen;
		MTMDraw();
		return false;
	}
	var open = !item.expanded;
	state.open[item.id] = open;
	if (open && item.dynamicUrl)
	{
		// the branch comes from the server; the new code draws it open
		MTMEndMenu();
		self.location.replace(item.dynamicUrl);
		return false;
	}
	if (open && MTMSubsAutoClose)
	{
		for (var i = 0; i < MTMItems.length; i++)
			if (MTMItems[i].parentMenu == item.parentMenu && MTMItems[i] != item && MTMItems[i].submenu)
				state.open[MTMItems[i].id] = false;
	}
	MTMDraw();
	return false;
}

/* A click on an item's text: a submenu opens as well (MTMEmulateWE), unless a box was clicked. */
function MTMItemClick(index, evt)
{
	var target = evt ? (evt.target || evt.srcElement) : null;
	if (target && target.tagName == "INPUT") return true;
	if (MTMEmulateWE && MTMItems[index].submenu && !MTMItems[index].expanded)
		setTimeout(function() { MTMToggle(index); }, 0);
	return true;
}

function MTMRootClick()
{
	if (MTMReloadOnRoot && MTMReloadRootUrl)
	{
		MTMState().rootOpen = true;
		MTMEndMenu();
		setTimeout(function() { self.location.replace(MTMReloadRootUrl); }, 0);
	}
	return MTMCustomRootUrl ? true : false;
}

function MTMStatusCells(stats, statW, statH)
{
	var html = "";
	var icons = {};
	if (typeof statIconList != "undefined" && statIconList)
		for (var i = 0; i < statIconList.items.length; i++)
			icons[statIconList.items[i].key] = statIconList.items[i].file;
	for (var c = 0; c < MTMNumAdditionalCols; c++)
	{
		var width = (typeof colMetaData != "undefined" && colMetaData && colMetaData.items[c]) ? colMetaData.items[c].width : 20;
		var cell = "";
		var s = stats ? stats[c] : null;
		if (s)
		{
			if (icons[s.stat])
				cell = "<img class=\"MTMStatus MTMStatus_" + MTMAttr(s.stat) + "\" src=\"" + MTMAttr(MTMenuImageDirectory + icons[s.stat])
					+ "\" width=\"" + statW + "\" height=\"" + statH + "\" alt=\"" + MTMAttr(s.stat) + "\" title=\"" + MTMAttr(s.stat) + "\">";
			else
				cell = MTMAttr(s.stat);
			if (s.link)
				cell = "<a href=\"" + MTMAttr(s.link) + "\"" + (s.target ? " target=\"" + MTMAttr(s.target) + "\"" : "") + ">" + cell + "</a>";
		}
		html += "<td class=\"MTMStatusCell\" width=\"" + width + "\">" + cell + "</td>";
	}
	return html;
}

/* One row per visible item; bars is the list of ancestor levels that still have items below. */
function MTMDrawMenu(menu, bars, state)
{
	var html = "";
	for (var i = 0; i < menu.items.length; i++)
	{
		var item = menu.items[i];
		var index = MTMItems.length;
		var last = (i == menu.items.length - 1);
		MTMItems[index] = item;
		item.parentMenu = menu;
		if (item.submenu && state.open[item.id] != null) item.expanded = state.open[item.id];

		html += "<tr class=\"MTMRow" + (item.selected ? " MTMSelected" : "") + "\"><td class=\"MTMItemCell\" nowrap>";
		for (var b = 0; b < bars.length; b++)
			html += "<span class=\"MTMIndent" + (bars[b] && MTMShowNodeRelationLines ? " MTMBar" : "") + "\"></span>";
		html += "<span class=\"MTMIndent" + (MTMShowNodeRelationLines ? (last ? " MTMCorner" : " MTMTee") : "") + "\"></span>";
		if (item.submenu)
			html += "<a class=\"MTMExpander\" href=\"#\" onclick=\"return parent.frames['code'].MTMToggle(" + index + ");\">"
				+ (item.expanded ? "&minus;" : "+") + "</a>";
		else
			html += "<span class=\"MTMExpander\"></span>";

		var icon = item.icon;
		if (item.submenu)
		{
			var folder = item.expanded ? item.openedIcon : item.closedIcon;
			if (folder) icon = folder;
		}
		if (icon)
			html += "<img class=\"MTMIcon\" src=\"" + MTMAttr(item.imgPath + icon) + "\" width=\"" + item.iconW + "\" height=\"" + item.iconH + "\" alt=\"\">";

		var title = (MTMUseToolTips && item.tooltip) ? " title=\"" + MTMAttr(item.tooltip) + "\"" : "";
		html += "<a class=\"MTMText\" id=\"" + MTMAttr(item.id) + "\"" + (item.url ? " href=\"" + MTMAttr(item.url) + "\"" : "")
			+ (item.target ? " target=\"" + MTMAttr(item.target) + "\"" : "") + title
			+ " onclick=\"return parent.frames['code'].MTMItemClick(" + index + ", event);\">" + item.text + "</a>";
		html += "</td>" + MTMStatusCells(item.stats, item.statW, item.statH) + "</tr>\n";

		if (item.submenu && item.expanded)
			html += MTMDrawMenu(item.submenu, bars.concat([!last]), state);
	}
	return html;
}

function MTMDraw()
{
	var win = parent.frames[MTMenuFrame];
	if (!win) return;
	var state = MTMState();
	var scrollX = win.pageXOffset || 0;
	var scrollY = win.pageYOffset || 0;
	MTMItems = [];

	var html = "<html><head><title>" + MTMAttr(document.title) + "</title>";
	if (MTMLinkedSS) html += "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + MTMAttr(MTMSSHREF) + "\">";
	html += "</head><body class=\"" + MTMAttr(MTMBodyCss) + "\"" + (MTMBackground ? " background=\"" + MTMAttr(MTMenuImageDirectory + MTMBackground) + "\"" : "") + ">";
	html += "<table class=\"MTMTable\" width=\"" + MTMTableWidth + "\" cellspacing=\"0\" cellpadding=\"0\">";

	if (MTMNumAdditionalCols > 0 && typeof colMetaData != "undefined" && colMetaData)
	{
		html += "<tr class=\"MTMHeading\"><th></th>";
		for (var c = 0; c < colMetaData.items.length; c++)
			html += "<th width=\"" + colMetaData.items[c].width + "\">" + MTMAttr(colMetaData.items[c].heading) + "</th>";
		html += "</tr>";
	}

	// the root
	var rootStats = (typeof rootStatList != "undefined" && rootStatList) ? rootStatList.items : null;
	var rootTitle = (MTMUseToolTips && MTMRootTooltip) ? " title=\"" + MTMAttr(MTMRootTooltip) + "\"" : "";
	html += "<tr class=\"MTMRow MTMRoot\"><td class=\"MTMItemCell\" nowrap>";
	html += "<a class=\"MTMExpander\" href=\"#\" onclick=\"return parent.frames['code'].MTMToggle(-1);\">" + (state.rootOpen ? "&minus;" : "+") + "</a>";
	if (MTMRootIcon)
		html += "<img class=\"MTMIcon\" src=\"" + MTMAttr(MTMenuImageDirectory + MTMRootIcon) + "\" alt=\"\">";
	html += "<a class=\"MTMText\"" + (MTMCustomRootUrl ? " href=\"" + MTMAttr(MTMCustomRootUrl) + "\"" : " href=\"#\"")
		+ (MTMRootTarget ? " target=\"" + MTMAttr(MTMRootTarget) + "\"" : "") + rootTitle
		+ " onclick=\"return parent.frames['code'].MTMRootClick();\">" + MTMenuText + "</a>";
	html += "</td>" + MTMStatusCells(rootStats, 14, 14) + "</tr>\n";

	if (state.rootOpen)
		html += MTMDrawMenu(menu, [], state);
	html += "</table></body></html>";

	var doc = win.document;
	doc.open();
	doc.write(html);
	doc.close();
	win.scrollTo(scrollX, scrollY);
}

/* Shows an error that the tree code sends URL-encoded. */
function popup_error(show, message)
{
	if (show) alert(MTMDecode(message));
}
