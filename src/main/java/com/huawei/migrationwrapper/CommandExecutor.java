package com.huawei.migrationwrapper;

import com.huawei.db.migration.util.CommandInjectionChecker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Provides API for executing command.
 *
 */
public class CommandExecutor
{
    /**
     * Timeout passed to Process.waitFor in hours, so the default waits up to four hours.
     */
    public static final int PROC_WAIT_FOR_TIME = 4;

    /**
     * To execute the list of string to run cammand and thread waits until the execution completed.
     *
     * @param cmdAsList             - Contains list of command to execute
     * @param bRedirectStdoutInp    - True to get the result string after finished the execution.
     *                                False to return.
     *
     * @return the collected output when stdout is not redirected, otherwise null
     * @throws MigrationException if the command is rejected or fails to execute
     */
    protected static String executeCmd(List<String> cmdAsList, boolean bRedirectStdoutInp) throws MigrationException
    {
        return executeCmd(cmdAsList, bRedirectStdoutInp, false, PROC_WAIT_FOR_TIME);
    }

    /**
     * To execute the list of string contains the command and thread will wait until the execution completed.
     *
     * @param cmdAsList             - Contains list of commands to execute
     * @param bRedirectStdoutInp    - True to get the result string after finished the execution.
     *                                False to return.
     *
     * @return the collected output when stdout is not redirected, otherwise null
     * @throws MigrationException if the command is rejected or fails to execute
     */
    protected static String executeCmd(List<String> cmdAsList, boolean bRedirectStdoutInp, boolean isInheritIO, long timeOut)
            throws MigrationException
    {
        String outStream = null;
        StringBuffer stdOutBuff = new StringBuffer();
        String command = String.join(" ", cmdAsList);
        Process proc;

        try
        {
            // The check runs on the List.toString form, e.g. "[ls, -l]", not on the space-joined
            // command shown in the messages.
            if(CommandInjectionChecker.isExistsCommandInjection(cmdAsList.toString())) {
                Help.printErrorMessage("[DSC_ERR_005_002] Command "+command+" specified is not as per standard format(command injection is possible)");
                throw new MigrationException("[DSC_ERR_005_002] Command "+command+" specified is not as per standard format(command injection is possible)");
            }
            proc = startProcess(cmdAsList, bRedirectStdoutInp, isInheritIO);
            getOutBuff(bRedirectStdoutInp, stdOutBuff, command, proc, timeOut);

            // With stdout redirected, output goes to this process's console and nothing is
            // collected, so null is returned.
            if (!bRedirectStdoutInp)
            {
                outStream = stdOutBuff.toString();
            }
        }
        catch (InterruptedException e)
        {
            Help.printErrorMessage("Execution of command:" + System.lineSeparator() + command + System.lineSeparator()
                    + "Failed with error: " + System.lineSeparator() + e.getMessage());
            throw new MigrationException("Error occured while executing command :"+ command);
        }
        catch (IOException e)
        {
            Help.printErrorMessage("Execution of command:" + System.lineSeparator() + command + System.lineSeparator()
                    + "Failed with IO error" + System.lineSeparator());
            throw new MigrationException("Error occured while executing command :"+ command);
        }

        return outStream;
    }

    /**
     * Stdout is read to end of stream before waiting, so the child never blocks on a full pipe.
     * The timeout only starts counting once the child closes its output.
     */
    private static void getOutBuff(boolean bRedirectStdoutInp, StringBuffer stdOutBuff, String command, Process proc, long waitForTime)
            throws IOException, InterruptedException, MigrationException
    {
    if (!bRedirectStdoutInp)
    {
        try (Reader is = new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()))
        {
            int ulChar;
            int ulCharMax = 0xFFFF;

            while ((ulChar = is.read()) != -1)
            {
                // CR and LF are dropped, so multi-line output is joined into one string, e.g.
                // "a\nb\n" becomes "ab".
                if (ulChar != '\n' && ulChar != '\r' && ulChar <= ulCharMax)
                {
                    stdOutBuff.append((char) (ulChar));
                }
            }
        }
    }

    boolean finished = proc.waitFor(waitForTime, TimeUnit.HOURS);
    if (!finished)
    {
        proc.destroyForcibly();
    }
    // The !finished test comes first so exitValue is never called on a process that may still be
    // running; it throws if the process has not terminated.
    if (!finished || proc.exitValue() != 0)
    {
        Help.printErrorMessage("Execution of command:" + System.lineSeparator() + command + System.lineSeparator()
                + (finished ? "Failed with exit code " + proc.exitValue() : "Timed out after " + waitForTime + " hours"));
        throw new MigrationException("Error occured while executing command :" + command);
    }
    }

    private static Process startProcess(List<String> cmdAsList, boolean bRedirectStdoutInp, boolean isInheritIO)
            throws IOException, MigrationException
    {
        ProcessBuilder pb = null;
        if(CommandInjectionChecker.isExistsCommandInjection(cmdAsList.toString())){
            throw new MigrationException(
                    "[DSC_ERR_005_002] Command specified is not as per standard format (command injection is possible).");
        }
        if (bRedirectStdoutInp)
        {
            // command(cmdAsList) replaces the name given to the constructor, so only cmdAsList is
            // run.
            pb = new ProcessBuilder("Command_execution")
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .command(cmdAsList);
        }
        else
        {
            // Stderr is merged into stdout, so the collected output includes error text.
            pb = new ProcessBuilder("Command_execution")
                    .redirectErrorStream(true)
                    .command(cmdAsList);
        }

        Process proc = null;
        // inheritIO sets all three streams to INHERIT and overrides the redirects above. The
        // stdout read then hits end of stream at once and returns an empty string.
        if (isInheritIO)
        {
            proc = pb.inheritIO().start();
        }
        else
        {
            proc = pb.start();
        }

        return proc;
    }
}
