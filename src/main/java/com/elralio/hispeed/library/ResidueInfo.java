/*
 * Holds one residue entry, matching one table row or one valid CSV line.
 */
package com.elralio.hispeed.library;

/**
 * 功能：调查残留文件基础信息（包名，残留文件名称）
 */
public class ResidueInfo {
	public String packageName;
	public String fileName;
	public int version;
	
	public ResidueInfo(String packageName, String fileName, int version) {
		this.packageName = packageName;
		this.fileName = fileName;
		this.version = version;
	}
}
