/*
 * Integer text helpers: one parses with a fallback value, the other tests for an optional minus
 * sign followed by digits.
 */
package com.meta.chat.ad;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

	public static int parseIntOr(String value, int defaultValue) {
		int result = defaultValue;
		try{
			result = Integer.valueOf(value);
		}catch(Exception e){ }
		
		return result;
	}
	
	public static boolean isNumeric(String str){		
		if (str == null || str == "")
			return false;
		
         // There is no length limit, so "99999999999" matches here, while parseIntOr falls back to
         // its default for it.
         Pattern pattern = Pattern.compile("^-?\\d+$");
         Matcher isNum = pattern.matcher(str);
         if( !isNum.matches() ){
                 return false;
         }
         return true;
	}
}
