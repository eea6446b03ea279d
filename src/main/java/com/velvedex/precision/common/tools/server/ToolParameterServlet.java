/*
 * Resolves a tool's parameter values for one or more network entities and sends them back as a
 * Java-serialized Map. doGet validates the request, loads each entity through the database DAO,
 * looks up the tool and dispatches by tool kind to getURLParameters, getCommandElements or
 * getActionToolParameters. When no tool is returned but a product is given, it instead looks up
 * host and token data for that product and menu tool. Each builder calls evaluateParameter once
 * per parameter, which takes the value from the domain's data source, a request cookie, per-entity
 * column data or the parameter's own value type. Any exception is logged and answered with status
 * 500 if the response is not yet committed.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ToolParameterBean;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAO;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAOProvider;
import com.velvedex.precision.common.dblayer.NcimEntity;
import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.ActionTool;
import com.velvedex.precision.common.tools.elements.ActionToolActionParameter;
import com.velvedex.precision.common.tools.elements.LocalTool;
import com.velvedex.precision.common.tools.elements.LocalToolCommand;
import com.velvedex.precision.common.tools.elements.LocalToolCommandElement;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.ToolParameter;
import com.velvedex.precision.common.tools.elements.URLTool;
import com.velvedex.precision.common.tools.elements.URLToolURLParameter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ToolParameterServlet
  extends HttpServlet
  implements ToolConstants
{
  /**
   * Used only in doGet's catch block to record failed requests.
   */
  private static final Logger LOG = LogMaster.logger(ToolParameterServlet.class);
  
  public ToolParameterServlet() {}
  
  // Evaluates the parameters of the requested tool for the given entities and
  // writes them back as a serialized map.
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    List entityList = null;
    NcimEntity entityInfo = null;
    DomainBean domainInfo = null;
    NcimDatabaseDAO databaseDAO = null;
    // Overwritten on each pass of the entity loop, so afterwards it holds the last id in the
    // request (for entityId=5&entityId=9 it is 9); the domain lookup and the product lookup both
    // use only that id.
    int entityId = -1;
    Map evaluatedParameters = null;
    Tool tool = null;
    try
    {
      String toolId = request.getParameter("toolId");
      String[] entities = request.getParameterValues("entityId");
      String platform = request.getParameter("platform");
      String product = request.getParameter("product");
      String menuToolName = request.getParameter("menuToolName");
      // The request is rejected only when both toolId and product are missing or empty; either one
      // is enough. The thrown exception is caught below, so the caller receives a 500 rather than
      // a stack trace.
      if (((toolId == null) || (toolId.equals(""))) && ((product == null) || (product.equals(""))))
      {
        throw new NullPointerException("Servlet called without a 'toolId' or 'product' parameter, ignoring.");
      }
      if ((entities == null) || (entities.length < 1)) {
        throw new NullPointerException("Servlet called without a 'entityId' parameter, ignoring.");
      }
      databaseDAO = NcimDatabaseDAOProvider.getNcimDatabaseDAO();
      
      entityList = new ArrayList();
      for (int i = 0; i < entities.length; i++)
      {
        // A non-numeric id throws NumberFormatException, which lands in the same catch and yields
        // a 500.
        entityId = new Integer(entities[i]).intValue();
        entityInfo = databaseDAO.getEntity(entityId);
        entityList.add(entityInfo);
      }
      domainInfo = DomainDAO.getInstance().getDomainDetailsFromEntityId(entityId);
      
      tool = ToolServer.getInstance().getTool(toolId);
      if (tool != null)
      {
        // A tool of any other kind leaves evaluatedParameters null, and null is then what gets
        // serialized.
        if ((tool instanceof URLTool)) {
          evaluatedParameters = getURLParameters((URLTool)tool, entityList, domainInfo, databaseDAO, request);
        } else if ((tool instanceof LocalTool)) {
          evaluatedParameters = getCommandElements((LocalTool)tool, entityList, domainInfo, databaseDAO, platform, request);
        } else if ((tool instanceof ActionTool)) {
          evaluatedParameters = getActionToolParameters((ActionTool)tool, entityList, domainInfo, databaseDAO, request);
        }
      }
      else if (product != null)
      {
        // The product path needs a menu tool name; the resulting map has the keys URL and
        // sourceToken, or no keys at all when the DAO returns no bean.
        if ((menuToolName == null) || (menuToolName.equals("")))
        {
          throw new NullPointerException("Servlet called with a 'product' parameter, but 'menuToolName' parameter is missing or empty - ignoring.");
        }
        ToolParameterBean tpb = databaseDAO.getLICDataByEntityId(entityId, product, menuToolName);
        evaluatedParameters = new LinkedHashMap();
        if (tpb != null)
        {
          evaluatedParameters.put("URL", tpb.getTargetHostPort());
          evaluatedParameters.put("sourceToken", tpb.getSourceToken());
        }
      }
      // The client must read the body with Java deserialization. If the tool was null and product
      // was also null, a serialized null is written.
      ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
      out.writeObject(evaluatedParameters);
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "HNMXB0046W=Unable to evaluate tool parameter request.", e);
      e.printStackTrace();
      // Once the object stream has written data the response may already be committed, and
      // sendError would then fail, so it is only attempted before that point.
      if (!response.isCommitted())
      {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    }
  }
  
  /**
   * POST is handled exactly like GET, so parameters may arrive in either form.
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    doGet(request, response);
  }
  
  /**
   * Builds a map keyed by URL parameter name. An NCIM parameter evaluated for more than one entity
   * stores a List of strings; any other parameter stores just its first value. LIC parameters add
   * the fixed keys targetHostPort and sourceToken instead of their own name.
   */
  private Map getURLParameters(URLTool tool, List ncimEntityList, DomainBean domainInfo, NcimDatabaseDAO databaseDAO, HttpServletRequest request)
  {
    LinkedHashMap parameters = new LinkedHashMap();
    List entityNames = null;
    String key = null;
    String[] value = null;
    List params = tool.getURL().getParameters();
    if (params != null)
    {
      for (int i = 0; i < params.size(); i++)
      {
        URLToolURLParameter param = (URLToolURLParameter)params.get(i);
        key = param.getName();
        if (!param.isLIC())
        {
          value = evaluateParameter(param, ncimEntityList, domainInfo, databaseDAO, request);
          // With two entities an NCIM parameter yields ["a","b"] and is stored as a list; with one
          // entity it yields ["a"] and is stored as the string "a".
          if ((param.isNcim()) && (value != null) && (value.length > 1))
          {
            entityNames = new ArrayList();
            String entityName = null;
            for (int k = 0; k < value.length; k++)
            {
              entityName = value[k];
              entityNames.add(entityName);
            }
            parameters.put(key, entityNames);
          }
          else if ((value != null) && (value.length > 0))
          {
            parameters.put(key, value[0]);
          }
        }
        else
        {
          // Each entity that has LIC data overwrites the same two keys, so the last such entity in
          // the list decides the values.
          for (int j = 0; j < ncimEntityList.size(); j++)
          {
            NcimEntity entityInfo = (NcimEntity)ncimEntityList.get(j);
            ToolParameterBean tpb = evaluateLIC(entityInfo, databaseDAO, param.getProduct(), param.getMenuToolName(), param.getRunOnMainNode());
            if (tpb != null)
            {
              parameters.put("targetHostPort", tpb.getTargetHostPort());
              parameters.put("sourceToken", tpb.getSourceToken());
            }
          }
        }
      }
    }
    else if (tool.getURL().isLIC())
    {
      // Reached only when the URL has no parameter list but is itself marked LIC; here the lookup
      // always uses the entity's own id, never its main node.
      for (int j = 0; j < ncimEntityList.size(); j++)
      {
        NcimEntity entityInfo = (NcimEntity)ncimEntityList.get(j);
        ToolParameterBean tpb = evaluateLIC(entityInfo, databaseDAO, tool.getURL().getProduct(), tool.getURL().getMenuToolName(), false);
        if (tpb != null)
        {
          parameters.put("targetHostPort", tpb.getTargetHostPort());
          parameters.put("sourceToken", tpb.getSourceToken());
        }
      }
    }
    return parameters;
  }
  
  /**
   * Returns the command's elements keyed "0", "1", ... in element order, and the LinkedHashMap
   * keeps that order for the reader. Only the five platform names tested here select a command;
   * any other or missing platform gives an empty map.
   */
  private Map getCommandElements(LocalTool tool, List ncimEntityList, DomainBean domainInfo, NcimDatabaseDAO databaseDAO, String platform, HttpServletRequest request)
  {
    LinkedHashMap elements = new LinkedHashMap();
    LocalToolCommand localCommand = null;
    if ("Windows".equals(platform)) {
      localCommand = tool.getCommand("Windows");
    } else if ("Solaris".equals(platform)) {
      localCommand = tool.getCommand("Solaris");
    } else if ("Linux".equals(platform)) {
      localCommand = tool.getCommand("Linux");
    } else if ("HPUX".equals(platform)) {
      localCommand = tool.getCommand("HPUX");
    } else if ("AIX".equals(platform)) {
      localCommand = tool.getCommand("AIX");
    }
    List params = (localCommand != null) ? localCommand.getElements() : null;
    if (params != null) {
      for (int i = 0; i < params.size(); i++)
      {
        LocalToolCommandElement element = (LocalToolCommandElement)params.get(i);
        
        String[] evaluatedParams = evaluateParameter(element, ncimEntityList, domainInfo, databaseDAO, request);
        
        String evaluated = null;
        if ((evaluatedParams != null) && (evaluatedParams.length > 0)) {
          evaluated = evaluatedParams[0];
        }
        // Unless the element asks for no trailing space a space is appended, so "host" becomes
        // "host "; by Java string concatenation a null value becomes the text "null " in that
        // case.
        if (!element.getNoTrailingSpace()) {
          evaluated = evaluated + " ";
        }
        elements.put(new Integer(i).toString(), evaluated);
      }
    }
    return elements;
  }
  
  /**
   * Same key and value shapes as getURLParameters (a List for a multi-entity NCIM value, otherwise
   * the first string), but without any LIC handling.
   */
  private Map getActionToolParameters(ActionTool tool, List ncimEntityList, DomainBean domainInfo, NcimDatabaseDAO databaseDAO, HttpServletRequest request)
  {
    LinkedHashMap parameters = new LinkedHashMap();
    List actionParameterList = tool.getAction().getParameters();
    int parameterSize = (actionParameterList != null) ? actionParameterList.size() : 0;
    List entityNames = null;
    String key = null;
    String[] value = null;
    if (actionParameterList != null) {
      for (int i = 0; i < parameterSize; i++)
      {
        ActionToolActionParameter actionParameter = (ActionToolActionParameter)actionParameterList.get(i);
        key = actionParameter.getName();
        value = evaluateParameter(actionParameter, ncimEntityList, domainInfo, databaseDAO, request);
        if ((actionParameter.isNcim()) && (value != null) && (value.length > 1))
        {
          entityNames = new ArrayList();
          String entityName = null;
          for (int k = 0; k < value.length; k++)
          {
            entityName = value[k];
            entityNames.add(entityName);
          }
          parameters.put(key, entityNames);
        }
        else if ((value != null) && (value.length > 0))
        {
          parameters.put(key, value[0]);
        }
      }
    }
    return parameters;
  }
  
  /**
   * Sources are tried in a fixed order: data source, then cookie, then NCIM, then the parameter's
   * value type. Every source gives a one-element array except NCIM, which gives one entry per
   * entity in list order, so an empty entity list gives an empty array there.
   */
  private String[] evaluateParameter(ToolParameter param, List ncimEntityList, DomainBean domainInfo, NcimDatabaseDAO databaseDAO, HttpServletRequest request)
  {
    String paramValue = null;
    List ncimEntities = null;
    String[] parameters = null;
    if (param.isWebtopDataSource()) {
      paramValue = evaluateWebtopDataSource(domainInfo);
    } else if (param.isCookie()) {
      paramValue = evaluateCookie(param.getCookieName(), request);
    } else {
      if (param.isNcim())
      {
        ncimEntities = new ArrayList();
        for (int i = 0; i < ncimEntityList.size(); i++)
        {
          NcimEntity entityInfo = (NcimEntity)ncimEntityList.get(i);
          String entityDetails = evaluateNcim(entityInfo, databaseDAO, param.getTable(), param.getColumn(), param.getRunOnMainNode());
          
          ncimEntities.add(entityDetails);
        }
        parameters = (String[])ncimEntities.toArray(new String[ncimEntities.size()]);
        return parameters;
      }
      paramValue = param.getValueType();
    }
    
    parameters = new String[1];
    parameters[0] = paramValue;
    return parameters;
  }
  
  /**
   * Returns the value of the first cookie whose name matches, or an empty string when the request
   * has no cookies or none match.
   */
  private String evaluateCookie(String cookieName, HttpServletRequest request)
  {
    String cookieValue = "";
    Cookie[] cookies = request.getCookies();
    if (cookies != null) {
      for (int i = 0; i < cookies.length; i++)
      {
        Cookie c = cookies[i];
        if (c.getName().equals(cookieName))
        {
          cookieValue = c.getValue();
          break;
        }
      }
    }
    return cookieValue;
  }
  
  /**
   * With no entity the id stays -1 and is still passed to the DAO; runOnMainNode switches the
   * lookup to the entity's main node.
   */
  private ToolParameterBean evaluateLIC(NcimEntity entityInfo, NcimDatabaseDAO databaseDAO, String product, String menuToolName, boolean runOnMainNode)
  {
    int entity = -1;
    if (entityInfo != null) {
      if (runOnMainNode) {
        entity = entityInfo.getMainNodeEntityId();
      } else {
        entity = entityInfo.getEntityId();
      }
    }
    return databaseDAO.getLICDataByEntityId(entity, product, menuToolName);
  }
  
  /**
   * Chooses the entity or its main node the same way as evaluateLIC, then converts the column
   * value with toString; a null from the DAO becomes an empty string.
   */
  private String evaluateNcim(NcimEntity entityInfo, NcimDatabaseDAO databaseDAO, String table, String column, boolean runOnMainNode)
  {
    String sRet = "";
    int entity = -1;
    Object columnData = null;
    if (entityInfo != null) {
      if (runOnMainNode) {
        entity = entityInfo.getMainNodeEntityId();
      } else {
        entity = entityInfo.getEntityId();
      }
    }
    columnData = databaseDAO.getColumnDataByEntityId(entity, table, column);
    if (columnData != null) {
      sRet = columnData.toString();
    }
    return sRet;
  }
  
  /**
   * An empty string stands for a missing domain, so callers never receive null from this path
   * unless the bean itself returns null.
   */
  private String evaluateWebtopDataSource(DomainBean domainInfo)
  {
    String datasource = "";
    if (domainInfo != null) {
      datasource = domainInfo.getWebtopDataSource();
    }
    return datasource;
  }
}
