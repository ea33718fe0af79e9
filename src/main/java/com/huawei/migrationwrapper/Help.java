/*
 * Prints usage help, version details and messages for the command-line tool. Every message is
 * logged with Log4j and is also written to a per-thread BufferedWriter over System.out, if that
 * thread has one. The static initializer opens a writer only for the thread that loads the class.
 * Other threads get console output only after calling openConsoleStream; before that their
 * messages are only logged. closeConsoleStream detaches the writer from the current thread.
 */
package com.huawei.migrationwrapper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides help display and version information display
 *
 */
public class Help {
    private static final Logger logger = LogManager.getLogger(Help.class);
    private static int zero = 0;
    private static String empty = "";
    private static String fourSpace = "    ";
    private static String version = "v2.0.0";
    /**
     * Holds one writer per thread. writeToLogFile skips any thread that has no writer set.
     */
    private static ThreadLocal<BufferedWriter> sWriterLocal = new ThreadLocal<>();

    /**
     * Runs once, when the class is loaded, and opens the writer for that thread only.
     */
    static
    {
        openConsoleStream();
    }

    /**
     * To get the Release Version.
     *
     * @return Release Version.
     */
    protected static String getVersion() {
        return version;
    }

    /**
     * To Display the Full Help content to user.
     */
    protected static void displayHelp() {
        // If os.name is missing, toLower returns "", so the non-Windows script name is shown.
        if (toLower(System.getProperty("os.name")).contains("windows")) {
            displayHelpCommon("runDSC.bat");
        } else {
            displayHelpCommon("runDSC.sh");
        }
    }

