package oracle.sysman.ccr.collector.install;

import java.io.IOException;

import oracle.sysman.ccr.collector.countryCodes.CountryCodeException;
import oracle.sysman.ccr.collector.countryCodes.CountryCodeMap;
import oracle.sysman.ccr.collector.countryCodes.NoSuchCountryCodeException;
import oracle.sysman.ccr.common.ResourceID;
import oracle.sysman.ccr.common.logging.Logger;

/**     CreateCSIResponseCommand -- Sub-command for CreateResponse
 <p>
 */
class CreateCSIResponseCommand extends CreateResponseCommand
{
  // Define object-specific fields
  private final static Logger s_logger = Logger.getInstance(CreateCSIResponseCommand.class);
  // We only use values already given at the first opportunity:
  private static boolean s_bFirstPromptRequest = true;

  private String m_strCSI = null;
  private String m_strMetaLinkId = null;
  private int m_nCountryCode = -1;
  private String m_strCountryCode = null;

  private String m_strDefaultCSI = null;
  private String m_strDefaultMetalink = null;
  private String m_strDefaultCC = null;

  // --- METHODS ---

  // Constructor
  CreateCSIResponseCommand(    String filename
                             , String ocmRoot
                             , String a_strCSI        , String a_strMetaLinkId       , String countryCode
                             , String a_strDefaultCSI , String a_strDefaultMetalink  , String a_strDefaultCC
                           )
  throws InvalidValueException, UnexpectedException
  {
    super (filename, ocmRoot);
    // Clears every field first; the constructor arguments below then overwrite them.
    init();

    m_strCSI = a_strCSI;
    m_strMetaLinkId = a_strMetaLinkId;

    // A country code given here is checked at once, so an unknown code makes construction fail
    // with InvalidValueException instead of waiting for the prompt.
    if (countryCode != null) this.setCountryCode(countryCode);

    m_strDefaultCSI       = a_strDefaultCSI;
    m_strDefaultMetalink  = a_strDefaultMetalink;
    m_strDefaultCC        = a_strDefaultCC;

    if (s_logger.isDebugEnabled())
    {
      s_logger.debug(new StringBuffer("Constructing CSIResponse Command with: ")
                    .append(m_strCSI).append(", ").append(m_strMetaLinkId).append(", ").append(m_strCountryCode).append(", ")
                    .append(m_strDefaultCSI).append(", ").append(m_strDefaultMetalink).append(", ").append(m_strDefaultCC)
                    .toString()
                    );
    }
  }

  // Local utility method:
  private void init()
  {
    m_strCSI = null;
    m_strMetaLinkId = null;
    m_nCountryCode = -1;
    m_strCountryCode = null;
  }

