package com.velvedex.precision.components.html;

/**
 * Raised when the HTML tree cannot be built. The callers number each failure (code); nothing
 * reads the number back.
 */
public class HtmlTreeException extends Exception
{
	public HtmlTreeException(String msg, int code)
	{
		super(msg);
	}
}
