package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 Bean for the Telnet Password Options  page
 */
public class ConfigTelnetPasswordBean extends ConfigBean
{
  private static final Logger LOG = LogMaster.logger(ConfigTelnetPasswordBean.class);
  /**
   * Row in the result set this bean is bound to. Above zero, setters write straight through to
   * that row and getters re-read it. At zero or below, a new entry is being edited, so values live
   * only in the fields until addRow inserts them.
   */
  private int          m_Row; 
  private String       m_Mode;
  /**
   * Only getIPSubnets assigns this, so row-bound getters and setters work against the result set
   * fetched by its last call.
   */
  private ResultSet    m_ResultSet;
  private String       m_Seedby;
  private String       m_IPSubnet;
  private String       m_Netmask;
  private int          m_Netmaskbits;
  private int          m_TimeOut;
  private String       m_LogPrompt;
  private String       m_Username;
  private String       m_Password;
  private String       m_PwdPrompt;
  private String       m_ConPrompt;
  private boolean      m_SSHSupport;
  private int          m_Port;
  private int          m_Protocol;

  private String       m_PrivAccessCommand;
  private String       m_PrivPwdPrompt;
  private String       m_PrivPassword;
  private String       m_PrivConPrompt;

  private String       m_CommandMode;
  private Vector          m_Commands = new Vector();

  /**
   * Default console prompt pattern: a whole line of name characters, brackets and punctuation
   * ending in one of $, %, > or #, with optional whitespace around it, e.g. "router#".
   */
  public static final String CONSOLE_PROMPT = "^[[:space:]]*[][a-zA-Z0-9()<@ ~._-]+[$%>#][[:space:]]*$";
  /**
   * The first letter is left out so both "Password:" and "password:" match.
   */
  public static final String PASSWORD_PROMPT = ".*assword:.*";
  /**
   * Matches "Username:", "username:", "Login:" and "login:", for the same reason as
   * PASSWORD_PROMPT.
   */
  public static final String USERNAME_PROMPT = ".*(sername|ogin):.*";

  /**
   * Sets row of database to update
   */
  public void setRow(int row)
  {
      m_Row = row;
  }

  /**
   * Sets row of database to update
   */
  public void setRow(String row)
  {
      try {
          setRow(Integer.parseInt(row));
      } catch (NumberFormatException exc) {
          // Unparsable text unbinds the bean and treats the form as a new entry, e.g. "abc" gives
          // 0.
          m_Row = 0;
      }
  }

  /**
   * Gets row of database to update
   */
  public int getRow()
  {
      return m_Row;
  }

  /**
   * Sets mode of bean
   * @param value - the mode
   */
  public void setMode(String value)
  {
      m_Mode = value;
  }

  /**
   * Gets mode of bean
   * @return the mode, or null if not set
   */
  public String getMode()
  {
      return m_Mode;
  }

  /**
   * "select" means only the commands in m_Commands apply; any other value means all of them.
   */
  public String getCommandMode()
  {
      return m_CommandMode;
  }

