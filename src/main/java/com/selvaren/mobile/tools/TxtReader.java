/*
 * Reads a whole stream into memory in 4 KB chunks and decodes the bytes as UTF-8; on any
 * IOException it returns an empty string.
 */
package com.selvaren.mobile.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取文本文件（UTF-8）
 */
public class TxtReader {

	public static String getString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
