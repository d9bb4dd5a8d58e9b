package oracle.sysman.ccr.common;

/**
 * Tells which subtests of a class are switched on: a subtest is on when the configuration holds
 * "&lt;class's simple name&gt;.&lt;subtest&gt;=true".
 */
public class TestMap
{
  private final String m_strPrefix;
  private final Config m_config;

  public TestMap(Class testedClass, Config config)
  {
    m_strPrefix = testedClass.getSimpleName() + ".";
    m_config = config;
  }

  public boolean isUnderTest(String subtest)
  {
    return m_config != null && Boolean.parseBoolean(m_config.getProperty(m_strPrefix + subtest));
  }
}
