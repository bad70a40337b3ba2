package cn.obvolor.commom;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OpFile {
	/**
	 * Reads the whole text file as UTF-8. A missing or unreadable file is printed and gives null,
	 * so the JSON readers in CommStats report it and keep their defaults.
	 */
	public static String readTxtFile(String filePath) {
		try {
			// The whole file is held in memory, and bytes that are not valid UTF-8 are replaced
			// without any error.
			return new String(Files.readAllBytes(Paths.get(filePath)), "UTF-8");
		} catch (IOException e) {
			System.out.println("读取文件" + filePath + "的时候出错：" + e);
			return null;
		}
	}
}
