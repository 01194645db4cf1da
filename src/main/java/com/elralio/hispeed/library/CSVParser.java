/*
 * Reads a GBK-encoded CSV file line by line and turns each valid line into a ResidueInfo. The
 * constructor opens the file. readCSVFile reads all of it, hands the collected rows to the
 * listener and then closes the streams, so each instance reads its file only once.
 */
package com.elralio.hispeed.library;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 功能：解析csv文件
 */
public class CSVParser {

	public String TAG = "ParseCSVFile";//打印log标签
	private ResidueInfo ri = null;//调查资料数据结构
	private InputStreamReader fr = null;
	private BufferedReader br = null;

	/**
	 * 创建ParseCSVFile的时候，只需传入文件路径
	 * @param filePath - csv文件的地址
	 * @throws IOException
	 */
	public CSVParser(String filePath) throws IOException {
		fr = new InputStreamReader(new FileInputStream(filePath),"gbk");
	}
	
	/**
	 * 功能：读取csv文件内容数据库中
	 * @param listener - 解析完csv文件的监听器
	 * @throws IOException
	 */
	public void readCSVFile(IReadFileListener listener) throws IOException {
		br = new BufferedReader(fr);
		List<ResidueInfo> listFile = new ArrayList<ResidueInfo>();
		String rec = null;//一行
		try {
			while(true) {
				rec = br.readLine();
				if(rec == null) {
					break;
				}
				Pattern p = Pattern.compile(",+");//正则表达式
				// Runs of commas count as one separator and trailing empty fields are dropped. So
				// "a,,b,3," gives three fields, while ",a,b,3" keeps a leading empty field and
				// gives four, which the check below rejects.
				String[] result = p.split(rec);//将一行字符串以逗号分隔成字符串数组
				if(result.length == 3 && result[2].matches("\\d+")) {//有效的字符数组长度仅有3
					ri = new ResidueInfo(result[0], result[1], Integer.parseInt(result[2]));
					listFile.add(ri);
					ri = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the listener also gets the rows parsed before an exception
			// ended the loop.
			if(listener != null) {
				listener.onFinish(listFile);
			}
			
			if(fr != null) {
				fr.close();
			}
			if(br != null) {
				br.close();
			}
		}
	}
}