    /**
     * The script name is inserted into the usage line. Everything is printed through
     * printConsoleMessage, so the help text also ends up in the log.
     */
    protected static void displayHelpCommon(String shellScriptName) {
        printConsoleMessage(empty);
        printConsoleMessage("To migrate teradata/oracle/netezza/mysql/db2 database scripts to GaussDB A/T.");
        //noinspection SpellCheckingInspection
        printConsoleMessage("" + shellScriptName
                + " -S <source-database> [-T <target-database>] [-I <input-script-path>] [-O <output-script-path>] "
                + "[-M <conversion-type>]  [-A <application-lang>]  [-L <log-path>] [-P <pre-execution-path>]");
        printConsoleForSrcTarIO();
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-M | --conversion-type");
        printConsoleMessage(
                fourSpace + "The conversion type, which can be either DDL or PLSQL. DSC Tool assumes DDL as "
                        + "default Conversion type.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-A | --application-lang");
        printConsoleMessage(fourSpace + "The application language type, which can be either SQL or Perl."
                + " DSC Tool assumes SQL as default Application Language type.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-L | --log-folder");
        printConsoleMessage(fourSpace + "The log file path where the log files are created.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-V | --version");
        printConsoleMessage(fourSpace + "To display DSC version details.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-H | --help");
        printConsoleMessage(fourSpace + "To display DSC help details.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "guessencoding -F <filename>");
        printConsoleMessage(fourSpace + "[Internal] To guess encoding for a file.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-F | --file-name");
        printConsoleMessage(fourSpace + "The filename for which the encoding must be guessed.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-P | --pre-execution-path");
        printConsoleMessage(fourSpace
                + " Path containig the dependent Objects scripts which needs to be executed before the "
                + "verification step.");
        printConsoleMessage(empty);
        printConsoleMessage("Refer the user manual for more details.");
    }


    private static void printConsoleForSrcTarIO() {
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-S | --source-db");
        printConsoleMessage(fourSpace + "The source database, which can be either Teradata or Oracle or Netezza or"
                + " MySql or DB2.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-T | --target-db");
        printConsoleMessage(fourSpace
                + "The target database, which can be either GaussDBT or GaussDBA. DSC Tool assumes GaussDBA as default"
                + " target database.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-I | --input-folder");
        printConsoleMessage(fourSpace + "The input/source folder that contains the Teradata/Oracle/Netezza/MySql/DB2"
                + " scripts to be migrated. DSC Tool assumes current path as default input folder path.");
        printConsoleMessage(empty);
        printConsoleMessage(fourSpace + "-O | --output-folder");
        printConsoleMessage(fourSpace
                + "The output/target folder where the migrated scripts are placed. DSC Tool "
                + "assumes current path as default output folder path.");
    }

    /**
     * To Display the Release version and commit and build Information
     * to the user.
     */
    protected static void displayVersion()
    {
        Properties configFile = new Properties();
        // Build details are read from a classpath resource. If it is missing or cannot be read,
        // only the fixed version is printed.
        String configPath = "/META-INF/git.properties";

        try {
            try (InputStream ipStream = Help.class.getResourceAsStream(configPath))
            {
                if(null != ipStream)
                {
                    configFile.load(ipStream);
                }
                else
                {
                    printConsoleMessage("Version: GaussDB Tools DSC " + getVersion());
                    return;
                }
            }
        }
        catch (IOException e)
        {
            printConsoleMessage("Version: GaussDB Tools DSC " + getVersion());
            return;
        }

        String gitCommitAbbrev = configFile.getProperty("git.commit.id.abbrev");

        String gitBuildTime = configFile.getProperty("git.build.time");

        // Both the commit id and the build time are needed; if either is absent, only the plain
        // version line is printed.
        if( gitCommitAbbrev != null && gitBuildTime != null)
        {
            printConsoleMessage("Version: GaussDB Tools DSC " + getVersion() + " build " + gitCommitAbbrev
                    + " compiled at " + gitBuildTime);
        }
        else
        {
            printConsoleMessage("Version: GaussDB Tools DSC " + getVersion());
        }
    }


    /***
     * To Display the release version(parameter -V or --version)
     * or ShellUsage(parameter -H or --help) to the user.
     * Displayed when only -V or --version or -H or --help is
     * specified as part of the invocation.
     */
    protected static void displayVersionHelp(String[] args) {
        // Only args[0] is checked, so args must hold at least one element. The match ignores case,
        // so "-v" and "-h" work too.
        if ("--version".equalsIgnoreCase(args[zero]) || "-V".equalsIgnoreCase(args[zero])) {
            displayVersion();
        } else if ("--help".equalsIgnoreCase(args[zero]) || "-H".equalsIgnoreCase(args[zero])) {
            displayHelp();
        } else {
            printConsoleMessage("Please enter valid Input parameters, "
                    + "Kindly refer the user manual to execute.");
        }
    }

    /**
     * To Display the info message to console
     */
    public static void printConsoleMessage(String messageInp) {
        // The message goes to the thread's writer first and is then logged at info level.
        // printErrorMessage follows the same order at error level.
        writeToLogFile(messageInp);
        logger.info(messageInp);
    }

    /**
     * To Display the error message to console
     */
    public static void printErrorMessage(String messageInp) {
        writeToLogFile(messageInp);
        logger.error(messageInp);
    }

    /**
     * To Write the message to the thread's console writer, if one is open.
     */
    private static void writeToLogFile(String messageInp) {
        // The writer is flushed after each message so console output appears at once despite
        // buffering. A write error is logged and otherwise ignored.
        if (sWriterLocal.get() != null) {
            try {
                sWriterLocal.get().write(messageInp);
                sWriterLocal.get().write(System.lineSeparator());
                sWriterLocal.get().flush();
            } catch (IOException e) {
                logger.error("Error in printing the log.");
            }
        }
    }

    /**
     * To Open the console writer on standard output for the current thread.
     */
    public static void openConsoleStream() {
        try {
            // The charset comes from the file.encoding property. If it is unset or unknown, the
            // writer constructor throws, the error is logged, and this thread is left without a
            // writer.
            sWriterLocal.set(new BufferedWriter(new OutputStreamWriter(System.out, System.getProperty("file.encoding"))));
        } catch (Exception e) {
            logger.error("Error in loading log writer");
        }
    }

    /**
     * A null input gives an empty string rather than null, so callers can chain contains without a
     * null check.
     */
    public static String toLower(String input) {
        String inputString = null;
        if (input != null) {
            inputString = input.toLowerCase(Locale.ROOT);
        } else {
            inputString = "";
        }
        return inputString;
    }
    /**
     * To close the console writer.
     */
    public static void closeConsoleStream() {
        // This only removes the thread's reference; the writer is not closed, so System.out stays
        // open for other threads.
        sWriterLocal.remove();
    }
}
