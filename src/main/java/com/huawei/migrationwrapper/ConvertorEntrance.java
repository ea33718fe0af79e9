/*
 * Converts SQL written for a named source database, either a set of files or one statement,
 * through a DatabaseConvertor chosen by that name after the matching property loader has been
 * filled from the caller's configuration. For files, parseFile reads each file line by line and
 * groups the lines into statements that end at a line ending in ';'. Comment lines travel with the
 * statement that follows them. Each statement goes through doConvert, which records any failure.
 * convertFiles then may reformat the whole result and hands one FileResObject per file, with
 * progress, to the ResultProcessor. The loaded property maps are cleared in finally blocks.
 */
package com.huawei.migrationwrapper;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.languages.Dialect;
import com.huawei.db.migration.exception.ParserException;
import com.huawei.db.migration.interfaces.DatabaseConvertor;
import com.huawei.db.migration.interfaces.ISqlString;
import com.huawei.hwclouds.migration.common.entity.PlaceHolderParam;
import com.huawei.hwclouds.migration.common.exception.ParserExceptionDef;
import com.huawei.hwclouds.migration.common.util.MigrationContextUtil;
import com.huawei.hwclouds.migration.hive.HiveConvertor;
import com.huawei.hwclouds.migration.hive.config.HivePropertyLoader;
import com.huawei.hwclouds.migration.oracle.OracleConvertor;
import com.huawei.hwclouds.migration.oracle.config.OraclePropertyLoader;
import com.huawei.hwclouds.migration.pg.PgConvertor;
import com.huawei.hwclouds.migration.pg.config.PgPropertyLoader;
import com.huawei.hwclouds.scs.dws.DWSMigration;
import com.huawei.hwclouds.scs.dws.FileResObject;
import com.huawei.hwclouds.scs.dws.FileResult;
import com.huawei.hwclouds.scs.dws.MysqlConvertor;
import com.huawei.hwclouds.scs.dws.ResultProcessor;
import com.huawei.hwclouds.scs.dws.SingleResObject;
import com.huawei.hwclouds.scs.sql.config.MySqlPropertyLoader;
import com.huawei.hwclouds.scs.sql.util.ParserRuntimeException;
import com.huawei.hwclouds.scs.sql.util.SqlString;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class ConvertorEntrance {
	/**
	 * A file that throws does not stop the loop; it is counted and reported like the others.
	 * Example with 4 files: after the third file presentRes is 3, preRes is 75 and the task status
	 * is RUNNING. The fourth file carries the overall status, which is FAIL if any earlier file
	 * had failed statements or threw.
	 */
	public static void convertFiles(String oriDataBase, Map<String, String> configProperties,
									Map<String, File> fileList, ResultProcessor resultProcessor) throws ParserException {
		double presentRes = 0;
		int fileCount = fileList.size();
		String taskStatus = "SUCCESS";
		try {
			DatabaseConvertor dbConvertor = null;
			// The match is exact and case-sensitive, so "MySQL" falls to the default branch and
			// the whole call fails with a ParserException.
			switch (oriDataBase) {
				case "mysql":
				case "bigquery":
				case "synapse":
				case "adb":
					MySqlPropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new MysqlConvertor(null);
					break;
				case "hologres":
				case "redshift":
					PgPropertyLoader.loadPropertyMap(configProperties);
					dbConvertor  = new PgConvertor(null);
					break;
				case "oracle":
					OraclePropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new OracleConvertor(null);
					break;
				case "hive":
					HivePropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new HiveConvertor(null);
					break;
				default:
					throw new ParserException("Not Support Ori DataBase");
			}

			for (String fileId : fileList.keySet()) {
				try {
					FileResObject resObject = new FileResObject();
					FileResult fileResult = parseFile(fileList.get(fileId), dbConvertor);
					// Whitespace is stripped from both strings so the formatted text is used only
					// when formatting changed nothing but whitespace and letter case. Otherwise
					// the converted SQL is kept byte for byte. Example: "select a\nfrom t" and a
					// reflowed "select a from t" both become "selectafromt", so the formatted
					// version is taken.
					String beforeFormat = fileResult.getResSql().replaceAll("\\s+", "");
					String afterFormat = SqlFormatter.format(fileResult.getResSql()).replaceAll("\\s+", "");
					byte[] resultOfBinary = null;
					if (beforeFormat.equalsIgnoreCase(afterFormat)) {
						// Hive output is formatted with the MySql dialect; every other source uses
						// the formatter's default. In both branches the text passes through
						// SqlString.handleErrorRes.
						if (!oriDataBase.equalsIgnoreCase("hive")) {
							resultOfBinary = (SqlString.handleErrorRes(SqlFormatter.format(fileResult.getResSql())).
									getBytes(StandardCharsets.UTF_8));
						} else {
							SqlFormatter.Formatter of = SqlFormatter.of(Dialect.MySql);
							String res = of.format(fileResult.getResSql());
							resultOfBinary = (SqlString.handleErrorRes(res).
									getBytes(StandardCharsets.UTF_8));
						}
					} else {
						resultOfBinary = (fileResult.getResSql()).getBytes(StandardCharsets.UTF_8);
					}
					presentRes += 1.0;
					String status = fileResult.getFailSqlCounts() > 0 ? "FAIL" : "SUCCESS";
					if (fileResult.getFailSqlCounts() > 0) {
						taskStatus = "FAIL";
					}
					// The percentage is truncated toward zero, so one file done out of three gives
					// 33.
					int preRes = (int) ((presentRes / fileCount) * 100);
					resObject.setResFile((resultOfBinary));
					resObject.setPresentRes(preRes);
					resObject.setFileStatus(status);
					resObject.setFailSqlLog(fileResult.getLog().getBytes(StandardCharsets.UTF_8));
					resObject.setFileId(fileId);
					// This is the last file only once the count of handled files reaches
					// fileCount; until then every report says RUNNING.
					if ((int) presentRes != fileCount) {
						resObject.setTaskStatus("RUNNING");
					} else {
						resObject.setTaskStatus(taskStatus);
					}
					resultProcessor.dealWithRes(resObject);
				} catch (Exception e) {
					// On the failure path the file still counts toward progress, but presentRes is
					// sent as 0 and no output file or file status is set. The log holds the
					// exception message, or the exception's toString when the message is null.
					presentRes += 1.0;
					taskStatus = "FAIL";
					FileResObject resObject = new FileResObject();
					resObject.setResFile(null);
					resObject.setPresentRes(0);
					resObject.setFileStatus(null);
					resObject.setFailSqlLog(Objects.toString(e.getMessage(), e.toString()).getBytes(StandardCharsets.UTF_8));
					resObject.setFileId(fileId);
					if ((int) presentRes != fileCount) {
						resObject.setTaskStatus("RUNNING");
					} else {
						resObject.setTaskStatus(taskStatus);
					}
					resultProcessor.dealWithRes(resObject);
				}

			}

		} catch (Exception e) {
			// Only the message is carried over, so an unsupported source name reaches the caller
			// as "Not Support Ori DataBase".
			throw new ParserException(e.getMessage());
		} finally {
			// The names here are matched ignoring case, unlike the switch above.
			if (oriDataBase.equalsIgnoreCase("mysql") || oriDataBase.equalsIgnoreCase("adb")
			|| oriDataBase.equalsIgnoreCase("bigquery")) {
				MySqlPropertyLoader.clearPropMapCxt();
			}else if (oriDataBase.equalsIgnoreCase("oracle")) {
				OraclePropertyLoader.clearPropMapCxt();
			} else if (oriDataBase.equalsIgnoreCase("hologres") || oriDataBase.equalsIgnoreCase("redshift")) {
				PgPropertyLoader.clearPropMapCxt();
			} else if (oriDataBase.equalsIgnoreCase("hive")) {
				HivePropertyLoader.clearPropMapCxt();
			}
		}
	}

	/**
	 * Adds "table.origin.database.type" to configProperties, so the caller's map must be mutable.
	 * Status codes: 0 success; 1 for either ParserRuntimeException type, where only the
	 * common-package one supplies an error code; 2 for a ParserException; 3 for anything else. On
	 * failure, res holds the exception message instead of SQL.
	 */
	public static SingleResObject convertSingleClause(String oriDataBase, String oriSql,
													  Map<String, String> configProperties) {
		SingleResObject singleResObject = new SingleResObject();
		DatabaseConvertor dbConvertor = null;
		StringBuilder sb = new StringBuilder();
		// The placeholder parameter is stored in MigrationContextUtil before conversion so the
		// convertor can reach it. It is removed in the finally block.
		PlaceHolderParam placeHolderParam = new PlaceHolderParam(configProperties.get("table.output.placeholder.format"));
		MigrationContextUtil.setPlaceHolderParam(placeHolderParam);
		configProperties.put("table.origin.database.type", oriDataBase);
		try {
			switch (oriDataBase) {
				case "mysql":
				case "bigquery":
				case "synapse":
				case "adb":
					MySqlPropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new MysqlConvertor(null);
					break;
				case "greenplum":
				case "hologres":
				case "redshift":
					PgPropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new PgConvertor(null);
					break;
				case "oracle":
					OraclePropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new OracleConvertor(null);
					break;
				case "hive":
					HivePropertyLoader.loadPropertyMap(configProperties);
					dbConvertor = new HiveConvertor(null);
					break;
				default:
					throw new ParserException("Not Support Ori DataBase :" + oriDataBase);
			}
			sb.append(oriSql);
			// reset must come before parse so nothing from a previous statement stays in the
			// convertor. After that, parse must be called before convert.
			dbConvertor.reset();
			dbConvertor.parse(sb.toString());
			ISqlString converted = dbConvertor.convert();
			sb.delete(0, sb.length());
			String beforeFormat = converted.toString().replaceAll("\\s+", "");
			String afterFormat = SqlFormatter.format(converted.toString()).replaceAll("\\s+", "");
			// This uses the same whitespace-only check as the file path, but formats with the
			// PostgreSql dialect and the placeholder map.
			if (beforeFormat.equalsIgnoreCase(afterFormat)) {
				SqlFormatter.Formatter of = SqlFormatter.of(Dialect.PostgreSql);
				singleResObject.setRes(SqlString.handleErrorRes(of.format(converted.toString(), placeHolderParam.getPlaceHolderMap())));
			} else {
				singleResObject.setRes(converted.toString());
			}
			singleResObject.setStatus(0);
		} catch (ParserRuntimeException e) {
			singleResObject.setRes(e.getMessage());
			singleResObject.setStatus(1);
		} catch (com.huawei.hwclouds.migration.common.exception.ParserRuntimeException e) {
			singleResObject.setRes(e.getMessage());
			singleResObject.setStatus(1);
			singleResObject.setErrorCode(e.getExceptionCode());
		} catch (ParserException e) {
			singleResObject.setRes(e.getMessage());
			singleResObject.setStatus(2);
			singleResObject.setErrorCode(ParserExceptionDef.SQL_PARSER_EXCEPTION.getExceptionCode());
		} catch (Exception e) {
			singleResObject.setRes(e.getMessage());
			singleResObject.setStatus(3);
			singleResObject.setErrorCode(ParserExceptionDef.UNKNOWN_EXCEPTION.getExceptionCode());
		} finally {
			MigrationContextUtil.removeContext();
			MySqlPropertyLoader.clearPropMapCxt();
		}
		return singleResObject;
	}

	/**
	 * sb holds the statement being built and resSql holds the output. Example: the lines "select
	 * a" and "from t;" give "select a", a line separator and "from t;", which is converted as one
	 * statement. A line that is just ";" is joined to the trimmed buffer, so trailing blank lines
	 * before it are dropped. A blank line met while the buffer is empty is copied straight to the
	 * output as a line separator.
	 */
	private static FileResult parseFile(File file, DatabaseConvertor convertor) throws IOException {
		try (LineIterator it = FileUtils.lineIterator(file, "UTF8")) {
			FileResult fileResult = new FileResult();
			StringBuilder sb = new StringBuilder();
			StringBuilder resSql = new StringBuilder();
			List<String> exceptionList = new ArrayList<>();
			String line;
			while (it.hasNext()) {
				line = it.nextLine();
				// Comment lines are added to sb rather than to the output, so they are parsed
				// together with the next statement.
				if (lineIsComment(line, sb, it)) {
					continue;
				}
				line = DWSMigration.getBeginWithEndString(sb, it, line);
				// When this returns null the line is skipped without being added to sb here.
				if (line == null) {
					continue;
				}
				if(line!= null && line.trim().endsWith(";")){
					int length = line.trim().length();
					if( length == 1){
						String lastInput = sb.toString().trim();
						sb.delete(0, sb.length());
						sb.append(lastInput);
					}
					sb.append(line);
					String altString = sb.toString().toUpperCase(Locale.ROOT);
					// Statements that assign user variables with SET @ or SET @@ are not
					// converted. They are written out inside a block comment and counted as
					// failures.
					if (altString.contains("SET @@") || altString.contains("SET @")) {
						resSql.append("/* sql not support\r\n").append(sb).append("*/;");
						exceptionList.add("Sql syntax not supported:PLSQL SET @@/@, "+"FileName:"+
								file.getName()+", OriSql:"+sb+"\r\n");
					} else {
						doConvert(convertor, file, sb, resSql, exceptionList);
						resSql.append(System.lineSeparator());
					}
					// The separator appended just before the delete has no effect, because the
					// buffer is emptied on the next line.
					sb.append(System.lineSeparator());
					sb.delete(0, sb.length());
				}else {
					sb.append(line);
					if(line.isEmpty() && sb.toString().trim().isEmpty()){
						resSql.append(System.lineSeparator());
						continue;
					}
					sb.append(System.lineSeparator());
				}
			}
			// Converts whatever is left after the last line, such as a final statement with no
			// semicolon. This call runs even when the buffer is empty.
			doConvert(convertor, file, sb, resSql, exceptionList);
			fileResult.setLog(listToString(exceptionList));
			fileResult.setResSql(resSql.toString());
			// The failure count is the number of log entries. A file whose only problems are SET
			// statements is still reported as FAIL.
			fileResult.setFailSqlCounts(exceptionList.size());
			return fileResult;
		}
	}

	/**
	 * Each failure is written to resSql as the original text inside a block comment, followed by
	 * ';', and is also logged with the file name. The caller must clear sb afterwards, because
	 * this method leaves it unchanged.
	 */
	private static void doConvert(DatabaseConvertor convertor,File file, StringBuilder sb,
								  StringBuilder resSql, List<String> exceptionList) {
		try {
			convertor.reset();
			convertor.parse(sb.toString());
			resSql.append(convertor.convert().getSql());
		} catch (ParserRuntimeException ex) {
			exceptionList.add("Sql syntax not supported:"+ex.getMessage()+", FileName:"+file.getName()+", OriSql:"+sb);
			resSql.append("/* sql not support\r\n").append(sb).append("*/;");
		} catch (ParserException e) {
			exceptionList.add("Sql parser failed:"+e.getMessage()+" FileName:"+file.getName()+", OriSql:"+sb);
			resSql.append("/* sql not support\r\n").append(sb).append("*/;");
		} catch (Exception e) {
			exceptionList.add("Sql convert failed, FileName:"+file.getName()+", OriSql:"+sb);
			resSql.append("/* sql not support\r\n").append(sb).append("*/;");
		}
	}

	private static boolean lineIsComment(String fixedLine, StringBuilder ubStrBuff, LineIterator it) {
		if (fixedLine != null && DWSMigration.isSqlComment(fixedLine)) {
			ubStrBuff.append(fixedLine);
			ubStrBuff.append(System.lineSeparator());
			if (fixedLine.trim().startsWith("/*")) {
				while (!fixedLine.trim().startsWith("*/") && !fixedLine.trim().endsWith("*/")) {
					if (it.hasNext()) {
						fixedLine = it.nextLine();
						ubStrBuff.append(fixedLine).append('\n');
					} else {
						break;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Each entry is followed by "\n"; an empty list gives an empty string.
	 */
	private static String listToString(List<String> list) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < list.size(); i++){
			res.append(list.get(i)).append("\n");
		}
		return res.toString();
	}
}
