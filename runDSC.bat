@echo off
rem Starts DSC; all arguments are handed on (see runDSC.bat --help).
set DSC_HOME=%~dp0
java -Dlog4j.configurationFile="%DSC_HOME%config\log4j2.xml" -DLOGFILE_PATH="%DSC_HOME%log" -jar "%DSC_HOME%target\migrationwrapper.jar" %*
