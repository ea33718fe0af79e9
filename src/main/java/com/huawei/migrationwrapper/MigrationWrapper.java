/*
 * Parses the DSC command line, resolves folders and settings from the tool's
 * application.properties, then builds and starts a child process that does the conversion. A
 * caller runs setCliArgs first and executeMigrationCommand afterwards, because the second reads
 * only the instance fields the first fills in. setCliArgs refuses a root user, finds the tool
 * home, and reads the options. Outside guessencoding mode it then resolves and creates folders,
 * checks names, picks the conversion jar and log4j2 file, and bounds the JVM memory.
 * executeMigrationCommand either guesses a file's encoding or launches a perl script or a java
 * -jar command with a timeout taken from the properties file.
 */
package com.huawei.migrationwrapper;

import com.huawei.db.migration.exception.FileException;
import com.huawei.db.migration.util.SetFilePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;

public class MigrationWrapper {

	/**
	 * Upper bound for the JVM memory settings. parseConfigValue strips the "m", so it compares as
	 * 102400.
	 */
	private static final String MAX_JVM_LIMIT = "102400m";

	private String sourceDb;

	private String targetDb;

	private Path inputFolder;

	private Path outputFolder;

	private String migrationType;

	private String migrationUserType;

	private String applicationLang;

	private String fileName;

	private Path logFolder;

	private String toolHome;

	private String log4jXml;

	private String jarFile;

	private String initialJvmMemory;

	private String maxJvmMemory;

	private boolean isGuessEncoding;

	private boolean retry;

	private String osName;

	private String versionNumber;

	private String preExecutionPath;

	/**
	 * These defaults stand until options or config replace them. The 256m and 1024m memory values
	 * also act as the floors in setJvmMemory, and osName is read once for the later "win" checks.
	 */
	public MigrationWrapper(){
		this.sourceDb = null;
		this.targetDb = null;
		this.inputFolder = null;
		this.outputFolder = null;
		this.migrationType = "bulk";
		this.migrationUserType = "ddl";
		this.applicationLang = "sql";
		this.fileName =  null;
		this.logFolder = null;
		this.toolHome = null;
		this.log4jXml = null;
		this.jarFile = null;
		this.initialJvmMemory = "256m";
		this.maxJvmMemory = "1024m";
		this.isGuessEncoding = false;
		this.retry = false;
		this.osName = System.getProperty("os.name");
		this.versionNumber = null;
		this.preExecutionPath = null;

	}

	protected void setCliArgs(String[] args) throws MigrationException, FileException {
	  //Stop the execution of DSC if user is a root privileged user.
        if (isAdmin()) {
            Help.printErrorMessage("[DSC_ERR_005_005] Root privileged users are not allowed to execute the DSC.");
            throw new MigrationException("[DSC_ERR_005_005] Root privileged users are not allowed to execute the DSC");
        }

		// Tool home is needed first because loading the properties, choosing the jar and
		// defaulting the folders all build paths from it.
		setToolHome();

		getCommandLineArgs(args);

		// In guessencoding mode only fileName is needed, so config loading, folder checks, jar
		// selection and memory sizing are all skipped.
		if (!isGuessEncoding) {
			Properties configFile = loadApplicationProp();
			validateCommandLineArgs(configFile);
			setJarFile();
			setLog4jXml();
			setJvmMemory(configFile);
		}
	}

	public boolean isGuessEncoding() {
		return isGuessEncoding;
	}

