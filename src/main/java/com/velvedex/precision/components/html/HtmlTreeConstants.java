package com.velvedex.precision.components.html;

/**
 * Marker for the HTML tree classes; the request parameter names and values they use
 * (generate, code, branch, frames, submenu_id, data, status, dataStatus) are written inline.
 */
public interface HtmlTreeConstants
{
}
