/*
 * Checks that a trimmed sid is six possibly empty digit runs joined by underscores, such as
 * 1_2_3_4_5_6.
 */
package cn.obvolor.commom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
	
	public static boolean machSid(String sid){
		
			String check = "^(\\d*+_+\\d*+_\\d*+_+\\d*+_+\\d*+_+\\d*)$";
			Pattern pattern = Pattern.compile(check);
			Matcher matcher =pattern.matcher(sid.trim());
			
			return matcher.matches();
		}
		
}
