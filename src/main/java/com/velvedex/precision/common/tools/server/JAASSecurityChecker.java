/*
 * Decides whether the user behind the wrapped servlet request may use something, given collections
 * of allowed user names, group names and role names. It checks in a fixed order: the principal's
 * name against users, then that name's groups from the DCI security facade against groups, then
 * each role through the container's isUserInRole. It stops at the first match. Any exception, such
 * as a missing principal or a null collection, is printed and the method returns false.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nam.security.DCISecurityFactory;
import com.ibm.tivoli.nam.security.IDCISecurityFacade;
import com.velvedex.precision.common.tools.elements.SecurityChecker;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class JAASSecurityChecker implements SecurityChecker
{

  private HttpServletRequest m_Request = null;

  public JAASSecurityChecker(HttpServletRequest request)
  {
    m_Request = request;
  }

  /**
   * @see com.velvedex.precision.common.tools.elements.SecurityChecker#isAvailable(java.util.Collection, java.util.Collection, java.util.Collection)
   */
  public boolean isAvailable(Collection users, Collection groups, Collection roles)
  {
    boolean retVal = false;

    try
    {
      //First check users
      Iterator u = users.iterator();

      while (u.hasNext())
      {
        String user = (String)u.next();

        // Exact, case-sensitive match against the principal name.
        if (m_Request.getUserPrincipal().getName().equals(user))
        {
          retVal = true;
          break;
        }
      }

      //Next check groups if we haven't already found a match
      if (!retVal)
      {
        Iterator g = groups.iterator();
        IDCISecurityFacade dciSecurityFacade = DCISecurityFactory.getSecurityFacade();

        while (g.hasNext())
        {
          String group = (String)g.next();
          // The facade is queried again for every configured group, not once per call.
          String[] currentGroups = dciSecurityFacade.getUserGroups(m_Request.getUserPrincipal().getName());

          for (int i=0; i < currentGroups.length; i++)
          {
            if (group.equals(currentGroups[i]))
            {
              retVal = true;
              // Leaves only the inner loop; the check below ends the outer one.
              break;
            }
          }

          //Stop checking groups once a match has been found
          if (retVal)
          {
            break;
          }
        }
      }

      //Next check roles if we haven't already found a match
      if (!retVal)
      {
        Iterator r = roles.iterator();

        while (r.hasNext())
        {
          if (m_Request.isUserInRole((String)r.next()))
          {
            retVal = true;
            break;
          }
        }
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return retVal;
  }

}
