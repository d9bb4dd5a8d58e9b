package oracle.sysman.ccr.collector.install;

import java.util.Arrays;
import java.util.List;

/**     ConfigResponse -- Start of the response-file command
 <p>
 Reads the qualifiers, then asks about the license agreement and creates the response file.
 Settings: ocm.root, the OCM root directory (default: the current directory); ccr.endpoint, the URL
 of the registration server; ccr.test.config, a file of test switches.
 */
public class ConfigResponse implements ConfigResponseExitConsts
{
  private static final List<String> FLAG_QUALIFIERS = Arrays.asList("-license", "-reconfig");
  private static final List<String> VALUE_QUALIFIERS = Arrays.asList("-repeater", "-InstallPath", "-output");

  public static void main(String[] args)
  {
    System.exit(run(args));
  }

  /**
   * Runs the command.
   * @return the exit code
   */
  static int run(String[] args)
  {
    try
    {
      ConfigResponseCommand.s_qualifiers.clear();
      for (int i = 0; i < args.length; i++)
      {
        if (FLAG_QUALIFIERS.contains(args[i]))
          ConfigResponseCommand.s_qualifiers.put(args[i], null);
        else if (VALUE_QUALIFIERS.contains(args[i]) && i + 1 < args.length)
          ConfigResponseCommand.s_qualifiers.put(args[i], args[++i]);
        else
          throw new InvalidValueException(ConfigResponseMsgID.USAGE);
      }

      String file = ConfigResponseCommand.qualifierSet("-output") ? ConfigResponseCommand.qualifierValue("-output") : "ocm.rsp";
      CreateResponseCommand command = new CreateCSIResponseCommand(
          file, System.getProperty("ocm.root", "."), null, null, null, null, null, null);
      command.promptForSupportPolicy();
      command.execute();
      return SUCCESS;
    }
    catch (ConfigCommandException ccx)
    {
      ConfigResponseCommand.Stderr.println(ccx.getMessage());
      return ccx.getExitCode();
    }
  }
}
