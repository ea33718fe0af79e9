// Stand-in for DSC's com.huawei.db.migration.util.SetFilePermission (a DSC module no registry serves).
package com.huawei.db.migration.util;

import com.huawei.db.migration.exception.FileException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.stream.Stream;

/**
 * Creates folders and restricts folders and files to their owner.
 */
public class SetFilePermission {

	public boolean createFolderWithPermissionInLinux(String path, boolean exists) throws FileException {
		Path folder = Paths.get(path);
		try {
			if (!exists && !Files.isDirectory(folder)) {
				Files.createDirectories(folder,
						PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")));
			}
		} catch (IOException e) {
			throw new FileException("Creating folder " + path + " failed: " + e.getMessage());
		}
		return Files.isDirectory(folder);
	}

	public boolean createFolderWithPermissionInWin(String path, boolean exists) throws FileException {
		File folder = new File(path);
		if (!exists && !folder.isDirectory()) {
			if (!folder.mkdirs()) {
				throw new FileException("Creating folder " + path + " failed.");
			}
			setOwnerOnly(folder, true);
		}
		return folder.isDirectory();
	}

	public void changeFilePermissionInLinux(String path) throws FileException {
		Path folder = Paths.get(path);
		try (Stream<Path> files = Files.list(folder)) {
			Files.setPosixFilePermissions(folder, PosixFilePermissions.fromString("rwx------"));
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-------"));
			}
		} catch (IOException e) {
			throw new FileException("Setting permissions of " + path + " failed: " + e.getMessage());
		}
	}

	public void changeFilePermissionInWin(String path) throws FileException {
		File folder = new File(path);
		File[] files = folder.listFiles();
		if (files == null) {
			throw new FileException("Setting permissions of " + path + " failed.");
		}
		setOwnerOnly(folder, true);
		for (File file : files) {
			if (file.isFile()) {
				setOwnerOnly(file, false);
			}
		}
	}

	private static void setOwnerOnly(File file, boolean executable) {
		file.setReadable(false, false);
		file.setReadable(true, true);
		file.setWritable(false, false);
		file.setWritable(true, true);
		file.setExecutable(false, false);
		file.setExecutable(executable, true);
	}
}
