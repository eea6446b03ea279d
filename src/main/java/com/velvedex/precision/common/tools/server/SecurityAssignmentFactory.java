/*
 * Registers Digester factories for user, group and role entries under a security element below the
 * given root element. Any parser sharing that root, such as the menu parser, then reads the same
 * security assignments. This class sets only the path patterns; the objects built come from the
 * three factory classes.
 */
package com.velvedex.precision.common.tools.server;

import org.apache.commons.digester.Digester;

public class SecurityAssignmentFactory
{

  private static final String SECURITY_ASSIGNMENTS = "security";
  private static final String USER = "user";
  private static final String GROUP = "group";
  private static final String ROLE = "role";

  public static void attachFactories(String rootElement, Digester digester)
  {
    digester.addFactoryCreate(rootElement + '/' + SECURITY_ASSIGNMENTS + '/' + USER,
      new SecurityAssignmentUserCreationFactory());

    digester.addFactoryCreate(rootElement + '/' + SECURITY_ASSIGNMENTS + '/' + GROUP,
      new SecurityAssignmentGroupCreationFactory());

    digester.addFactoryCreate(rootElement + '/' + SECURITY_ASSIGNMENTS + '/' + ROLE,
      new SecurityAssignmentRoleCreationFactory());
  }
}
