package oracle.sysman.ccr.collector.install;

import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.util.SecurePrompter;

/**     ConfigResponseCommand -- Base of the response-file commands
 <p>
 Holds the terminal streams, the message bundle and the qualifiers of the command line.
 */
abstract class ConfigResponseCommand
{
  private static final int WRAP_COLUMNS = 80;

  static PrintStream Stdout = System.out;
  static PrintStream Stderr = System.err;

  static final MessageBundle s_msgBundle =
      new MessageBundle("oracle.sysman.ccr.collector.install.ConfigResponseMsg");

  /**
   * The qualifiers of the command line, each with its value (null for a flag)
   */
  static final Map<String, String> s_qualifiers = new HashMap<String, String>();

  static boolean qualifierSet(String qualifier)
  {
    return s_qualifiers.containsKey(qualifier);
  }

  static String qualifierValue(String qualifier)
  {
    return s_qualifiers.get(qualifier);
  }

  static void displayLine(String line)
  {
    Stdout.println(line);
  }

  static void displayWrappedLines()
  {
    Stdout.println();
  }

  /**
   * Prints the text, broken between words into lines of at most WRAP_COLUMNS characters.
   */
  static void displayWrappedLines(String text)
  {
    StringBuilder line = new StringBuilder();
    for (String word : text.trim().split("\\s+"))
    {
      if (line.length() > 0 && line.length() + 1 + word.length() > WRAP_COLUMNS)
      {
        Stdout.println(line);
        line.setLength(0);
      }
      if (line.length() > 0) line.append(' ');
      line.append(word);
    }
    Stdout.println(line);
  }

  /**
   * Shows the prompt and reads the answer.
   * @return one line of standard input, or null at its end
   */
  String promptForInput(String prompt) throws IOException
  {
    Stdout.print(prompt + " ");
    Stdout.flush();
    return SecurePrompter.readLine();
  }
}
