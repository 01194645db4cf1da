/*
 * Extracts one named entry from a zip archive into a folder with zip4j, setting the password only
 * when the archive is encrypted; zip4j failures reach the caller as ZipException.
 */
package com.elralio.hispeed.library;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * 功能：Zip解压类
 */
public class ZIPParser {

	/**
	 * 解压zip包中指定名字的文件到文件夹targetPath中，zip包加密时使用给定密码
	 * @param zipPath zip文件地址
	 * @param targetPath 解压后文件存储的地址
	 * @param password 解压密码
	 * @param innerFileName zip包中需要解压的文件名
	 * @throws ZipException
	 */
	public static void upZip(String zipPath, String targetPath, String password, String innerFileName) throws ZipException {
		ZipFile zipFile = new ZipFile(new File(zipPath));
		if (zipFile.isEncrypted()) {
			zipFile.setPassword(password);
		}
		zipFile.extractFile(innerFileName, targetPath + "/");
	}
}
