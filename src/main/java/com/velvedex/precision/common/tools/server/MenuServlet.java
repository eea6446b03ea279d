package com.velvedex.precision.common.tools.server;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.PrecisionResourceBundle;
import com.velvedex.precision.common.tools.elements.Element;
import com.velvedex.precision.common.tools.elements.Menu;
import com.velvedex.precision.common.tools.elements.Tool;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns the requested menu as a Java-serialized object, filtered by the caller's security and
 * with localised labels.
 */
public class MenuServlet extends HttpServlet
{

  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    String id = request.getParameter("id");
    String clientLocaleLanguage = request.getParameter("clientLocaleLang");
    String clientLocaleCountry = request.getParameter("clientLocaleCount");
    // Both locale parameters are required, because the Locale constructor throws
    // NullPointerException on null.
    Locale locale = new Locale(clientLocaleLanguage, clientLocaleCountry);
    Menu menu = null;

    try
    {
      menu = MenuServer.getInstance().getMenu(id,
        new JAASSecurityChecker(request));
    }
    catch (Exception e)
    {
      // On failure the menu stays null; localisation is skipped but the null menu is still written.
      e.printStackTrace();
    }
    if (menu != null)
    {
      this.localiseLabels(locale, menu);
    }
    ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
    out.writeObject(menu);
  }

  /**
   * @exception IOException
   * @exception ServletException
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    doGet(request, response);
  }

  /**
   * This method takes in a locale and Menu object and uses them to fill out the label
   * attributes for both the menus and tools inside the Menu object
   * @param locale the locale to use for the labels
   * @param menu  the menu object to adjust the labels in
   */
  public void localiseLabels(Locale locale, Menu menu)
  {
    // Bundles are read from <configuration home>/locale/ncp_tools and ncp_menus for the client's
    // locale.
    PrecisionResourceBundle toolBundle = this.getResourceBundle(locale, "ncp_tools");
    PrecisionResourceBundle menuBundle = this.getResourceBundle(locale, "ncp_menus");
    if (toolBundle != null || menuBundle != null)
    {
      this.setLocalisedLabels(menu, toolBundle, menuBundle);
    }
  }

  /**
   * This method uses the bundles to read in the labels and set them in the
   * menu and its tools
   * @param menu  the menu to set the labels in
   * @param toolBundle the bundle to use to set the tools labels
   * @param menuBundle the bundle to use to set the menu labels
   */
  public void setLocalisedLabels(Menu menu, PrecisionResourceBundle toolBundle,
    PrecisionResourceBundle menuBundle)
  {
    // Walks the menu tree recursively. Menus take labels from the menu bundle and tools from the
    // tool bundle, looked up by each element's key with the current label passed as default.
    // Separators are left alone.
    menu.setLabel(menuBundle.getString(menu.getKey(), menu.getLabel()));
    Iterator i = menu.elements();
    while (i.hasNext())
    {
      Element element = (Element)i.next();
      if (element instanceof Menu)
      {
        setLocalisedLabels((Menu)element, toolBundle, menuBundle);
      }
      else if (element instanceof Tool)
      {
        ((Tool)element).setLabel(toolBundle.getString(((Tool)element).getKey(),
          ((Tool)element).getLabel()));
      }
    }
  }

  /**
   * Creates the resource bundle for the locale provided from the given file in
   * the locale directory of the configuration home directory.
   *
   * @param locale the locale to return the bundle for.
   * @param file the name of the bundle file
   * @return PrecisionResourceBundle
   */
  public PrecisionResourceBundle getResourceBundle(Locale locale, String file)
  {
    PrecisionResourceBundle bundle = null;
    String configHome = PrecisionConfigStore.getInstance().getConfigurationHome();
    // The path is the configuration home plus "/locale/" plus the bundle name, e.g.
    // "<home>/locale/ncp_menus".
    bundle = new PrecisionResourceBundle(configHome +
                                         "/locale/" +
                                         file, locale);

    return bundle;
  }

}
