package oracle.sysman.ccr.collector.install;

import HTTPClient.ParseException;
import HTTPClient.URI;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;

import javax.net.ssl.SSLPeerUnverifiedException;

import oracle.sysman.ccr.collector.util.TestConfig;
import oracle.sysman.ccr.common.Config;
import oracle.sysman.ccr.common.ResourceID;
import oracle.sysman.ccr.common.TestMap;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.HTTPServerException;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.SecurePrompter;

/**     CreateResponseCommand -- Sub-command for CreateResponse
 <p>
 CreateResponse is a command that is oriented to creating a configuration
 response file.  Because all information needs to be self-contained, all
 information is gathered and validated up-front (in a single batch).
 */
class CreateResponseCommand extends ConfigResponseCommand
                            implements ConfigResponseExitConsts
{

 /**
  * Read from the "doc" directory under the OCM root by displayAgreement.
  */
 private static final String LICENSE_DOC = "license.txt";

  // Define object-specific fields
  protected static int    PROMPT_LIMIT = 3;
  protected static Logger s_logger = Logger.getInstance(CreateResponseCommand.class);

  private static TestMap s_testMap = null;

  // Conditions under test, switched on through the test configuration:
  private static final String SUBTEST_NO_PRINCIPAL_PROMPT       = "noprincipal_prompting";
  private static final String SUBTEST_NO_DIRECT_CONNECTION      = "noDirectConnection";
  private static final String SUBTEST_PROXY_REQD                = "proxyreqd";

 /**
  * Target file for the response file being created
  */
  private String m_strFilename;

  /**
   * OCM root directory
   */
  private String m_strOCMRoot;

  static
  {
    // Without a test configuration, nothing is under test
    Config testConfig;
    try
    {
      testConfig = TestConfig.getInstance();
    }
    catch (IOException ioe)
    {
      testConfig = null;
    }
    // When TestConfig cannot be read, the map is built with a null config.
    s_testMap = new TestMap(CreateResponseCommand.class, testConfig);

    // Under this test, execute makes at most one principal prompt pass.
    if(s_testMap.isUnderTest(SUBTEST_NO_PRINCIPAL_PROMPT)) PROMPT_LIMIT = 1;
  }
  /**************************************************************************
  * Records the target response file and the OCM root directory.
  ***************************************************************************/
  CreateResponseCommand(String filename, String ocmRoot)
  {
    m_strFilename  = filename;
    m_strOCMRoot  = ocmRoot;

    if (s_logger.isDebugEnabled())
    {
      s_logger.debug(new StringBuffer("CreateResponseCommand created: (")
                     .append(m_strFilename)  .append(",")
                     .append(m_strOCMRoot)   .append(")")
                     .toString()
                    );
    }
  }

  /**
   * Always returns "" and does not use its arguments.
   */
  protected String authenticateUser(   OCMRegistrationPrincipal authThis
                                   ,   EndPoint connection
                                   ,   NetworkConfiguration nwConfig
                                   )
  {
    // Nothing to do here
    return "";
  }

  /**************************************************************************
  * Writes a response file from the given license, network and principal
  * information.
  ***************************************************************************/
  static void createResponseFile( String path
                                , LicenseAgreement licenseInfo
                                , NetworkConfiguration nwInfo
                                , OCMRegistrationPrincipal user)
  throws IOException
  {
        new ResponseFile(licenseInfo, nwInfo, user).writeResponseFile(path);
  }

  /**************************************************************************
   * Determines whether the network is direct, disconnected, proxied or
   * reached through a repeater, prompting for proxy and repeater details
   * as needed.
   **************************************************************************/
  private NetworkConfiguration determineNetworkPath()
  throws UnexpectedException
  {
    NetworkConfiguration nwInfo = new NetworkConfiguration();
    // Set up the network indices for the command by processing the current repeater value.
    boolean iterate = this.processRptrQualifier(nwInfo);

    // The current setup is kept only if the direct-connection test is not switched on and any
    // -repeater qualifier was valid. It must also be either disconnected or have an extended
    // connection test that returns non-null.
    try
    {
      /*------------------------------------------------------------------
       Use the current settings if they already give a usable network path.
       ------------------------------------------------------------------*/
       if (    !s_testMap.isUnderTest(SUBTEST_NO_DIRECT_CONNECTION)
            && iterate
            && ( nwInfo.isDisconnectedNetConfig()
               || (nwInfo.testExtendedConnection() != null)
               )
          )
       {
          // Network path already usable: no prompting needed
          return nwInfo;
       }
    }
    catch (InvalidRepeaterException irx)
    {
      // A bad repeater clears iterate, which sends the code below to repeater prompting.
      ConfigResponseCommand.Stderr.println(
        s_msgBundle.getMessage(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS, false, new String[] { nwInfo.getStrRepeaterURI() }));
      // Prepare to iterate if needed
      iterate = false;
    }
    catch (InvalidEndPointException ixe)
    {
      // Ignored: fall through to prompting
    }
    // If any other problem occurs, print message and fall through to actual processing
    catch (SSLPeerUnverifiedException sslp)
    {
      ConfigResponseCommand.Stderr.println(
        s_msgBundle.getMessage(ConfigResponseMsgID.UNRECOVERABLE_NETWORK_ERR, false));
      ConfigResponseCommand.Stderr.println(sslp.getMessage());
      // Prepare to iterate if needed
      iterate = false;
    }
    // If any other problem occurs, print message and fall through to actual processing
    catch (UnknownHostException uhe)
    {
      ConfigResponseCommand.Stderr.println(
        s_msgBundle .getMessage(ConfigResponseMsgID.ERR_UNKNOWN_HOST, false, new String[] { nwInfo.getEndPointString() }));
    }
    // If any other problem occurs, print message and fall through to actual processing
    catch (SocketException se)
    {
      // The failing address is the -repeater value when a repeater is in use, otherwise the endpoint.
      String badConnection = null;
      if (nwInfo.getIsRepeater())
      {
        badConnection = qualifierValue("-repeater");
      }
      else
      {
        badConnection = nwInfo.getEndPointString();
      }

      ConfigResponseCommand.Stderr.println(
        s_msgBundle .getMessage(ConfigResponseMsgID.CONNECTION_ERR, false, new String[] { badConnection }));
      ConfigResponseCommand.Stderr.println(se.getMessage());
    }
    // If any other problem occurs, print message and fall through to actual processing
    catch (IOException ioe)
    {
      // Catch-all exception block for the remaining IO and HTTPClient exceptions
      iterate = false;
    }

    // Did our arg processing get a repeater like we wanted?
    if (!qualifierSet("-repeater") || !iterate)
    {
      // Reached when there is no -repeater qualifier or an earlier step cleared iterate.
      // UnknownHostException and SocketException leave iterate set, so with a valid -repeater
      // those cases go to proxy prompting instead.
      promptForRepeaterURL  (nwInfo);
    }
    else
    {
      // A valid -repeater was given, so only a proxy is asked for.
      promptForProxy  (nwInfo);

      // Did our proxy prompting end up with a disconnected setup?
      if (nwInfo.isDisconnectedNetConfig())
      {
        // No repeater was requested: keep the disconnected setup
        if ( qualifierValue("-repeater").equals("NONE"))
        {
          // The exact value "NONE" keeps the disconnected setup without asking for a repeater.
          return nwInfo;
        }

        promptForRepeaterURL  (nwInfo);
      }
    }

    return nwInfo;
  }

  /**************************************************************************
   * Displays the license agreement from the OCM doc directory.
   **************************************************************************/
  void displayAgreement()
  throws FileNotFoundException
  {
    // Form the file specification for the agreement
    String licensePath = FileSpec.catfile(new String[] {m_strOCMRoot, "doc", LICENSE_DOC});
    // A missing file throws FileNotFoundException to the caller, before any output.
    FileReader file = new FileReader(licensePath);
    BufferedReader reader = new BufferedReader(file);
    String strLine;
    try
    {
      // Print the agreement
      while ((strLine=reader.readLine())!= null)
      {
        // Empty lines are written as blank wrapped lines so paragraph breaks survive.
        if(0 == strLine.length())
        {
          displayWrappedLines();
        }
        else
        {
          displayWrappedLines(strLine);
        }
      }
    }
    catch(IOException ioe)
    {}
    finally
    {
      try
      {
        // A read error ends the listing silently. The reader is still closed here.
        reader.close();
      }
      catch (IOException ioe)
      {}
    }
  }

  /**************************************************************************
   * This is the de facto "main" method for the whole command.
   *
   * Prompts for the registration principal, determines the network path and
   * validates the principal, up to PROMPT_LIMIT times. A principal that
   * could not be validated is replaced by an anonymous registration, and
   * the response file is written.
   **************************************************************************/
  protected void execute()
  throws ConfigCommandException
  {
    NetworkConfiguration nwInfo = null;
    OCMRegistrationPrincipal authenticatedUser = null;
    EndPoint connection = null;

    // The post-increment in the loop condition allows at most PROMPT_LIMIT passes, e.g. 3 passes
    // when the limit is 3.
    int iterations = 0;
    boolean validated = false;     // set once the principal has been validated
    boolean noConnection = false;  // set to true if we had no network.
    boolean userCancelled = false;

    // --- BEGIN LOOP CONTROL ---
    while (    validated == false
            && userCancelled == false
            && noConnection == false
            && iterations++ < CreateResponseCommand.PROMPT_LIMIT
            )
    {
      // The base class returns null here, which is taken as a cancellation.
      authenticatedUser = this.promptForPrincipal();

      // A null principal means the user cancelled the registration
      if (authenticatedUser == null)
      {
        userCancelled = true;
        continue;
      }

      // The network path is only determined on the first pass
      if (nwInfo == null)
      {
        // The network path is found once. Later passes only re-prompt for the principal.
        nwInfo = this.determineNetworkPath();
        connection = nwInfo.getConnection();
        // A null connection stops the loop after this pass, because the principal cannot be
        // validated.
        if (connection == null) noConnection = true;
      }

      try
      {
        // Without a connection the principal cannot be validated
        if (!noConnection)
        {
          authenticatedUser.validatePrincipal(connection, nwInfo);
          validated = true;
        }
      }
      catch (HTTPServerException hsx)
      {
        // A server error ends the command at once instead of prompting again.
        throw new CreateCommandException(hsx, 11);
      }
      catch (NetworkException nx)
      {
        // Every message in the exception chain is printed, then the loop prompts again.
        Iterator<String> it = nx.formatExceptionChain().iterator();
        while(it.hasNext())
        {
          // Here we display any relevant error stacks.
          ConfigResponseCommand.Stderr.println(it.next());
        }
        ConfigResponseCommand.Stderr.println();
      } // Keep prompting...
    }

    // A principal that was not validated is turned into an anonymous mail registration if possible
    if (authenticatedUser != null && (!validated || noConnection))
    {
      // An unvalidated principal keeps its MetaLink id as an anonymous mail registration. Without
      // an id it falls back to the plain anonymous registration below.
      String mlUser = authenticatedUser.getMetaLinkPrincipal();
      if (mlUser != null)
      {
        authenticatedUser = new AnonymousMailRegistrationPrincipal(mlUser);
      }
      else
      {
        authenticatedUser = null;
      }

      // The limit message is shown only when a connection existed and validation still failed.
      if (authenticatedUser != null && !validated && !noConnection)
      {
        displayWrappedLines(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_MAX_MLUSER_PROMPT_EXCEEDED, false));
      }
    }

    // Fall back to an anonymous registration unless the user cancelled
    if (authenticatedUser == null && userCancelled == false)
    {
      // Also reached when the principal had no MetaLink id. The message is again suppressed when
      // there was no network.
      if (!noConnection) displayWrappedLines(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_MAX_MLUSER_PROMPT_EXCEEDED, false));
      authenticatedUser  = new AnonymousRegistrationPrincipal();
    }

    try
    {
      if (userCancelled)
      {
        // A cancellation writes a file with the license declined and no network or principal.
        CreateResponseCommand.createResponseFile(m_strFilename, new LicenseAgreement(false), null, null);
      }
      else
      {
        CreateResponseCommand.createResponseFile(m_strFilename, new LicenseAgreement(true), nwInfo, authenticatedUser);
      }
    }
    catch (IOException ioe)
    {
      // Any write failure becomes a non-writeable response file error.
      throw new CreateCommandException(ConfigResponseMsgID.OCM_RESPONSE_NONWRITEABLE, new String[] { m_strFilename },
                                         11);
    }

    // Confirm the response file unless run from the installer, for reconfiguration or with confirmation suppressed
    if (      !this.qualifierSet("-InstallPath")
           && !this.qualifierSet("-reconfig")
           && !m_bNoConfirmation)
    {
      // Skipped for -InstallPath, -reconfig or after setNoConfirmationMsg.
      displayLine(s_msgBundle .getMessage(ConfigResponseMsgID.OCM_RESPONSE_FILE_CREATED, false, new String[] { m_strFilename }));
    }

    return;
  }

  // METHOD YIELDS CONTROL TO SUBCLASSES - BASE CLASS SIMPLY RETURNS NULL
  protected OCMRegistrationPrincipal promptForPrincipal()
     throws ConfigCommandException
  {
    // A null result makes execute treat the run as cancelled.
    return null;
  }

  // METHOD YIELDS CONTROL TO SUBCLASSES - BASE CLASS SIMPLY RETURNS NULL
  protected OCMRegistrationPrincipal getRegistrationPrincipal  (EndPoint connection, NetworkConfiguration nwInfo)
  throws ConfigCommandException
  {
    return null;
  }

  private boolean processRptrQualifier(NetworkConfiguration nwInfo)
  {
    // Form a working copy of the repeater spec (for error cases):
    String repeater = null;
    // No qualifier counts as success, so the network path can still be tested.
    if (!this.qualifierSet("-repeater"))
      return true;

    repeater = this.qualifierValue("-repeater");
    try
    {
      // Only the exact, case-sensitive "NONE" declines the repeater.
      if (repeater.equals("NONE"))
      {
        nwInfo.declineRepeater();

        if (s_logger.isDebugEnabled())
        {
          s_logger.debug(
             s_msgBundle.getMessage(ConfigResponseMsgID.NO_REPEATER_SPECIFIED_AT_CMD_LINE, false));
        }
      }
      else
      {
        /*------------------------------------------------------------------
         If constructing a URI from the string fails, we throw here. Otherwise set the network repeater URI.
         ------------------------------------------------------------------*/
        nwInfo.setRepeaterURI(new URI(repeater));
      }

      // Repeater has been processed
      return true;
    }
    catch (InvalidValueException iax)
    {
      ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS, false, new String[] { repeater }));
      // A false result makes determineNetworkPath prompt for a repeater URL.
      return false;
    }
    // thrown by the URI constructor
    catch (ParseException pe)
    {
      ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS, false, new String[] { repeater }));
      return false;
    }
  }

  /**************************************************************************
   * Prompts until a usable proxy specification is given.
   **************************************************************************/
  private void promptForProxy(NetworkConfiguration nwInfo)
  throws UnexpectedException
  {
    boolean proxyAccepted = false;
    // Loops until a proxy is accepted or the input ends, with no retry limit.
    while (!proxyAccepted)
    {
      try
      {
        // Form the prompt
        ResourceID prompt = null;

        // The question depends on whether a repeater is in use.
        if (nwInfo.getIsRepeater())
        {
          prompt = ConfigResponseMsgID.OCM_ASK_FOR_LOCAL_PROXY;
        }
        else
        {
          prompt = ConfigResponseMsgID.OCM_ASK_FOR_INTERNET_PROXY;
        }

        //Ask for proxy config
        ConfigResponseCommand  .displayWrappedLines();
        ConfigResponseCommand  .displayWrappedLines(s_msgBundle .getMessage(prompt, false));

        if (this.validProxySpec( nwInfo
                         , promptForInput(s_msgBundle .getMessage(ConfigResponseMsgID.OCM_PROXY_PROMPT, false))
                         )
            )
        {
          // Ask for the proxy password if needed
          if (nwInfo.requiresProxyPwd())
          {
            char[] pwd = SecurePrompter .readResponse(s_msgBundle .getMessage(ConfigResponseMsgID.OCM_PROXY_PWD_PROMPT, false));
            // No password can follow the end of the input: the command ends
            if (pwd == null) throw new UnexpectedException(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_END_OF_INPUT, false));
            // Each char is narrowed to its low 8 bits.
            byte[] creds = new byte[pwd.length];
            for (int i = 0; i < creds.length; i++)
            {
              creds [i] = (byte) pwd [i];
            }
            nwInfo.setProxyCreds(creds);
          }

          // A null test result is accepted only when the setup is disconnected. Otherwise the user
          // is asked again, and in neither case is a confirmation printed.
          try
          {
            // Test the connection through the proxy
            if (nwInfo.testProxyConnection() == null)
            {
              if (nwInfo.isDisconnectedNetConfig())
              {
                if (s_logger.isDebugEnabled()) s_logger.debug("Proxy specification passed");
                proxyAccepted = true;
              }
              continue;
            }
            else if (s_logger.isDebugEnabled())
            {
              s_logger.debug("Proxy specification passed");
            }

            // A non-null test result accepts the proxy and confirms it.
            proxyAccepted = true;
            ConfigResponseCommand.Stdout.println(
                s_msgBundle .getMessage(ConfigResponseMsgID.OCM_PROXY_CONFIG_CONFIRMED, false));
          }
          // This exception is thrown if the proxy test fails: we will continue with the prompt:
          catch (ConnectionException cx)
          {
            // A failed proxy test prompts again.
            Stderr.println(cx.getMessage());
          }
        } /* else validProxySpec reported the error: try again */
      }
      catch (UnknownHostException uhx)
      {
        ConfigResponseCommand .Stderr .println(
            s_msgBundle .getMessage(ConfigResponseMsgID.ERR_PROXY_DETECTED_UNKNOWN_HOST, false));
      }
      catch (IOException iox)
      {
        ConfigResponseCommand.Stderr.println(iox.getMessage());
      }
    } // prompting loop.

    ConfigResponseCommand.displayWrappedLines();

    // No valid proxy was given
    if (!proxyAccepted)
    {
      if (s_logger.isDebugEnabled()) s_logger.debug("No valid proxy specified - and completed the proxy loop");
      nwInfo.setNoProxy();
    }
  }

  /**************************************************************************
   * Prompts for a repeater URL until a usable network path is found.
  **************************************************************************/
  private void promptForRepeaterURL(NetworkConfiguration nwInfo)
  throws UnexpectedException
  {
    String repeater = "";  // for error reporting
    boolean connected = false;

    while (!connected)
    {
      // Each pass starts from no repeater and no proxy, so a failed attempt does not carry over.
      nwInfo.declineRepeater();
      nwInfo.resetProxyInformation();
      try
      {
        ConfigResponseCommand .displayWrappedLines();
        ConfigResponseCommand .displayWrappedLines(s_msgBundle .getMessage(ConfigResponseMsgID.OCM_NO_NETWORK_CONNECTION, false));
        repeater = this.promptForInput(s_msgBundle .getMessage(ConfigResponseMsgID.OCM_REPEATER_URL_PROMPT, false));
        // No answer can follow the end of the input: the command ends instead of asking again
        if (repeater == null) throw new UnexpectedException(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_END_OF_INPUT, false));
        /*------------------------------------------------------------------
         The value NONE declines the use of a repeater.
         ------------------------------------------------------------------*/
        if (repeater.trim().equals("NONE"))
        {
          // Here the answer is trimmed before comparing, unlike the -repeater qualifier.
          nwInfo.declineRepeater();

          // In this sub-case, we test if a direct connection is possible:
          if (s_testMap.isUnderTest(SUBTEST_PROXY_REQD) || nwInfo.testExtendedConnection() == null)
          {
            // Need proxy connection here:
            promptForProxy(nwInfo);
          }
          // Leaves the loop whatever the direct test or proxy prompting found.
          break;
        }

        // A malformed URL throws ParseException and the prompt repeats.
        nwInfo.setRepeaterURI(new URI(repeater));

        // In this sub-case, we test if an extended connection is possible:
        if (s_testMap.isUnderTest(SUBTEST_PROXY_REQD) || nwInfo.testExtendedConnection() == null)
        {
          promptForProxy(nwInfo);
          // The loop ends once proxy prompting gives a connected setup. Otherwise the repeater is
          // asked for again.
          if (nwInfo.isDisconnectedNetConfig() == false)
          break;
        }
        else
        {
          // There is a connection from this point.
          connected = true;
        }
      }
      catch (ParseException pe)
      {
        ConfigResponseCommand.Stderr
          .println(s_msgBundle.getMessage(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS,
                                         false,
                                         new String[] { repeater }
                                        )
                 );
      }
      // Catch invalid repeater specifications
      catch (InvalidValueException|InvalidRepeaterException ivx)
      {
          ConfigResponseCommand.Stderr.println(
              s_msgBundle.getMessage(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS, false, new String[] { repeater }));
        }
      catch (SSLPeerUnverifiedException sslp)
      {
        ConfigResponseCommand.Stderr.println(
        s_msgBundle.getMessage(ConfigResponseMsgID.UNRECOVERABLE_NETWORK_ERR, false));
      ConfigResponseCommand.Stderr.println(sslp.getMessage());
      }
      catch (UnknownHostException uhe)
      {
        ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.ERR_UNKNOWN_HOST, false, new String[] { nwInfo.getEndPointString() }));
        // Need proxy connection here:
        promptForProxy(nwInfo);
        // An unknown host goes to proxy prompting and then stops asking for a repeater.
        break;
        }
      catch (SocketException ste)
      {
      ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.CONNECTION_ERR, false, new String[] { nwInfo.getIsRepeater() ? repeater : nwInfo.getEndPointString() }));
        ConfigResponseCommand.Stderr.println(ste.getMessage());

        // Need proxy connection here:
        promptForProxy(nwInfo);

        // Repeat prompt if a repeater is still disconnected
        if (nwInfo.isDisconnectedNetConfig() && nwInfo.getIsRepeater())
        {
          // Asks for a repeater again only while a repeater setup is still disconnected.
          continue;
        }

        // OK..redirect out
        connected = true;
        }
      catch (ConnectionException cx)
      {
            Stderr.println(cx.getMessage());
      }
      catch(IOException iox)
      {
        ConfigResponseCommand.Stderr.println(iox.getMessage());
      }
    }
  }

  /**************************************************************************
  * Ask the user whether to display the license agreement and display it
  * if the user accepts
  **************************************************************************/
  protected void promptForSupportPolicy() throws UnexpectedException
  {
    // A -license qualifier skips both the question and the display.
    if (qualifierSet("-license"))
    {
      // Confirmation has been specified on the command line
      return;
    }
    // --- BEGIN LOOP CONTROL ---
    String resp = "";
    while (true)
    {
      try
      {
        resp = promptForInput(s_msgBundle
          .getMessage(ConfigResponseMsgID.OCM_LICENSE_PROMPT, false));
        ConfigResponseCommand.displayWrappedLines();

        if (s_logger.isDebugEnabled())
          s_logger.debug(new StringBuffer("Response is ").append(resp).toString());

        // A missing answer is treated as empty, which becomes the default "N".
        if (resp == null) resp = ""; // treat a missing response as empty
        // Upper-casing lets both "y" and "yes" pass the first-letter check below.
        resp = resp.trim().toUpperCase();
        if ( resp.length() == 0 )
        {
          // Assume the default response if empty: N
          resp = "N";
        }

        // pick 1st char of response since many people type yes
        if(resp.substring(0, 1).equals("Y"))
        {
          // Print the agreement
          this.displayAgreement();
          ConfigResponseCommand.displayWrappedLines();
        }
        break;
      }
      catch (FileNotFoundException fnfe) // if AGREEMENT not found
      {
        // A missing license file is fatal for the command.
        throw new UnexpectedException(s_msgBundle .getMessage(ConfigResponseMsgID.ERR_LICENSE_AGREEMENT_NOT_FOUND, false));
      }
      // Other IO errors are ignored
      catch(IOException ioe)
      {
        // Any other IO error ends the question without showing the license.
        break;
      }
    }
  }

  void setNoConfirmationMsg ()
  {
    // Suppresses the "response file created" line in execute.
    m_bNoConfirmation = true;
  }

  private boolean m_bNoConfirmation = false;

  /**************************************************************************
  * Applies the user's proxy specification, reporting any error.
  **************************************************************************/
  protected boolean validProxySpec(NetworkConfiguration nwInfo, String userSpec)
  throws UnexpectedException
  {
    // Returns true only when the specification is accepted. Each error is printed here, so callers
    // just prompt again.
    boolean valid = false;
    // No answer can follow the end of the input: the command ends instead of asking again
    if (userSpec == null) throw new UnexpectedException(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_END_OF_INPUT, false));
    try
    {
      nwInfo.setProxySpecification(userSpec);
      valid = true;
    }
    catch (InvalidValueException ivx)
    {
      ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.INVALID_PROXY_PORT, false));
    }
    catch (java.text.ParseException pe)
    {
      ConfigResponseCommand.Stderr.println(
          s_msgBundle .getMessage(ConfigResponseMsgID.INVALID_PROXY_SPECIFICATION, false));
    }
      catch (UnknownHostException uhe)
    {
      ConfigResponseCommand.Stderr.println(uhe.getMessage());
    }

    return valid;
  }
}
