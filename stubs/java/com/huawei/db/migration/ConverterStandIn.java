// Plain stand-in for DSC's converter programs (bin/dsc.jar, oracle2dws-dsc.jar, td-dsc.jar, mysql-dsc.jar,
// hive-dsc.jar, pg-dsc.jar), which no registry serves: it translates nothing, it copies each file of the input
// folder into the output folder. The build packs it into those jars.
package com.huawei.db.migration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class ConverterStandIn {

	/**
	 * Takes --input-folder=I --output-folder=O --source-db=S --log-folder=L [--retry] TARGET [PRE],
	 * or I O SOURCE TYPE TARGET [PRE].
	 */
	public static void main(String[] args) throws IOException {
		String input = null;
		String output = null;
		List<String> positional = new ArrayList<>();
		for (String arg : args) {
			if (arg.startsWith("--input-folder=")) {
				input = arg.substring("--input-folder=".length());
			} else if (arg.startsWith("--output-folder=")) {
				output = arg.substring("--output-folder=".length());
			} else if (!arg.startsWith("--")) {
				positional.add(arg);
			}
		}
		if (input == null) {
			input = positional.get(0);
			output = positional.get(1);
		}
		File[] files = new File(input).listFiles(File::isFile);
		if (files == null) {
			throw new IOException("Input folder " + input + " cannot be read.");
		}
		for (File file : files) {
			Files.copy(file.toPath(), new File(output, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("Migrated " + file.getName() + " to " + output);
		}
	}
}
