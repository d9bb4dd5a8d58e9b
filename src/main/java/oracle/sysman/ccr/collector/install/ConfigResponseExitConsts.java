package oracle.sysman.ccr.collector.install;

/**
 * Exit codes of the response-file command
 */
interface ConfigResponseExitConsts
{
  int SUCCESS = 0;
  int ERR_COMMAND_FAILED = 1;
}
