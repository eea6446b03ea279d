package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.ToolParameterBean;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAO;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAOProvider;
import com.velvedex.precision.common.dblayer.NcimEntity;
import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.ContextAttribute;
import com.velvedex.precision.common.tools.elements.ContextValueTypeAttribute;
import com.velvedex.precision.common.tools.elements.Tool;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a tool's context-parameter request by writing one Java-serialized Map to the response.
 * Callers must read it with an ObjectInputStream.
 */
public class ContextParameterServlet extends HttpServlet implements ToolConstants
{
	private static final long serialVersionUID = -7896821281837566682L;

	private static final Logger LOG = LogMaster
		.logger(ContextParameterServlet.class);

	public ContextParameterServlet()
	{
		super();
	}

	/**
	 * @exception IOException
	 * @exception ServletException
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		List entityList = null;
		NcimEntity entityInfo = null;
		NcimDatabaseDAO databaseDAO = null;
    int entityId = -1;
		Map evaluatedParameters = null;
		Tool tool = null;

		try
		{
		  String toolId = request.getParameter("toolId");
			String[] entities = request.getParameterValues("entityId");
			String contextId = request.getParameter("contextId");

			// A missing parameter is signalled by throwing. The catch below logs it and answers with
			// an error status, so the response then carries no serialized object at all.
			if ((toolId == null) || toolId.equals(""))
			{
				throw new NullPointerException(
					"Servlet called without a toolId parameter, ignoring.");
			}

			if ((contextId == null) || contextId.equals(""))
			{
				throw new NullPointerException(
					"Servlet called without a contextId parameter, ignoring.");
			}

      if ((entities == null) || entities.length < 1)
      {
        throw new NullPointerException(
          "Servlet called without a entityId parameter, ignoring.");
      }

			// For an unknown toolId, evaluatedParameters stays null and a serialized null is
			// written.
			tool = ToolServer.getInstance().getTool(toolId);

			if (tool != null)
			{
        databaseDAO = NcimDatabaseDAOProvider.getNcimDatabaseDAO();
        entityList = new ArrayList();

        //Convert the entityIds to entity object and put it in a list
        for (int i=0; i < entities.length; i++)
        {
          // Each entityId must parse as an int. A non-numeric value throws NumberFormatException,
          // which skips the write entirely. Entities keep request order, and whatever getEntity
          // returns, null included, is added.
          entityId = new Integer(entities[i]).intValue();
          entityInfo = databaseDAO.getEntity(entityId);
          entityList.add(entityInfo);
        }

        //Handle the context parameters if any
				if (tool instanceof Tool)
				{
				  evaluatedParameters = getContextParameters(tool, contextId,
            entityList, databaseDAO);
				}
			}

			//Return the result
			ObjectOutputStream out = new ObjectOutputStream(response
				.getOutputStream());
			out.writeObject(evaluatedParameters);
		}
		catch (Exception e)
		{
			LOG.log(Level.WARNING, "HNMXB0041W=Unable to evaluate context parameter request.", e);
			if (!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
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
   * Handles the context attributes of a tool and returns the allowed value
   * for each matching context attribute in a Map.
   *
   * @param tool - Tool whose context parameters are to be retrieved
   * @param contextId - The id of the context
   * @param ncimEntityList - List of Ncim entities
   * @param databaseDAO - Database access object
   *
   * @return - A Map whose key is the id of the context attribute
   *   and the value is a String of the allowed value for that attribute
   */
  private Map getContextParameters(Tool tool, String contextId, List ncimEntityList,
    NcimDatabaseDAO databaseDAO)
  {
    // The result is insertion-ordered. Only attributes whose id equals contextId are added, so
    // attributes sharing that id overwrite one key and the last one wins.
    LinkedHashMap elements = new LinkedHashMap();
    Iterator i = tool.getContexts().iterator();

    ContextAttribute ca = null;

    while (i.hasNext())
    {
      ca = (ContextAttribute) i.next();

      if (contextId.equals(ca.getId()))
      {
        String[] evaluatedParams = evaluateParameter(ca, ncimEntityList, databaseDAO);
        String evaluated = null;

        // The key is stored even with no evaluated values, with a null value. Only the first value
        // is kept, so with several entities the rest are dropped.
        if (evaluatedParams != null && evaluatedParams.length > 0)
        {
          evaluated = evaluatedParams[0];//first will do
        }

        elements.put(ca.getId(), evaluated);
      }
    }

    return elements;
  }

  /**
   * Produces values in one of three ways. NCIM gives one string per entity, in entity order. LIC
   * gives one source token per entity that has LIC data, so it may return fewer values than
   * entities. Any other attribute gives its value type as a single value.
   */
  private String[] evaluateParameter(ContextAttribute param, List ncimEntityList,
    NcimDatabaseDAO databaseDAO)
  {
    String paramValue = null;
    List ncimEntities = null;
    String[] parameters = null;
    // Every context attribute reaching here must be a ContextValueTypeAttribute. Otherwise the
    // cast throws and doGet logs the failure.
    ContextValueTypeAttribute contextAttribute
      = (ContextValueTypeAttribute)param;

    if (contextAttribute.isNcim())
    {
      ncimEntities = new ArrayList();

      for (int i=0; i < ncimEntityList.size(); i++)
      {
        NcimEntity entityInfo = (NcimEntity) ncimEntityList.get(i);
        String entityDetails = evaluateNcim(entityInfo,
          databaseDAO, contextAttribute.getTable(), contextAttribute.getColumn());

        ncimEntities.add(entityDetails);
      }

      return (String[]) ncimEntities.toArray(
        new String[ncimEntities.size()]);
    }
    else if (contextAttribute.isLIC())
    {
      List<String> ne = new ArrayList<String>();

      for (int i=0; i<ncimEntityList.size(); i++)
      {
        NcimEntity entityInfo = (NcimEntity)ncimEntityList.get(i);
        ToolParameterBean tpb = evaluateLIC(entityInfo, databaseDAO,
          contextAttribute.getProduct(), contextAttribute.getMenuToolName());

        if (tpb != null)
        {
          ne.add(tpb.getSourceToken());
        }
      }

      return ne.toArray(new String[ne.size()]);
    }
    else
    {
      paramValue = contextAttribute.getValueType();

      parameters = new String[1];
      parameters[0] = paramValue;
    }

    return parameters;
  }


	/**
   * @param entityInfo
	 * @param databaseDAO
	 * @param table
	 * @param column
	 * @return the column data as a string, or an empty string if there is none
	 */
	private String evaluateNcim(NcimEntity entityInfo, NcimDatabaseDAO databaseDAO, String table, String column)
	{
		// An empty string, not null, is returned when the column has no data.
		String sRet="";
		int entity = -1;
		Object columnData = null;
		// A null entity is looked up with id -1.
		if (entityInfo != null)
		{
			entity = entityInfo.getEntityId();
		}
		columnData = databaseDAO.getColumnDataByEntityId(entity, table, column);
		if (columnData != null)
		{
			sRet = columnData.toString();
		}
    return sRet;
	}

  /**
   * @param entityInfo
   * @param databaseDAO
   * @param product
   * @param menuToolName
   *
   * @return the LIC data of the entity
   */
  private ToolParameterBean evaluateLIC(NcimEntity entityInfo, NcimDatabaseDAO databaseDAO, String product, String menuToolName)
  {
    // A null entity is looked up with id -1, as in evaluateNcim.
    int entity = -1;
    if (entityInfo != null)
    {
      entity = entityInfo.getEntityId();
    }

    return databaseDAO.getLICDataByEntityId(entity, product, menuToolName);
  }
}