  /**
   * Records the mode and, when bound to a row, persists it at once: "select" stores the current
   * list, anything else stores null in m_PrivCommands. Later list changes are not written until
   * this or updatePrivCommands runs again.
   */
  public void setCommandMode(String value)
  {
      m_CommandMode = value;

      // Zero means there is no row to write yet; addRow stores the commands on insert.
      if (m_Row == 0)
          return;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              if (value.equals("select")) {
                  m_ResultSet.updateObject("m_PrivCommands", m_Commands);
              } else {
                  m_ResultSet.updateObject("m_PrivCommands", null);
              }
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   *
   * Gets currently selected resultset
   */
  public ResultSet getResultSet()
  {
      return super.getResultSet("TELNET_PWD");
  }

  /**
   * Deletes passed in rows from current resultset
   * @param rows - the rows to delete
   */
  public void deleteRows(String[] rows)
      throws Exception
  {
      try {
          super.deleteRows(rows, "TELNET_PWD");
      } catch (Exception exc) {
          throw exc;
      }
  }

  /**
   * Swaps values at row with row1 for telnet password resultset 
   */
  public void swap(int row, int row1)
  {
      super.swap(row, row1, "TELNET_PWD");
  }

  /**
   * Gets the total number of rows in the current resultset
   *
   * @returns the number of telnet password rows
   */
  public int getRowTotal()
  {
      return super.getRowTotal("TELNET_PWD");
  }

  /**
   *
   * Returns a list of ip/subnet values for the current resultset
   */
  public Vector getIPSubnets()
  {
      Vector addresses = new Vector();

      // Refreshes m_ResultSet so that later row-bound calls see the current TELNET_PWD rows.
      m_ResultSet = getResultSet();
      if (m_ResultSet == null) {
          return addresses;
      }

      try {
          String ipSubnet = null;
          addresses = new Vector();
          m_ResultSet.beforeFirst();

          while (m_ResultSet.next()) {
              ipSubnet = m_ResultSet.getString("m_IpOrSubNet");
              // Blank entries become the text "null" rather than being dropped, so list positions
              // stay aligned with row numbers (index 0 is row 1).
              if ((ipSubnet == null) || (ipSubnet.trim().equals("")))
                  ipSubnet = "null";
              addresses.add(ipSubnet);
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }

      return addresses;
  }

  /**
   * Gets ip/subnet for telnet password
   * @return the ip or subnet
   */
  public String getIPSubnet()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_IPSubnet = m_ResultSet.getString("m_IpOrSubNet");
          }
      } catch (Exception exc) {
          m_IPSubnet = null;
      }

      // A blank stored address reads as null, which getSeedby treats as seeded globally.
      if ((m_IPSubnet != null) && (m_IPSubnet.trim().equals("")))
          m_IPSubnet = null;

