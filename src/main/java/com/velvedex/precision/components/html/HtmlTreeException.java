package com.velvedex.precision.components.html;

/**
 * Raised when the HTML tree cannot be built; the code tells where it failed.
 */
public class HtmlTreeException extends Exception
{
	private final int m_Code;

	public HtmlTreeException(String msg, int code)
	{
		super(msg);
		m_Code = code;
	}
}
