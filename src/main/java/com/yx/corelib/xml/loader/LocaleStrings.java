/*
 * Holds one language setting for the whole process and turns phrase codes into display text.
 * loadTable reads a GBK-encoded, tab-separated file into a map from code to StrTable. localize
 * trims a code and looks it up first in the map it is given, then in the ConfigLoader tables. It
 * then returns the Chinese text, the English text, or the Chinese text converted to traditional
 * characters. Because the locale is a static field, a setLanguage call changes the result of every
 * later localize call.
 */
package com.yx.corelib.xml.loader;

import cn.com.cjf.CJFBeanFactory;

import com.yx.corelib.util.FileAccess;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.corelib.xml.model.StrTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleStrings {
	/**
	 * Default is Locale.SIMPLIFIED_CHINESE.toString(), i.e. "zh_CN". localize compares against
	 * toString() forms, so setLanguage needs the same form, such as "en" or "zh_TW".
	 */
	private static String locale = Locale.SIMPLIFIED_CHINESE.toString();
	
	/**简体翻译成繁体*/
	private static String toTraditional(String str) {
		// Converts simplified Chinese to traditional; localize calls it only for zh_TW, with the
		// Chinese column.
		return CJFBeanFactory.getChineseJF().chineseJan2Fan(str);
	}

	public static String getLocale() {
		return locale;
	}

	public static void setLanguage(String locale) {
		LocaleStrings.locale = locale;
	}

	/**
	 * 作用：根据当前语言返回词条
	 * @param strings 词条表
	 * @param code 词条代码
	 * @return 当前语言的词条；找不到时返回词条代码
	 */
	public static String localize(Map<String, StrTable> strings, String code) {
		if (code == null) {
			return "";
		}
		code = code.trim();   //去掉首尾空格
		// Matching is exact on the trimmed code. The ConfigLoader tables are searched only when
		// they are non-empty, and a code found in neither source comes back trimmed, e.g. " OK "
		// yields "OK".
		StrTable tables = strings.get(code);   //尝试根据code取值
		if(tables == null){
			if (ConfigLoader.getTables() != null&&ConfigLoader.getTables().size()>0) {
				tables = (StrTable) ConfigLoader.getTables().get(code);
				if(tables == null){
					return code;
				}
			}else{
				return code;
			}
		}
		
		// Only the exact forms zh_CN, en and zh_TW are matched, so a locale such as "en_US"
		// reaches the null return.
		if (Locale.SIMPLIFIED_CHINESE.toString().equals(locale)) {
			return tables.getChinese();
		} else if (Locale.ENGLISH.toString().equals(locale)) {
			return tables.getEnglish();
		} else if (Locale.TRADITIONAL_CHINESE.toString().equals(locale)) {
			return toTraditional(tables.getChinese());
		}
		return null;
	}

	/**
	 * 根据语言代码加载不同语言文件
	 * @param language 语言代码
	 * @return 返回不同格式语言的文件对应每行文字内容与象主键和副键
	 */
	@SuppressWarnings("resource")
	public static Map<String, StrTable> loadTable(String language) {
		StrTable table;
		Map<String, StrTable> langTable = new HashMap<String, StrTable>();
		try {
			String target = FileAccess.resolvePath(language); 
			File file = new File(target);
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "GBK");// 考虑到编码格式

				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					table = new StrTable();
					// A line such as "A01\t确定\tOK" gives key "A01", Chinese "确定" and English "OK".
					// Lines with fewer than three fields are skipped, extra fields are ignored,
					// and a repeated key keeps the last line's entry.
					String[] value = lineTxt.split("\t");
					if (value.length >= 3) {
						table.setChinese(value[1].trim());
						table.setEnglish(value[2].trim());
						langTable.put(value[0].trim(), table);
					}
				}
				read.close();
			} else {
				System.out.println("找不到指定的文件");
			}
			
			FileAccess.releasePath(target,language);
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return langTable;
	}
}