	/**
	 * The tool home is two levels above the code source holding Main. For example, a jar at
	 * /opt/dsc/bin/x.jar gives bin as its parent and /opt/dsc as the tool home. On
	 * URISyntaxException the error is only printed and toolHome keeps its previous value.
	 */
	protected void setToolHome() {
		try {
			File currentJarFilePath = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()
					.getPath());
			this.toolHome = currentJarFilePath.getParentFile().getParent();
		} catch (URISyntaxException ex) {
			Help.printErrorMessage("URISyntaxException while fetching the tool home path");
		}
	}

	protected String getToolHome() {
		return toolHome;
	}

	protected String getJarFile() {
		return jarFile;
	}

	protected String getSourceDb() {
		return sourceDb;
	}

	protected String getTargetDb() {
		return targetDb;
	}

	protected String getInputFolder() {
		return inputFolder.toString();
	}

	protected String getOutputFolder() {
		return outputFolder.toString();
	}

	protected String getMigrationType() {
		return migrationType;
	}

	protected String getMigrationUserType() {
		return migrationUserType;
	}

	protected String getApplicationLang() {
		return applicationLang;
	}

	/**
	 * Returns null while no log folder is resolved; setLogPermission relies on that to fall back
	 * to "log".
	 */
	protected String getLogFolder() {
		if (null != logFolder) {
			return logFolder.toString();
		} else {
			return null;
		}
	}

	protected String getFileName() {
		return fileName;
	}

	protected String getLog4jXml() {
		return log4jXml;
	}

	protected String getInitialJvmMemory() {
		return initialJvmMemory;
	}

	protected String getMaxJvmMemory() {
		return maxJvmMemory;
	}

	private String getVersionNumber() {
		return versionNumber;
	}

	private String getPreExecutionPath() {
		return preExecutionPath;
	}

	/**
	 * Maps the lowercased source name to a jar under <toolHome>/bin. For example, "Greenplum"
	 * gives pg-dsc.jar. Names not listed, including the "-re" variants such as "oracle-re", fall
	 * to dsc.jar. Locale.ROOT keeps the lowercasing independent of the default locale.
	 */
	protected void setJarFile() {
		
		String sourceDataBase = getSourceDb().toLowerCase(Locale.ROOT);
		
		switch (sourceDataBase) {
		case "oracle":
			this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
					.concat("oracle2dws-dsc.jar");
			break;
		case "teradata":
			this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
					.concat("td-dsc.jar");
			break;
		case "adb":
		case "mysql":
		case "sqlserver":
		case "synapse":
		case "bigquery":
		case "doris":
		case "starrocks":
		this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
				.concat("mysql-dsc.jar");
		break;

		case "impala":
		case "hive":
		this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
				.concat("hive-dsc.jar");
		break;

		case "postgres":
		case "greenplum":
		case "hologres":
		case "redshift":
		case "netezza":
		this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
				.concat("pg-dsc.jar");
		break;

		default:
			this.jarFile = getToolHome().concat(File.separator).concat("bin").concat(File.separator)
					.concat("dsc.jar");
		}
}
	/**
	 * On Windows a backslash is put before the tool home. For example, C:\dsc gives
	 * \C:\dsc\config\log4j2.xml, while /opt/dsc elsewhere gives /opt/dsc/config/log4j2.xml.
	 * buildCommand places this after "file:".
	 */
	protected void setLog4jXml() {
		String osInfo = System.getProperty("os.name");
		if (null != osInfo && osInfo.toLowerCase(Locale.ROOT).contains("windows")) {
			this.log4jXml = "\\".concat(getToolHome());
		} else {
			this.log4jXml = getToolHome();
		}

		this.log4jXml= this.log4jXml.concat(File.separator).concat("config")
				.concat(File.separator).concat("log4j2.xml");
	}

	/**
	 * Guessencoding mode only needs fileName, so it returns before any config is read or process
	 * is built.
	 */
	protected void executeMigrationCommand() throws MigrationException {
		if (isGuessEncoding) {
			EncodingDetector encDetector = new EncodingDetector();
			encDetector.identifyEncoding(getFileName());
			return;
		}
		// The properties are loaded again here instead of being kept from setCliArgs, so Timeout
		// is read fresh.
		Properties configFile = loadApplicationProp();

		String timeoutProp = configFile.getProperty("Timeout");
		// Timeout goes through the same parser as memory values, so "600" and "600m" both give
		// 600. A value of 0 falls back to CommandExecutor.PROC_WAIT_FOR_TIME.
		int timeout = parseConfigValue(timeoutProp);

		if (timeout == 0) {
			timeout = CommandExecutor.PROC_WAIT_FOR_TIME;
		}
		
		// The "perl" language runs sqlTDtoGS.pl directly with perl, adding scripts/perl/ to the
		// include path. "perl-internal" runs the java command with the perl flag, and any other
		// value runs the plain java command.
		if (getApplicationLang().equalsIgnoreCase("perl")) {
				List<String> command = new ArrayList<>();
				command.add("perl");
				command.add("-I".concat(getToolHome()).concat(File.separator)
						.concat("scripts").concat(File.separator).concat("perl").concat(File.separator));
				command.add(getToolHome().concat(File.separator).concat("scripts").concat(File.separator)
						.concat("perl").concat(File.separator).concat("sqlTDtoGS.pl"));

		command.add("--target-db=".concat(getTargetDb()));
		command.add("--input-folder=".concat(getInputFolder()));
		command.add("--dsc-path=".concat(getToolHome()));
		
		command.add("--output-folder=".concat(getOutputFolder()));
		command.add("--log-folder=".concat(getLogFolder()));
		CommandExecutor.executeCmd(command,true,false,timeout);
		} else if (getApplicationLang().equalsIgnoreCase("perl-internal")) {

			List<String> command = buildCommand(true);
			CommandExecutor.executeCmd(command, true,true,timeout);

		} else {

			List<String> command = buildCommand(false);
			CommandExecutor.executeCmd(command, true,true,timeout);
		}
	}

	/**
	 * Argument order is JVM options, then -jar and the jar, then source-specific arguments, then
	 * the target database, then the optional pre-execution path. Every source that
	 * validateSetCommandLineArgs accepts lands in exactly one of the two argument groups below.
	 * For example, "oracle-re" with defaults gives: java -Xms256m -Xmx1024m ... -jar
	 * <home>/bin/dsc.jar <in> <out> oracle bulk GaussDBA.
	 */
	private List<String> buildCommand( boolean isPerlMigration) {
		List<String> command = new ArrayList<>();
		command.add("java");

		command.add("-Xms".concat(getInitialJvmMemory()));
		command.add("-Xmx".concat(getMaxJvmMemory()));
		command.add("-Dconfig.dir=".concat(getToolHome()).concat(File.separator).concat("config"));
		command.add("-Dlog4j.configurationFile=file:".concat(getLog4jXml()));
		// The log folder is passed both as a system property here and, for named-option sources,
		// as --log-folder below.
		command.add("-DLOGFILE_PATH=".concat(getLogFolder()));

		// Only the perl-internal path sets APPLICATION_LANG, telling the jar the input is perl.
		if (isPerlMigration) {
			command.add("-DAPPLICATION_LANG=".concat("perl"));
		}

		command.add("-jar");
		command.add(getJarFile());

		// The "-re" sources take positional input and output folders instead of named options.
		switch (getSourceDb().toLowerCase(Locale.ROOT)) {
		case "oracle-re":
		case "netezza-re":
		case "db2-re":
		case "teradata-re":
			command.add(getInputFolder());
			command.add(getOutputFolder());
			break;
		}

		switch (getSourceDb().toLowerCase(Locale.ROOT)) {
		case "oracle-re":
		case "netezza-re":
		case "db2-re":
		case "teradata-re":
			// Removes the "-re" suffix, so the jar receives the base database name followed by
			// bulk or blogic.
			command.add(getSourceDb().replace("-re", ""));
			command.add(getMigrationType());
			break;
		}

		// Named-option sources receive folders, the source as typed, and the log folder. --retry
		// is added only when -R was given.
		switch (getSourceDb().toLowerCase(Locale.ROOT)) {
		case "mysql":
		case "adb":
	    case "bigquery":
	    case "doris":
	    case "starrocks":
		case "synapse":
		case "sqlserver":
		case "oracle":
		case "teradata":
		case "hive":
		case "impala":
		case "postgres":
		case "greenplum":
		case "hologres":
		case "redshift":
		case "netezza":
			command.add("--input-folder=".concat(getInputFolder()));
			command.add("--output-folder=".concat(getOutputFolder()));
			command.add("--source-db=".concat(getSourceDb()));
			command.add("--log-folder=".concat(getLogFolder()));
			if (retry) {
				command.add("--retry");
			}
			break;
		}
		// The target database is always appended. The pre-execution path follows only when -P
		// supplied one.
		command.add(getTargetDb());
		if(getPreExecutionPath() != null)
			command.add(getPreExecutionPath());

		return command;
	}


	/**
	 * Windows is never treated as admin. Elsewhere the output of `id -u` is parsed as an integer,
	 * and only 0 (root) returns true; for example, "1000" returns false. Output that does not
	 * parse ends the run with DSC_ERR_005_006.
	 */
	protected boolean isAdmin() throws MigrationException {
				
		String osInfo = System.getProperty("os.name");
		if (null != osInfo && osInfo.toLowerCase(Locale.ROOT).contains("windows")) {
			return false;
		}

		List<String> command = new ArrayList<>();
		command.add("id");
		command.add("-u");

		String isRootOutput = CommandExecutor.executeCmd(command,false);
		try {
			if (0 != Integer.parseInt(isRootOutput)) {
				return false;
			}
		} catch (NumberFormatException ex) {
			Help.printErrorMessage("[DSC_ERR_005_006] Error while getting the id of os user used to execute the DSC.");
			throw new MigrationException("[DSC_ERR_005_006] Error while getting the id of os user used to execute the DSC");
		}
		return true;
	}

	/**
	 * -M ddl maps to bulk and plsql to blogic, case-insensitively. Any other text maps to
	 * "invalid", which validateSetCommandLineArgs later rejects with DSC_ERR_005_017. With no -M,
	 * the constructor's ddl and bulk stay in place.
	 */
	public void getConversionType(CommandLine line) throws MigrationException {
		try {
			if (null != line.getParsedOptionValue("M")) {
	            this.migrationUserType = line.getParsedOptionValue("M").toString();
	            if(getMigrationUserType().equalsIgnoreCase("ddl")) {
				  this.migrationType = "bulk";
				} else if (getMigrationUserType().equalsIgnoreCase("plsql")){
				  this.migrationType = "blogic";
				}else {
				  this.migrationType = "invalid";
				}
			} else {
				Help.printConsoleMessage("Conversion type is not provided, DSC Tool assumes DDL as the default conversion type.");	
			}
		} catch (ParseException e) {
			Help.printErrorMessage("[DSC_ERR_005_007] Arguments specified is not valid, please check the user manual for the command line arguments.");
			throw new MigrationException("[DSC_ERR_005_007] Arguments specified is not valid, please check the user manual for the command line arguments.");
		}
	}

	/**
	 * Help and version end the run by throwing from logHelp. Leftover positional tokens decide the
	 * mode: two or more are an error, and exactly one must be "guessencoding" with -F. That mode
	 * returns before source and target are read. With no leftover tokens, all options are read and
	 * checked for duplicates.
	 */
	protected void getCommandLineArgs(String[] args) throws MigrationException {

		CommandLineParser parser = new DefaultParser();
		Options options = setOptionsParameters();
		
		try {
			CommandLine line = logHelp(args, parser, options);
			String[] remArgs = line.getArgs();
            if (remArgs.length > 1) {
                logError(remArgs);
            } else if (remArgs.length == 1) {
                if (remArgs[0].equalsIgnoreCase("guessencoding")) {
                    if (null != line.getOptionValue("F")) {
                        this.fileName = line.getOptionValue("F");
                        this.isGuessEncoding = true;
                        return;
                    } else {
                        Help.printErrorMessage("[DSC_ERR_005_008] file-name option not specified for guessencoding.");
                        throw new  MigrationException("[DSC_ERR_005_008] file-name option not specified for guessencoding.");
           
                    }
                } else {
                    Help.printErrorMessage("[DSC_ERR_005_009] Invalid argument " + remArgs[0] + " specified.");
                    Help.displayHelp();
                    throw new MigrationException("[DSC_ERR_005_009] Invalid argument " + remArgs[0] + " specified.");
                }
            }
			// true means some raw argument token appears more than once.
			boolean check = getChkFlag(args, line);
			if (check) {
                Help.printErrorMessage("[DSC_ERR_005_007] Arguments specified is not valid, please check the user manual for the command line arguments");
                throw new MigrationException("[DSC_ERR_005_007] Arguments specified is not valid, please check the user manual for the command line arguments");
			}

		 } catch (UnrecognizedOptionException e) {
            // UnrecognizedOptionException is a ParseException, so both catches end in the same
            // DSC_ERR_005_001 failure.
            printErrorMsg();
         } catch (ParseException e) {
            printErrorMsg();
		}

	}

	/**
	 * Source is read before target because getTargetDb compares against sourceDb. -I and -O are
	 * stored here so that getInputFolder and getOutputFolder later leave them in place and use
	 * config defaults only when they are absent.
	 */
	private boolean getChkFlag(String[] args,CommandLine line) throws MigrationException, ParseException {
			
        getSourceDb(line);
        getTargetDb(line);
        if(line.hasOption("R")) {
        	retry=true;
        }
        if( null != line.getOptionValue("I")) {
        	inputFolder= Paths.get(line.getOptionValue("I"));
        }
        if( null != line.getOptionValue("O")) {
            outputFolder= Paths.get(line.getOptionValue("O"));
    	  }
	this.getConversionType(line);
	this.getCommandLineArg(line);
	return this.checkDuplicateArgument(args);
	}

	private void printErrorMsg() throws MigrationException {
		Help.printErrorMessage("[DSC_ERR_005_001] Error while executing command, command specified is not valid. Please check the user manual for the command line arguments.");	
		throw new MigrationException("[DSC_ERR_005_001] Error while executing command, command specified is not valid. Please check the user manual for the command line arguments.");
	}

	private void logError(String[] remArgs) throws MigrationException{
		String arrayStr = Arrays.toString(remArgs);
		Help.printErrorMessage("[DSC_ERR_005_001] Error while executing command, command specified is not valid. "
		 			+ arrayStr);
		Help.displayHelp();
		throw new  MigrationException("[DSC_ERR_005_001] Error while executing command, command specified is not valid. "
				+ arrayStr);
	}

	/**
	 * The user's tokens are parsed against the declared options. help and version are turned into
	 * MigrationException so the caller stops before any validation.
	 */
	private CommandLine logHelp(String[] args, CommandLineParser parser, Options options) throws ParseException, MigrationException {
		 CommandLine line=parser.parse(options, args);
		 if (line.hasOption("help")) {
			 Help.displayHelp();
			 throw new MigrationException("Help command specified.");
     }
		 if (line.hasOption("version")) {
			 Help.displayVersion();
			 throw new MigrationException("Version command specified.");
     }
		 return line;
	}

	/**
	 * Compares raw tokens, so a value repeated under different options also counts. For example,
	 * "-S teradata -I in -O in" has 6 tokens but 5 unique ones and is rejected. If any token is
	 * exactly ".", the check is skipped, so "-I . -O ." passes.
	 */
	private boolean checkDuplicateArgument(String[] args) {
		boolean check=false;
		List<String> argsList= Arrays.asList(args);
	    HashSet<String> uniqueSet = new HashSet<>(argsList);
	    if (!argsList.contains(".")) {
	         check =uniqueSet.size() != argsList.size();
	    }
		return check;
	}

	/**
	 * Each of -A, -L, -VN and -P overrides its field only when present, so omitted options keep
	 * the constructor defaults.
	 */
	private void getCommandLineArg(CommandLine line) throws ParseException {
		if (null != line.getParsedOptionValue("A")) {
			this.applicationLang=  line.getParsedOptionValue("A").toString();
		}	
		if(null != line.getOptionValue("L")) {
			  logFolder= Paths.get(line.getOptionValue("L"));
		}	
		if (null != line.getOptionValue("VN")) {
				this.versionNumber = line.getOptionValue("VN");
		}
		if(null != line.getOptionValue("P")) {
			this.preExecutionPath = line.getOptionValue("P");
		}
	}

	/**
	 * -S is required. The value is kept as typed, and later checks lowercase it or compare
	 * case-insensitively.
	 */
	public void getSourceDb(CommandLine line) throws MigrationException {
		  this.sourceDb = line.getOptionValue("S");
		  if(null == this.sourceDb) {
			Help.printErrorMessage("[DSC_ERR_005_010] Source database is not set. Please enter a valid source db and refer the user manual for syntax.");
			throw new MigrationException("[DSC_ERR_005_010] Source database is not set. Please enter a valid source db and refer the user manual for syntax.");
		  }
	}

	/**
	 * GaussDBT is allowed only with an Oracle or db2 source, and GaussDBA is rejected with a db2
	 * source. For example, -S teradata -T GaussDBT throws DSC_ERR_005_011. A missing -T defaults
	 * to GaussDBA, and any other name passes here and is checked in validateSetCommandLineArgs.
	 */
	public void getTargetDb(CommandLine line) throws MigrationException {
		this.targetDb = line.getOptionValue("T");
        if (this.targetDb != null && this.targetDb.equalsIgnoreCase("GaussDBT") && (!this.sourceDb.equalsIgnoreCase("Oracle") && !this.sourceDb.equalsIgnoreCase("db2"))) {
			throwInvalidTarget();
		} else if (this.targetDb != null && this.targetDb.equalsIgnoreCase("GaussDBA") && this.sourceDb.equalsIgnoreCase("db2")) {
			throwInvalidTarget();
		} else if (null == this.targetDb) {	
			this.targetDb = "GaussDBA";
			Help.printErrorMessage("TargetDB is not provided, DSC Tool assumes GaussDBA as the default TargetDB.");	
		}
	}

	private void throwInvalidTarget() throws MigrationException {
		Help.printErrorMessage("[DSC_ERR_005_011] " + this.sourceDb + " to " + this.targetDb + ", hence DSC is not supported.");
		throw new MigrationException("[DSC_ERR_005_011] " +  this.sourceDb + " to " + this.targetDb + ", hence DSC is not supported.");
	}

	/**
	 * help, version and R are flags without a value. Every other option takes one argument.
	 */
	private Options setOptionsParameters() {
		Options options = new Options();
		options.addOption("S", "source-db", true, "The source database, which can be either Teradata, Oracle, Mysql or Netezza or DB2");
		options.addOption("T", "target-db", true, "The target database, which can be either GaussDBT or GaussDBA");
		options.addOption("I", "input-folder", true, "The input/source folder that contains the Teradata/Oracle/Netezza/DB2 scripts to be migrated.");
		options.addOption("O", "output-folder", true, "The output/target folder where the migrated scripts are placed.");
		options.addOption("M", "conversion-type", true, "The dsc type, which can be either DDL or PLSQL.");
		options.addOption("A", "application-lang", true,"The application language type, which can be either SQL or Perl.");
		options.addOption("L", "log-folder", true, "The log file path where the log files are created.");
		options.addOption("F", "file-name", true, "The file for which encoding need to be guessed.");
		options.addOption("VN","version-number", true,"The version number, which can be either V1R7 or V1R8_330.");
		options.addOption("help", "help", false,"help command");
		options.addOption("P","pre-execution-path",true," Path containig the dependent Objects scripts which needs to be executed before the verification step.");
		options.addOption("version", "version", false,"version command");
		options.addOption("R", "retry", false, "retry mode");
		return options;
	}

	/**
	 * The raw config values are compared before clamping, so initialJVMMemory=2048m with
	 * maxJVMMemory=512m fails. Each value is then clamped between the current field value and
	 * 102400m. For example, 128m with 200000m becomes 256m with 102400m.
	 */
	protected void setJvmMemory(Properties configFile) throws MigrationException {

		String initialConfigValue = configFile.getProperty("initialJVMMemory");
		String maxConfigValue = configFile.getProperty("maxJVMMemory");

		if (parseConfigValue(initialConfigValue) > parseConfigValue(maxConfigValue)) {
			Help.printErrorMessage("[DSC_ERR_005_013] Initial JVM memory is greater than maximum JVM memory.");
			throw new MigrationException("[DSC_ERR_005_013] Initial JVM memory is greater than maximum JVM memory.");
		}

		this.initialJvmMemory = getConfigValue(initialJvmMemory, initialConfigValue);
		this.maxJvmMemory = getConfigValue(maxJvmMemory, maxConfigValue);
	}

	/**
	 * Reads <toolHome>/config/application.properties, and try-with-resources closes the stream.
	 * Any IOException, including a missing file, becomes DSC_ERR_005_012 with the path.
	 */
	public Properties loadApplicationProp() throws MigrationException {

		Properties configFile = new Properties();

		String configPath = null;
		try {
			configPath = this.getToolHome().concat(File.separator).concat("config").concat(File.separator)
									.concat("application.properties");
			File cfgFile = new File(this.getToolHome().concat(File.separator).concat("config"),
										"application.properties");
			try (InputStream ipStream = new FileInputStream(cfgFile)) {
			configFile.load(ipStream);
		}
			return configFile;
		} catch (IOException e) {
			Help.printErrorMessage("[DSC_ERR_005_012] Loading file " + configPath + " failed with IOException");
			throw new MigrationException("[DSC_ERR_005_012] Loading file " + configPath + " failed with IOException");
		}
	}

	/**
	 * Returns the config string itself when it is within range, for example "2048m" unchanged.
	 * Otherwise it returns the given minimum string, or MAX_JVM_LIMIT when the value is above
	 * 102400.
	 */
	public String getConfigValue(String minValue, String configValueIn) throws MigrationException {
		String configValue = configValueIn;
		int minIntValue = parseConfigValue(minValue);
		int configIntValue =parseConfigValue(configValue);
		int maxIntValue = parseConfigValue(MAX_JVM_LIMIT);
		if (configIntValue < minIntValue) {
			configValue = minValue;
		} else if (configIntValue > maxIntValue) {
			configValue = MAX_JVM_LIMIT;
		}
		return configValue;
	}

	/**
	 * Removes every lowercase "m" and parses the rest as an int, so "1024m" gives 1024. "1024M" or
	 * "1g" fail with DSC_ERR_005_014.
	 */
	private int parseConfigValue(String configValue) throws MigrationException {
		int result=0;
		try {
			result=Integer.parseInt(configValue.replace("m", ""));
		} catch (NumberFormatException e) {
			Help.printErrorMessage("I[DSC_ERR_005_014] Invalid value  specified for configValue " + configValue);
			throw new MigrationException("[DSC_ERR_005_014] Invalid value  specified for configValue " + configValue );
		}
		return result;
	}

	/**
	 * The accepted source names here are exactly those that setJarFile and buildCommand handle.
	 * For an accepted source, the target, conversion type and language are checked in that order,
	 * and the first failure stops the run.
	 */
	private void validateSetCommandLineArgs() throws MigrationException {
        boolean sourceDbCondition = getSourceDb() != null;
		if (sourceDbCondition) {
		switch (getSourceDb().toLowerCase(Locale.ROOT)) {
		case "oracle-re":
    	case "teradata-re":
    	case "netezza-re":
    	case "db2-re":
		case "mysql":
		case "adb":
		case "oracle":
		case "hive":
		case "impala":
		case "postgres":
		case "bigquery":
		case "doris":
		case "starrocks":
		case "synapse":
		case "sqlserver":
		case "greenplum":
		case "hologres":
		case "redshift":
		case "netezza":
		case "teradata":

			if (getTargetDb() != null && !(getTargetDb().equalsIgnoreCase("GaussDBT"))
					&& !(getTargetDb().equalsIgnoreCase("GaussDBA"))) {
				Help.printErrorMessage("[DSC_ERR_005_016] Invalid target database specified for target-db option. "
						+ getTargetDb());
				throw new MigrationException(
						"[DSC_ERR_005_016] Invalid target database specified for target-db option. " + getTargetDb());
			}

			if (!(getMigrationType().equalsIgnoreCase("bulk"))
					&& !(getMigrationType().equalsIgnoreCase("blogic"))) {
				Help.printErrorMessage(
						"[DSC_ERR_005_017] Invalid conversion type specified for dsc-type option - " + getMigrationUserType() + ". Should be DDL or PLSQL.");
				throw new MigrationException(
						"[DSC_ERR_005_017] Invalid conversion type specified for dsc-type option - " + getMigrationUserType() + ". Should be DDL or PLSQL.");
			}

			if (!(getApplicationLang().equalsIgnoreCase("perl"))
					&& !(getApplicationLang().equalsIgnoreCase("perl-internal"))
					&& !(getApplicationLang().equalsIgnoreCase("sql"))) {
				Help.printErrorMessage(
						"[DSC_ERR_005_018] Invalid application language specified for application-lang option. "
								+ getApplicationLang());
				throw new MigrationException(
						"[DSC_ERR_005_018] Invalid application language specified for application-lang option. "
								+ getApplicationLang());
			}

			// The direct perl path supports only DDL conversion from a teradata source, so both
			// are enforced before the perl command is built.
			if (getApplicationLang().equalsIgnoreCase("perl")
					&& !(getMigrationType().equalsIgnoreCase("bulk"))) {
				Help.printErrorMessage(
						"[DSC_ERR_005_019] Conversion-type should be DDL for application-lang type as perl");
				throw new MigrationException(
						"[DSC_ERR_005_019] Conversion-type should be DDL for application-lang type as perl");
			}

			if (getApplicationLang().equalsIgnoreCase("perl")
					&& !(getSourceDb().equalsIgnoreCase("teradata"))) {
				Help.printErrorMessage("[DSC_ERR_005_020] source-db should be teradata for application-lang type as perl.");
				throw new MigrationException(
						"[DSC_ERR_005_020] source-db should be teradata for application-lang type as perl.");
			}

          break;
		default:
			Help.printErrorMessage(
					"[DSC_ERR_005_015] Invalid source database specified for source-db option. " + getSourceDb());
			throw new MigrationException(
					"[DSC_ERR_005_015] Invalid source database specified for source-db option. " + getSourceDb());

		}
	}else{
		Help.printErrorMessage(
				"[DSC_ERR_005_015] Invalid source database specified for source-db option. " + getSourceDb());
		throw new MigrationException(
				"[DSC_ERR_005_015] Invalid source database specified for source-db option. " + getSourceDb());
	}
}

	/**
	 * Folders are resolved and created before source and target names are validated. A missing
	 * input folder is therefore reported before a bad source name.
	 */
	protected void validateCommandLineArgs(Properties configFile) throws MigrationException, FileException {
		
		String inputPath = configFile.getProperty("inputPath");
		String logfilePath = configFile.getProperty("logfilePath");
		getOutputFolder(configFile, inputPath, logfilePath);

		// A missing output folder is created through the platform-specific permission helper.
		// "win" is matched against os.name after normalization and lowercasing.
		if (Files.notExists(outputFolder)) {	
			boolean newFolCreated=false;
			File outputDir = new File(String.valueOf(outputFolder));
			SetFilePermission filePer = new SetFilePermission();
			if(this.containsCheck(this.osName,"win")) {
			try {
				newFolCreated=filePer.createFolderWithPermissionInWin(outputDir.getCanonicalPath(),false);
			} catch (IOException e) {		
				Help.printErrorMessage("[DSC_ERR_005_031] Error occurred in creating output directory. " + outputDir.toString());
                throw new MigrationException("[DSC_ERR_005_024] Getting path for output folder "+ outputDir.toString() + " failed with IOException");
			}
			}
			else {
				try {
					newFolCreated=filePer.createFolderWithPermissionInLinux(outputDir.getCanonicalPath(),false);
				} catch (IOException e) {
					Help.printErrorMessage("[DSC_ERR_005_031] Error occurred in creating output directory. " + outputDir.toString());
					throw new MigrationException("[DSC_ERR_005_025] Setting file permission " + outputFolder.toString() + " failed with IOException");
				}
				}
		           // The helper returning false, without any exception, also ends the run, here
		           // with DSC_ERR_005_026.
		           if(!newFolCreated) {
		   	    	Help.printErrorMessage("[DSC_ERR_005_031] Error occurred in creating output directory. " + outputDir.toString());
		        	throw new MigrationException("[DSC_ERR_005_026] Creating directory "+outputFolder+ " failed.") ;
		           }
			}

		try {
			// toRealPath needs the folder to exist and gives an absolute path with links resolved,
			// which is what reaches the child process.
			this.outputFolder = this.outputFolder.toRealPath();
		} catch (IOException e) {	
			Help.printErrorMessage("[DSC_ERR_005_024] Getting path for output folder " + outputFolder.toString() + " failed with IOException");
			throw new MigrationException("[DSC_ERR_005_024] Getting path for output folder " + outputFolder.toString() + " failed with IOException");
			
		}

        validateSetCommandLineArgs();
	}

	/**
	 * Resolves the log and input folders as well, then requires the input folder to exist and
	 * makes it a real path. An output folder from -O is kept. Otherwise the config value
	 * "./output" maps to <toolHome>/output, and any other value is used as given.
	 */
	private void getOutputFolder(Properties configFile, String inputPath, String logfilePath) throws MigrationException {
		String outputPath;
		getLogFolder(logfilePath);
		getInputFolder(inputPath);

		if (Files.notExists(inputFolder)) {	
			Help.printErrorMessage("[DSC_ERR_005_022] Input folder" + inputFolder + " does not exist.");
			throw new MigrationException("[DSC_ERR_005_022] Input folder" + inputFolder + " does not exist.");			
		}
		try {
			this.inputFolder = this.inputFolder.toRealPath();
		} catch (IOException e) {
			Help.printErrorMessage("[DSC_ERR_005_023] Getting path for input folder failed with IOException");	
			throw new MigrationException("[DSC_ERR_005_023] Getting path for input folder failed with IOException");
		}

		 outputPath = configFile.getProperty("outputPath");
		if(null == this.outputFolder) {
			if (!outputPath.equals("./output")) {
				this.outputFolder = Paths.get(outputPath);
			} else { 
				this.outputFolder = Paths.get(getToolHome().concat(File.separator).concat("output"));
			}
		}
	}

	/**
	 * Only when -I was not given: the literal "./input" means <toolHome>/input, and any other
	 * config value is used as given, so a relative one resolves against the working directory.
	 */
	public void getInputFolder(String inputPath) {
		if(null == inputFolder) {
			if (!inputPath.equals("./input")) {
				this.inputFolder = Paths.get(inputPath);
			} else { 
				this.inputFolder = Paths.get(getToolHome().concat(File.separator).concat("input"));
			}
		}
	}

	/**
	 * Only when -L was not given: the literal "./log" means <toolHome>/log, and any other config
	 * value is used as given.
	 */
	public void getLogFolder(String logfilePath) {
		if(null == logFolder) {
		if (!logfilePath.equals("./log")) {
			this.logFolder = Paths.get(logfilePath);
		} else {
			this.logFolder = Paths.get(getToolHome().concat(File.separator).concat("log"));
		}
	}
	}

	/**
	 * Null becomes the empty string, so containsCheck does not fail on a missing property.
	 */
	private static String toLower(String input) {
		String inputString = null;
		if (input != null) {
			inputString = input.toLowerCase(Locale.ROOT);
		} else {
			inputString = "";
		}
		return inputString;
	}

	/**
	 * Both strings are NFKC-normalized and root-lowercased before the substring test. For example,
	 * "Windows 10" contains "win".
	 */
	private static boolean containsCheck(String text, String search) {
		String textCanon = canonicalizeString(text);
		String searchCanon = canonicalizeString(search);
		return toLower(textCanon).contains(toLower(searchCanon));
	}

	private static String canonicalizeString(String strVal) {
		return (strVal != null) ? Normalizer.normalize(strVal, Normalizer.Form.NFKC) : null;
	}

	/**
	 * With no resolved log folder, the relative folder "log" is used. Whether the folder already
	 * exists decides the flag passed to the create helper, and permissions are changed afterwards
	 * in either case.
	 */
	protected void setLogPermission() throws FileException {
		
		SetFilePermission filePer = new SetFilePermission();
		String logfolder = getLogFolder();
		 if(null == logfolder) {
			 logfolder = "log";
		 }
		
		try {
			File logDir = new File(logfolder);
			if(this.containsCheck(this.osName, "win")) {
				 if(logDir.isDirectory()) {
	        		filePer.createFolderWithPermissionInWin(logfolder,true);
	        	}
	        	else {
	        		filePer.createFolderWithPermissionInWin(logfolder,false);
	        	}
			filePer.changeFilePermissionInWin(logfolder);
			}						
			else {
				 if(logDir.isDirectory()) {
					filePer.createFolderWithPermissionInLinux(logfolder,true);
				 }
			      else {
			    	 filePer.createFolderWithPermissionInLinux(logfolder,false);
			      }
			  filePer.changeFilePermissionInLinux(logfolder);
			}		
			
		} catch (FileException e) {
			// Any FileException from the helpers is replaced by one carrying DSC_ERR_005_027. The
			// output folder text is empty while it is unresolved.
			String outputDir = outputFolder != null ? outputFolder.toString() : "";
			throw new FileException("[DSC_ERR_005_027] Setting file permissions for log folder/file "+ outputDir + " failed with FileException");
		}
	}


}
