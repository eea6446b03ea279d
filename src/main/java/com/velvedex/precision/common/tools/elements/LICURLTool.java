/*
 * URL tool that also records the product, the menu tool name and the page of a launch-in-context
 * target.
 */
package com.velvedex.precision.common.tools.elements;

public class LICURLTool extends URLTool {

	public LICURLTool(String id, String key, String label) {
		super(id, key, label);	
	
	}
	
	private String m_Product = null;	
	private String m_MenuToolName = null;		
	private String m_Page = null;	
	
	public String getProduct() {
		return m_Product;
	}

	public void setProduct(String product) {
		this.m_Product = product;
	}

	public String getMenuToolName() {
		return m_MenuToolName;
	}

	public void setMenuToolName(String menuToolName) {
		this.m_MenuToolName = menuToolName;
	}

	public String getPage() {
		return m_Page;
	}

	public void setPage(String page) {
		this.m_Page = page;
	}
	
	/**
	 * Valid only when the product and the menu tool name are both non-null and non-empty; the page
	 * is not checked.
	 */
	public boolean isValid() {
		return (getProduct() != null && !getProduct().equals("") && getMenuToolName() != null && !getMenuToolName().equals(""));
	}	
}