      return m_IPSubnet;
  }

  /**
   * Sets ip or subnet for telnet password
   * @param value is string representation of ip or subnet 
   */
  public void setIPSubnet(String value)
  {
      m_IPSubnet = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_IpOrSubNet", value);
              // Netmask bits are rewritten with the address: null when the address is cleared, 32
              // in ipaddress mode, otherwise the bits the bean currently reports. setSeedby must
              // run before this for the 32 to be written.
              m_ResultSet.updateObject("m_NetMaskBits", updateNetmaskBitsFromIP(value));

              m_ResultSet.updateRow();
          }
      } catch (Exception exc)
      {
          StringBuffer excStr = new StringBuffer();
          excStr.append("ConfigTelnetPasswordBean.setIPSubnet => Exception recieved when setting m_IPSubnet :");
          excStr.append(exc.getLocalizedMessage());

          LOG.warning(excStr.toString());
      }
  }

  /**
   * A null address gives a null netmask bits column, not 0.
   */
  private Integer updateNetmaskBitsFromIP(String ipOrSubnet)
  {
      if (ipOrSubnet == null)
          {
              return null;
          }

      if (null != m_Seedby && m_Seedby.equals("ipaddress"))
      {
          return new Integer(32);
      }
      // When bound to a row this re-reads the stored bits, so a subnet keeps its existing mask
      // length.
      return new Integer( getNetmaskbits() );
  }

  /**
   * Gets the current ip/subnet value for telnet password
   * @return the ip or subnet
   */
  public String getIpaddress()
  {
      return m_IPSubnet;
  }

  /**
   * Same as setIPSubnet
   * Sets ip or subnet for telnet password
   * @param value is string representation of ip or subnet 
   * Also sets the netmask bits if required
   */
  public void setIpaddress(String value)
  {
      setIPSubnet(value);
  }

  /**
   * Gets the current ip/subnet value for telnet password
   * @return the subnet
   */
  public String getSubnet()
  {
      return m_IPSubnet;
  }

  /**
   * Same as setIPSubnet
   * Sets subnet for telnet password
   * @param value is string representation of subnet 
   * Also sets the netmask bits if required
   */
  public void setSubnet(String value)
  {
      setIPSubnet(value);
  }

  /**
   * Gets netmask for ip
   * @return the net mask
   */
  public String getNetmask()
  {
      return m_Netmask;
  }

  /**
   * Sets netmask for ip
   */
  public void setNetmask(String value)
  {
      m_Netmask = value;
  }

  /**
   * Gets netmask bits for ips
   * @return the netmask bits as integer
   */
  public int getNetmaskbits()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Netmaskbits = m_ResultSet.getInt("m_NetMaskBits");
          }
      } catch (Exception exc)
      {
          StringBuffer excStr = new StringBuffer();
          excStr.append("ConfigTelnetPasswordBean.getNetmaskbits => Exception recieved when getting netmask bits :");
          excStr.append(exc.getLocalizedMessage());
          excStr.append("  , This is a valid situation if the seedBy is set to GLOBAL.");

          // Failures are logged at finer only and reported as 0, which getSeedby reads as
          // ipaddress or globally, never subnet.
          LOG.finer(excStr.toString());
          m_Netmaskbits = 0;
      }

      return m_Netmaskbits;
  }

  /**
   * Sets netmask bits for ips
   * @param value - the netmask bits as integer
   */
  public void setNetmaskbits(int value)
  {
      m_Netmaskbits = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_NetMaskBits", new Integer(value));
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Gets how the ip is seeded for discovery
   * @return the seedby as string - globally, ipaddress, subnet
   */
  public String getSeedby()
  {
     // Seed mode is derived from stored data, not read back. An address with bits 1 to 31 (e.g.
     // 24) is a subnet, an address with bits outside that range (e.g. 0 or 32) is a single
     // address, and no address means global.
     if (getIPSubnet() != null) {
            int netmaskbits = getNetmaskbits();
            if ((netmaskbits > 0) && (netmaskbits != 32))
                m_Seedby = "subnet";
            else  {
                 m_Seedby = "ipaddress";
            }
        } else {
             m_Seedby = "globally";
             m_IPSubnet = "";
             m_Netmaskbits = 0;
        }
      return m_Seedby;
  }

  /**
   * Sets how the ip is seeded for discovery
   * @param value - the seedby as string
   * <br> valid values:
   * <br> globally
   * <br> ipaddress
   * <br> subnet
   */
  public void setSeedby(String value)
  {
      m_Seedby = value;
      // Clearing the address also writes null netmask bits to a bound row.
      if (value.equals("globally")) {
          setIPSubnet(null);
      } else if (value.equals("ipaddress")) {
          // The 32 goes to a bound row at once: Struts may have set the address before this.
          setNetmaskbits(32);
      } else if (value.equals("subnet")) {
          // Likewise the bits given, which an address set before this may have overwritten.
          setNetmaskbits(m_Netmaskbits);
      }
  }

  /**
   * Gets  timeout value for telnet password
   * @return the timeout
   */
  public int getTimeOut()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_TimeOut = m_ResultSet.getInt("m_TimeOut");
          }
      } catch (Exception exc)
      {
          m_TimeOut = 0;
      }

      return m_TimeOut;
  }

  /**
   * Sets timeout value for telnet password
   * @param value - the timeout
   */
  public void setTimeOut(int value)
  {
      // Negative timeouts are ignored and the previous value is kept; zero is accepted.
      if (value < 0)
          return;

      m_TimeOut = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_TimeOut", new Integer(value));
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets boolean value if is SSH supported
   * @return true if SSH is or false otherwise
   */
  public boolean isSSHSupport()
  {
      try {
          if (m_Row > 0) {
              m_SSHSupport = false;
              m_ResultSet.absolute(m_Row);
              Object obj = m_ResultSet.getObject("m_SSHSupport");
              // Stored as an Integer flag. Anything other than 1, including null or a non-Integer
              // value, reads as false.
              int sshSupport = ((Integer)obj).intValue();
              if (sshSupport == 1)
                  m_SSHSupport = true;
          }
      } catch (Exception exc) {}

      return m_SSHSupport;
  }

  /**
   * Sets boolean value if is SSH supported
   * @param value - true or false
   */
  public void setSSHSupport(boolean value)
  {
      m_SSHSupport = value;

      try {
          if (m_Row > 0) {
              int sshSupport = 0;
              if (m_SSHSupport)
                  sshSupport = 1;

              m_ResultSet.absolute(m_Row);
              // Written as 1 or 0 to match what isSSHSupport reads.
              m_ResultSet.updateObject("m_SSHSupport", new Integer(sshSupport));
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets access port for telnet password
   * @return the port as integer
   */
  public int getAccessPort()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Port = m_ResultSet.getInt("m_AccessPort");
          }
      } catch (Exception exc)
      {
          m_Port = 0;
      }

      return m_Port;
  }

  /**
   * Sets access port for telnet password
   * @param value - the port as integer
   */
  public void setAccessPort(int value)
  {
      // Negative ports are ignored and the previous value is kept; zero is accepted.
      if (value < 0)
          return;

      m_Port = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_AccessPort", new Integer(value));
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets console login password for telnet password
   * @return the password as string
   */
  public String getPassword()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Password = m_ResultSet.getString("m_Password");
              // Null columns come back as empty strings so form fields never show null. The other
              // prompt and password getters follow the same rule.
              if (m_Password == null)
                  m_Password = "";
          }
      } catch (Exception exc)
      {
          m_Password = "";
      }

      return m_Password;
  }

  /**
   * Set console login password for telnet password
   * @param value
   */
  public void setPassword(String value)
  {
      m_Password = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_Password", value);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          LOG.warning("ConfigTelnetPasswordBean.setPassword => Exception recieved when setting m_Password :"
                      + exc.getLocalizedMessage());
      }
  }

  /**
   * return console login username for telnet password
   * @return the username as string
   */
  public String getUsername()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Username = m_ResultSet.getString("m_Username");
              if (m_Username == null)
                  m_Username = "";
          }
      } catch (Exception exc)
      {
          m_Username = "";
      }

      return m_Username;
  }

  /**
   * Sets console login username for telnet password
   * @param value
   */
  public void setUsername(String value)
  {
      m_Username = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_Username", value);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets console password prompt for telnet password
   * @return the password prompt
   */
  public String getPwdPrompt()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PwdPrompt = m_ResultSet.getString("m_PwdPrompt");
              if (m_PwdPrompt == null)
                  m_PwdPrompt = "";
          }
      } catch (Exception exc)
      {
          m_PwdPrompt = "";
      }

      return m_PwdPrompt;
  }

  /**
   * Sets console promt for password for telnet password
   * @param value
   */
  public void setPwdPrompt(String value)
  {
      m_PwdPrompt = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_PwdPrompt", value);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets console login username prompt for telnet password
   * @return the username prompt
   */
  public String getLogPrompt()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_LogPrompt = m_ResultSet.getString("m_LogPrompt");
              if (m_LogPrompt == null)
                  m_LogPrompt = "";
          }
      } catch (Exception exc)
      {
          m_LogPrompt = "";
      }

      return m_LogPrompt;
  }

  /**
   * Sets console login username prompt for telnet password
   * @param value
   */
  public void setLogPrompt(String value)
  {
      m_LogPrompt = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_LogPrompt", value);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {}
  }

  /**
   * Gets console prompt for telnet password
   * @return the console prompt
   */
  public String getConPrompt()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ConPrompt = m_ResultSet.getString("m_ConPrompt");
              if (m_ConPrompt == null)
                  m_ConPrompt = "";
          }
      } catch (Exception exc)
      {
          m_ConPrompt = "";
      }

      return m_ConPrompt;
  }

  /**
   * Sets console prompt for telnet password
   * @param value
   */
  public void setConPrompt(String value)
  {
      m_ConPrompt = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_ConPrompt", value);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Gets privalege mode password for telnet password
   * @return the password as string
   */
  public String getPrivPwd()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PrivPassword = m_ResultSet.getString("m_PrivPassword");
              if (m_PrivPassword == null)
                  m_PrivPassword = "";
          }
      } catch (Exception exc)
      {
          m_PrivPassword = "";
      }

      return m_PrivPassword;
  }

  /**
   * Sets privalege mode password for telnet password
   * @param value
   */
  public void setPrivPwd(String value)
  {
      // A blank privilege password is stored as null, while a blank privilege prompt or access
      // command below is stored as an empty string. Null input stays null in all of them.
      if ((value != null) && (value.trim().equals("")))
          m_PrivPassword = null;
      else 
          m_PrivPassword = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_PrivPassword", m_PrivPassword);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Gets privalege mode password prompt for telnet password
   * @return the password prompt
   */
  public String getPrivPwdPrompt()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PrivPwdPrompt = m_ResultSet.getString("m_PrivPwdPrompt");
              if (m_PrivPwdPrompt == null)
                  m_PrivPwdPrompt = "";
          }
      } catch (Exception exc)
      {
          m_PrivPwdPrompt = "";
      }

      return m_PrivPwdPrompt;
  }

  /**
   * Sets privalege mode password prompt for telnet password
   * @param value
   */
  public void setPrivPwdPrompt(String value)
  {
      if ((value != null) && (value.trim().equals("")))
          m_PrivPwdPrompt = "";
      else 
          m_PrivPwdPrompt = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_PrivPwdPrompt", m_PrivPwdPrompt);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Gets privalege mode access command for telnet password
   * @return the access command
   */
  public String getPrivAccessCommand()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PrivAccessCommand = (String)m_ResultSet.getObject("m_PrivAccessCmd");
              if (m_PrivAccessCommand == null)
                  m_PrivAccessCommand = "";
          }
      } catch (Exception exc)
      {
          m_PrivAccessCommand = "";
      }

      return m_PrivAccessCommand;
  }

  /**
   * Sets privalege mode access command for telnet password
   * @param value
   */
  public void setPrivAccessCommand(String value)
  {
      if ((value != null) && (value.trim().equals("")))
          m_PrivAccessCommand = "";
      else
          m_PrivAccessCommand = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_PrivAccessCmd", m_PrivAccessCommand);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Gets privalege mode console prompt for telnet password
   * @return the console prompt
   */
  public String getPrivConPrompt()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PrivConPrompt = m_ResultSet.getString("m_PrivConPrompt");
              if (m_PrivConPrompt == null)
                  m_PrivConPrompt = "";
          }
      } catch (Exception exc)
      {
          m_PrivConPrompt = "";
      }

      return m_PrivConPrompt;
  }

  /**
   * Sets privalege mode console prompt for telnet password
   * @param value
   */
  public void setPrivConPrompt(String value)
  {
      if ((value != null) && (value.trim().equals("")))
          m_PrivConPrompt = "";
      else
          m_PrivConPrompt = value;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_PrivConPrompt", m_PrivConPrompt);
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Get protocol
   */
  public String getProtocol()
  {
      // Protocol defaults to 1. Only a stored 3 is reported as such; any other stored value or a
      // read failure gives "1".
      try {
          if (m_Row > 0) {
              m_Protocol = 1;
              m_ResultSet.absolute(m_Row);
              m_Protocol = m_ResultSet.getInt("m_Protocol");
          } else if (m_Protocol != 3) {
              m_Protocol = 1;
          }
      } catch (Exception exc) {}

      if (m_Protocol == 3)
          return "3";
      else
          return "1";
  }

  /**
   * Set protocol derived from String
   */
  public void setProtocol(String value)
  {
      // Anything other than "3" is stored as 1.
      if (value.equals("3"))
          m_Protocol = 3;
      else
          m_Protocol = 1;

      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Resets the bean to default values for a new row
   */
  public void addNewRow()
  {
      // The bean is unbound first, so the setters below only fill fields and nothing reaches the
      // database (nor the row last shown) until addRow.
      setRow(0);
      setSSHSupport(false);
      setProtocol("1");
      createCommands();
      setCommandMode("all");
      setSeedby("globally");
      setIPSubnet(null);
      setSubnet(null);
      setIpaddress(null);
      setNetmaskbits(0);
      setNetmask(null);

      setLogPrompt(USERNAME_PROMPT);
      setUsername(null);
      setPwdPrompt(PASSWORD_PROMPT);
      setPassword(null);
      setConPrompt(CONSOLE_PROMPT);
      // Default console access is port 23 with a timeout of 1000.
      setAccessPort(23);
      setTimeOut(1000);
      setPrivAccessCommand(null);
      setPrivPwdPrompt(PASSWORD_PROMPT);
      setPrivPwd(null);
      setPrivConPrompt(CONSOLE_PROMPT);
  }

  /**
   * Add new row
   */
  public void addRow()
  {
      try {
          // Values come from the cached fields, not the getters, so the fields must already hold
          // the form input, as they do while m_Row is 0.
          m_ResultSet.moveToInsertRow();

          // Protocol is stored only for address and subnet entries; a global entry gets a null
          // address and null mask bits.
          if (m_Seedby.equals("ipaddress")) {
              m_ResultSet.updateObject("m_IpOrSubNet", m_IPSubnet);
              // Single addresses always get 32 bits regardless of m_Netmaskbits.
              m_ResultSet.updateObject("m_NetMaskBits", new Integer(32));
              m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
          } else if (m_Seedby.equals("subnet")) {
              m_ResultSet.updateObject("m_IpOrSubNet", m_IPSubnet);
              m_ResultSet.updateObject("m_NetMaskBits", new Integer(m_Netmaskbits));
              m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
          } else {
              m_ResultSet.updateObject("m_IpOrSubNet", null);
              m_ResultSet.updateObject("m_NetMaskBits", null);
          }

          m_ResultSet.updateObject("m_LogPrompt", m_LogPrompt);
          m_ResultSet.updateObject("m_Username", m_Username);
          m_ResultSet.updateObject("m_PwdPrompt", m_PwdPrompt);
          m_ResultSet.updateObject("m_Password", m_Password);
          m_ResultSet.updateObject("m_ConPrompt", m_ConPrompt);
          m_ResultSet.updateObject("m_TimeOut", new Integer(m_TimeOut));
          m_ResultSet.updateObject("m_AccessPort", new Integer(m_Port));

          int sshSupport = 0;
          if (m_SSHSupport)
              sshSupport = 1;
          m_ResultSet.updateObject("m_SSHSupport", new Integer(sshSupport));

          m_ResultSet.updateObject("m_PrivAccessCmd", m_PrivAccessCommand);
          m_ResultSet.updateObject("m_PrivPwdPrompt", m_PrivPwdPrompt);
          m_ResultSet.updateObject("m_PrivPassword", m_PrivPassword);
          m_ResultSet.updateObject("m_PrivConPrompt", m_PrivConPrompt);
          // Outside "select" mode m_PrivCommands is left unset on the new row.
          if (m_CommandMode.equals("select")) {
              m_ResultSet.updateObject("m_PrivCommands", m_Commands);
          }
          m_ResultSet.insertRow();

      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /* Support methods for privilege commands */
  /**
   * Loads the privilege commands at the current resultset row
   * and sets the command mode accordingly.
   * @return the privilege commands
   */
  public Collection  setPrivCommands()
  {
      try {
          m_ResultSet.absolute(m_Row);
          Vector commands = (Vector)m_ResultSet.getObject("m_PrivCommands");

          m_Commands = new Vector();
          // A null column means all commands apply.
          if (commands == null) {
              m_CommandMode = "all";
              return m_Commands;
          }

          int size = commands.size();
          for (int i=0; i < size; i++) {
              m_Commands.add(new String((String)commands.get(i)));
          }
          // An empty stored list leaves the command mode as it was.
          if (size > 0)
              m_CommandMode = "select";

      } catch (Exception exc) {
          // A read failure falls back to all commands.
          m_CommandMode = "all";
      }

      return m_Commands;
  }

  /**
   *
   * Create Commands vector
   */
  public void createCommands()
  {
      m_Commands = new Vector();
  }

  /**
   *
   * Get Commands vector
   */
  public Collection getPrivCommandsCollection()
  {
      return m_Commands;
  }

  /**
   * Joins the commands with commas, e.g. [show, enable] gives "show,enable". An empty list gives
   * "" and a null list gives null.
   */
  public String getPrivCommands()
  {
      if (m_Commands == null)
          return null;
      String privCommands = new String();
      int size = m_Commands.size();
      for (int i=0; i < size; i++) {
          privCommands = privCommands + (String)m_Commands.get(i);
          if ((i >= 0) && (i < (size - 1)))
              privCommands =  privCommands + ",";
      }

      return privCommands;
  }

  /**
   * Same join for any vector, usable without a bean.
   */
  public static String getPrivCommands(Vector commands)
  {
      if (commands == null)
          return null;
      String privCommands = new String();
      int size = commands.size();
      for (int i=0; i < size; i++) {
          privCommands = privCommands + (String)commands.get(i);
          if ((i >= 0) && (i < (size - 1)))
              privCommands =  privCommands + ",";
      }

      return privCommands;
  }

  /**
   * Splits on commas and drops empty pieces, e.g. "a,,b" gives [a, b], so a command containing a
   * comma cannot round-trip through getPrivCommands. Neither the command mode nor the result set
   * is touched.
   */
  public void setPrivCommands(String commands)
  {
      StringTokenizer strTkn = new StringTokenizer(commands, ",");
      m_Commands = new Vector();
      while (strTkn.hasMoreTokens()) {
          String privCmd = strTkn.nextToken();
          m_Commands.add(privCmd);
      }
  }

  /**
   * Adding switches to "select" mode and, for a bound row, stores the whole list immediately.
   */
  public void addPrivCommand(String command)
  {
      m_Commands.add(command);
      setCommandMode("select");
  }

  /**
   * Removes only the first equal entry. The list is stored even if it becomes empty, still in
   * "select" mode.
   */
  public void deletePrivCommand(String command)
  {
      m_Commands.remove(command);
      setCommandMode("select");
  }

  /**
   * In any mode other than "select" the cached list is cleared as well as the column.
   */
  public void updatePrivCommands()
  {
      try {
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              if (m_CommandMode.equals("select")) {
                  m_ResultSet.updateObject("m_PrivCommands", m_Commands);
              } else {
                  m_Commands = new Vector();
                  m_ResultSet.updateObject("m_PrivCommands", null);
              }
              m_ResultSet.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }

  }

  /**
   * Same as updatePrivCommands(), but against the given result set, positioned at this bean's row.
   */
  public void updatePrivCommands(ResultSet rs)
  {
      try {
          if (m_Row > 0) {
              rs.absolute(m_Row);
              if (m_CommandMode.equals("select")) {
                  rs.updateObject("m_PrivCommands", m_Commands);
              } else {
                  m_Commands = new Vector();
                  rs.updateObject("m_PrivCommands", null);
              }
              rs.updateRow();
          }
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }

  /**
   * Based on the list contents, not on m_CommandMode.
   */
  public boolean isSelectedCommands()
  {
      if ((m_Commands != null) && (m_Commands.size() != 0))
          return true;
      else 
          return false;
  }

  /**
   * Built from the cached fields only, so it shows the values from the last get or set call.
   */
  public java.lang.String toString()
  {
      StringBuffer buffer = new StringBuffer("ConfigTelnetPasswordBean[");

        buffer.append("Seedby = " + m_Seedby + ", ");

        if ( !"globally".equals(m_Seedby) )
        {
            buffer.append("m_Protocol = " + m_Protocol);
            buffer.append(", ");

            buffer.append("m_IpOrSubnet = " + m_IPSubnet);
            buffer.append(", ");

            buffer.append("m_Netmaskbits = " + m_Netmaskbits);
            buffer.append(", ");
        }

        buffer.append("m_AccessPort =" + m_Port);
        buffer.append(", ");
        buffer.append("m_AccessPort =" + m_Port);
        buffer.append(", ");
        buffer.append("m_TimeOut = " + m_TimeOut);
        buffer.append(", ");

      buffer.append("m_LogPrompt = " + m_LogPrompt);
      buffer.append(", ");
      buffer.append("m_Username = " + m_Username);
      buffer.append(", ");
      buffer.append("m_Password = " + m_Password);
      buffer.append(", ");
      buffer.append("m_PwdPrompt = " + m_PwdPrompt);
      buffer.append(", ");
      buffer.append("m_ConPrompt = " + m_ConPrompt);
      buffer.append(", ");

      buffer.append("ADVANCED[");
        buffer.append("m_PrivAccessCommand = " + m_PrivAccessCommand);
        buffer.append(", ");
        buffer.append("m_PrivPwdPrompt = " + m_PrivPwdPrompt);
        buffer.append(", ");
        buffer.append("m_PrivPassword = " + m_PrivPassword);
        buffer.append(", ");
        buffer.append("m_PrivConPrompt = " + m_PrivConPrompt);
        buffer.append(", ");
        buffer.append("m_Commands = " + m_Commands);
      buffer.append("]");

      buffer.append("]");

      return buffer.toString();
  }

    /**
     * Delegates so both Struts reset signatures behave alike.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        this.reset(mapping,(ServletRequest)request);
    }

    /**
     * Struts calls reset before filling the bean from a request. An unchecked checkbox sends no
     * parameter, so clearing SSH support here is what lets unchecking it take effect. For a bound
     * row the 0 is written immediately.
     */
    public void reset(ActionMapping mapping, ServletRequest request)
    {
        setSSHSupport(false);
    }
}