  // Prompts for CSI, MetaLink id and country code; an empty CSI means anonymous registration
  protected OCMRegistrationPrincipal promptForPrincipal()
  throws ConfigCommandException
  {
    // --- BEGIN LOOP CONTROL ---
    OCMRegistrationPrincipal mlUser = null;
    while (mlUser == null)
    {
      // --- BEGIN LOOP BODY ---
      try
      {
        // Notification and prompt
        if (     s_bFirstPromptRequest
            && ( m_strCSI == null || m_strMetaLinkId == null || m_strCountryCode == null )
           )
        {
          // The introduction is shown only on the first pass, and only when some value is still
          // missing.
          displayWrappedLines(s_msgBundle.getMessage(ConfigResponseMsgID.CSI_PROMPT_INTRO, false));
        }

        // The CSI has no error ID, so a blank answer is accepted and leads to anonymous
        // registration. Values passed to the constructor are reused only on the first pass.
        m_strCSI = safePrompt( ConfigResponseMsgID.CSI_PROMPT     , m_strCSI                , null  , s_bFirstPromptRequest);
        if (m_strCSI == null || m_strCSI.length() == 0)
        {
          // No CSI given: register anonymously
          mlUser = new AnonymousRegistrationPrincipal();
        }
        else
        {
          // any of these will throw an InsufficientArguments exception if a
          // blank response is given.
          m_strMetaLinkId = safePrompt( ConfigResponseMsgID.CSI_MLID_PROMPT  , m_strMetaLinkId   , ConfigResponseMsgID.ERR_MISSING_MLID  , s_bFirstPromptRequest);
          m_strCountryCode= safePrompt( ConfigResponseMsgID.CSI_CC_PROMPT    , m_strCountryCode  , ConfigResponseMsgID.ERR_MISSING_CC    , s_bFirstPromptRequest);

          // An unknown code throws InvalidValueException. That is caught below and the loop
          // prompts again.
          this.setCountryCode(m_strCountryCode);

          // Form the MetaLink CSI Registrant object
          mlUser = new MetaLinkCSIPrincipal(m_strMetaLinkId, m_strCSI, m_nCountryCode);
        }
      }
      catch (InsufficientArgumentsException iax)
      {
        // There is no retry limit here. The loop ends once a principal has been formed, or when
        // the input ends.
        ConfigResponseCommand.Stderr.println(iax.getMessage());
        ConfigResponseCommand.Stderr.println();
      }
      catch (InvalidValueException ive)
      {
        ConfigResponseCommand.Stderr.println(ive.getMessage());
        ConfigResponseCommand.Stderr.println();
      }
      // This flag is static, so after the first pass every instance re-prompts instead of reusing
      // values it was given.
      s_bFirstPromptRequest = false;
      // --- END LOOP BODY ---
    }
    // --- END LOOP CONTROL ---

    // ready to return the principal to caller:
    return mlUser;
  }

  // Given an actual or potential command arg, along with prompt ResourceID and error ResourceID,
  // if no arg is set yet, prompt the user for value
  String safePrompt(    ResourceID promptID
                      , String paramValue, ResourceID errorID, boolean bUseCurrent
                   )
  throws InsufficientArgumentsException, UnexpectedException
  {
    // prompt for value if command arg is not set
    String strVal = null;
    try
    {
      // An existing value is reused only when it is non-empty and reuse is allowed. Otherwise the
      // user is prompted.
      if (bUseCurrent && paramValue != null && paramValue.length() != 0)
        strVal = paramValue;
      else
        strVal = promptForInput(s_msgBundle.getMessage(promptID, false));

      // A null answer means the input has ended: no answer can follow, so the command ends
      // instead of prompting again.
      if (strVal == null)
        throw new UnexpectedException(s_msgBundle.getMessage(ConfigResponseMsgID.ERR_END_OF_INPUT, false));
      // A blank answer is rejected only when an error ID is given.
      if (strVal.trim().length() == 0 && errorID != null)
      {
        throw new InsufficientArgumentsException(errorID);
      }
    }
    catch (IOException ioexc)
    {
      if (errorID != null) throw new InsufficientArgumentsException(errorID);
      // Without an error ID there is no answer to return: the command ends with the read error.
      throw new UnexpectedException(ioexc.getMessage());
    }

    // The trimmed value is returned, so an accepted blank answer becomes "".
    return strVal.trim();
  }

  // Validates the country code and records its numeric value
  private void setCountryCode(String a_CountryCode)
  throws InvalidValueException, UnexpectedException
  {
    try
    {
      // Maps the code string to its numeric value. An unknown code raises
      // NoSuchCountryCodeException.
      m_nCountryCode = CountryCodeMap.getInstance().getCountryCode(a_CountryCode).getValue();
      // The string is recorded only after the lookup succeeds.
      m_strCountryCode = a_CountryCode;
    }
    catch (NoSuchCountryCodeException e)
    {
      throw new InvalidValueException(ConfigResponseMsgID.INVALID_COUNTRY_CODE);
    }
    catch (CountryCodeException e)
    {
      throw new UnexpectedException(e.getMessage());
    }
  }
}
