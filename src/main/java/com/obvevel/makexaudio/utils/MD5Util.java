/*
 * Computes lowercase hex MD5 strings, used to derive an identifier for a file from its name and
 * length.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

/**
 * @Desc md5 加密帮助类
 */
public class MD5Util {

	/**
	 * MD5 加密
	 * @param sourceStr 需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static final String MD5(String sourceStr) {
		String result = "";
		char[] hexChar = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on it.
			byte[] buffer = sourceStr.getBytes();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buffer);
			byte[] byteResult = md5.digest();
			int length = byteResult.length;

			char[] chResult = new char[length * 2];
			int num = 0;
			for (int i = 0; i < length; i++) {
				byte temp = byteResult[i];
				// Each byte becomes two hex chars: for 0xAB the sign-extended int shifted and
				// masked gives 0xA, then 0xB, i.e. "ab", so 16 digest bytes make 32 chars.
				chResult[num++] = hexChar[temp >>> 4 & 0x0f];
				chResult[num++] = hexChar[temp & 0x0f];
			}
			result = new String(chResult);

		} catch (Exception ex) {
			return null;
		}
		return result;
	}

	/**
	 * 根据文件名和文件长度生成文件标识
	 */
	public static String getFileUn(Context context,File file) {
		// Hashes the name joined with the byte length, e.g. "a.mp3" of 1024 bytes hashes
		// "a.mp31024"; the file's content is not read.
		return MD5(file.getName()+file.length());
	}
}
