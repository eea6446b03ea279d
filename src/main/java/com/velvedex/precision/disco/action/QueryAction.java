/*
 * Builds an OQL JDBC URL from the form's domain, subject and optional ip, loads the driver, runs
 * the form's query and forwards the column names and live ResultSet to a JSP. The statement and
 * connection are closed in the finally block once the forward returns. SQLException and
 * ClassNotFoundException are printed and swallowed, so execution still reaches the "showResults"
 * forward.
 */
package com.velvedex.precision.disco.action;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Runs an OQL query and forwards to the result page.
 */

public final class QueryAction extends Action
{

    /**
     * Executes the query from the form and passes the column names and
     * result set to the result page.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        DynaActionForm form = (DynaActionForm)actionForm;
        request.getSession();

        String action = request.getParameter("action");

        if (action == null)
        {
            action = "Create";
        }

        String subject = (String)form.get("subject");
        String domain = (String)form.get("domain");

        String query = (String)form.get("query");
        String ip = (String)form.get("ip");

        String driverName = "com.velvedex.precision.jdbcoql.OQLDriver";

        String dbUrl = "jdbc:ncp_oql:" + domain + ":" + subject;
        if (ip.length() > 0)
        {
            dbUrl += ":" + ip;
        }
        System.out.println(dbUrl);
        String user = "admin";
        String pwd = "";
        Connection myConn = null;
        Statement myStmt = null;
        try
        {
            HttpServlet serv = getServlet();
            System.out.println("Loading driver: " + driverName);
            // Loading the class lets the driver register itself with DriverManager before
            // getConnection looks it up by URL.
            Class.forName(driverName);
            serv.log("Connecting to the database: " + dbUrl);
            serv.log("User id: " + user);
            myConn = DriverManager.getConnection(dbUrl, user, pwd);
            System.out.println("Permissions isReadOnly " + myConn.isReadOnly());
            System.out.println("Executing query...");
            myStmt = myConn.createStatement();
            ResultSet myRs = myStmt.executeQuery(query);
            ResultSetMetaData rsmd = myRs.getMetaData();
            int count = rsmd.getColumnCount();
            String[] columns = new String[count];
            // JDBC column indexes start at 1, so with count 3 the loop fills columns[0..2] from
            // getColumnName(1..3).
            for (int i = 1; i <= count; i++)
                columns[i - 1] = rsmd.getColumnName(i);
            request.setAttribute("columns", columns);
            request.setAttribute("rs", myRs);
            ServletContext context = serv.getServletContext();
            RequestDispatcher dispatcher = context.getRequestDispatcher("/pages/showResult.jsp");
            // The forward runs before the finally block, so the JSP reads the ResultSet while its
            // statement and connection are still open.
            dispatcher.forward(request, response);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The statement is closed before its connection, and each close has its own catch so a
            // failure on one still lets the other run.
            if (myStmt != null)
            {
                try
                {
                    myStmt.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
            if (myConn != null)
            {
                try
                {
                    myConn.close();
                    getServlet().log("Database connection closed. Database " + dbUrl);
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return (mapping.findForward("showResults"));
    }

}
