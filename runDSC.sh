#!/bin/sh
# Starts DSC; all arguments are handed on (see ./runDSC.sh --help).
DSC_HOME=$(cd "$(dirname "$0")" && pwd)
exec java -Dlog4j.configurationFile="$DSC_HOME/config/log4j2.xml" -DLOGFILE_PATH="$DSC_HOME/log" \
	-jar "$DSC_HOME/target/migrationwrapper.jar" "$@"
