/*
 * Receives every valid row CSVParser read, even after an early stop.
 */
package com.elralio.hispeed.library;

import java.util.List;

/**
 * 功能：读取csv文件的监听器
 */
public interface IReadFileListener {
	public abstract void onFinish(List<ResidueInfo> listFile);
}
