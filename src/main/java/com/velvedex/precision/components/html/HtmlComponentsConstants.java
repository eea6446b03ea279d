/*
 * Shared string constants for page titles, resource directories, form names and script-call
 * tokens; HtmlHeader implements this interface so it can use them unqualified, and tree nodes read
 * the tree image directory from it.
 */
package com.velvedex.precision.components.html;

/**
 * HtmlComponentsConstants is an interface to encapsulate some useful constants.
 * 
 */
public interface HtmlComponentsConstants
{
  public static final String DEFAULT_TITLE        = "NETCOOL";
  public static final String DEFAULT_CONTEXT      = "";
  public static final String SCRIPTS_DIR          = "scripts";
  public static final String STYLES_DIR           = "styles";
  public static final String HTML_DIR            = "html";
  public static final String HELP_FILE_DIR        = "html/help";
  public static final String IMAGE_DIR            = "styles/images";
  /**
   * DefaultHtmlTreeNode appends this to its context path, so context "/app" gives the image path
   * "/app/styles/images/tree/".
   */
  public static final String TREE_IMAGE_DIR       = "styles/images/tree";
  public static final String FORM_NAME            = "mainForm";
  public static final String TOOLBAR_FORM_NAME    = "toolbarForm";
  public static final String SPACER               = "spacer.png";
  /**
   * These three tokens wrap call arguments, so "f" + "('" + "a" + "','" + "b" + "')" yields
   * f('a','b').
   */
  public static final String FUNCTION_BEGIN_TOKEN = "('";
  public static final String FUNCTION_PARAMETER_DIV_TOKEN = "','";
  public static final String FUNCTION_END_TOKEN   = "')";

  public static final String NC_ATTRIB_CLASS      = "ncattribclass";
 
}
