package com.velvedex.precision.components.html;

import org.apache.ecs.html.Head;
import org.apache.ecs.html.Link;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Title;

/**
 * This class generates a valid Head section 
 * (i.e. inside the <head></head> tags) for an HTML page.
 * <br>
 * To extend this class simply use <strong>super(title)</strong> to set the document's
 * title, then use the methods to add scripts and style sheets(*.css) to the document.
 * 
 */
public class HtmlHeader extends Head implements HtmlComponentsConstants
{
  /**
   * init adds this object, and setStyleSheet changes its href, so setStyleSheet repoints the link
   * that init created.
   */
  private Link link = new Link();
  private Script script = new Script();
  private String m_Context;


  public HtmlHeader()
  {
    this(DEFAULT_TITLE);
  }
  
  /**Constructor
   * @param title - the text to appear in the document's Title
   */
  public HtmlHeader(String title)
  {
    this(title, DEFAULT_CONTEXT);
  }
  
  
  /**Constructor
   * @param title - the text to appear in the document's Title
   * @param context - the context path for the application
   */
  public HtmlHeader(String title, String context)
  {
    // Must be set before init, which builds the default stylesheet href from it.
    m_Context = context;
    // Keyed as "title" so setPageTitle can remove it and put a new one in its place.
    addElement("title", new Title(title));
    init(); //set default link
  }
  

  /**
   * @return this header.
   */
  public HtmlHeader getHead()
  {
    return this;
  }
  
  /**This method creates a new script element and adds it to the header.
   * @param fileName, The file name of the script to add to this header.
   * @return this header. */
  public HtmlHeader addScript(String fileName)
  {
    Script newScript = new Script();
    newScript.setLanguage("JavaScript");
    // For example, context "/app" with "menu.js" gives "/app/scripts/menu.js".
    newScript.setSrc(m_Context + "/" + SCRIPTS_DIR + "/" + fileName);
    // Keyed by the file name given.
    addElement(fileName, newScript);
    return this;
  }

  
  /** Sets the style sheet to use on the document.
   * @param fileName - the name of the style sheet e.g. master.css
   */
  public HtmlHeader setStyleSheet(String fileName)
  {
    link.setHref(m_Context + "/" + STYLES_DIR + "/" + fileName);
    addElement(link);
    return this;
  }
  
  /**
   * Adds another style sheet link to the header.
   */
  public HtmlHeader addStyleSheet(String filename)
  {
    // Each call adds a new Link, unlike setStyleSheet, which reuses the default one.
    Link addlnk = new Link();
    addlnk.setRel("stylesheet");
    addlnk.setType("text/css");
    addlnk.setHref(m_Context + "/" + STYLES_DIR + "/" + filename);
    addElement(addlnk);
    return this;

  }
  /** Sets the title of the HTML document.
   * @param title - the text to appear in the document's Title
   */
  public HtmlHeader setPageTitle(String title)
  {
    // A null title leaves the current title in place.
    if(title != null)
    {
      removeElement("title");
      addElement("title", new Title(title));
    }
    return this;
  }
  
  private void init()
  {
    link.setRel("stylesheet");
    link.setType("text/css");
    link.setHref(m_Context + "/" + STYLES_DIR + "/" + "master.css");
    addElement(link);
  }

}
