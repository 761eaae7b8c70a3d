/*
 * Reads a menu XML file into a MenuConfig using an XmlPull parser. parseMenu advances until it
 * reaches the root start tag, copies the car_type and html_file attributes, and passes the same
 * parser to readItems. readItems builds one MenuItem from the menu_id, name and html_id attributes
 * of each item tag. The list is attached only when the root end tag is reached after at least one
 * item; otherwise the config has no items. Both loops advance with nextTag, so anything other than
 * tags and whitespace raises an exception that is printed.
 */
package com.yx.corelib.xml.loader;

import com.yx.corelib.xml.model.MenuConfig;
import com.yx.corelib.xml.model.MenuItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MenuXmlParser {
	protected void readItems(MenuConfig menuConfig, XmlPullParser parser) {
		try {
			List<MenuItem> items = new ArrayList<MenuItem>();
			int eventType = parser.getEventType();// 获得事件类型
			int itemcount = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:// 解析开始标签
					if ("item".equals(name)) {
						MenuItem menuItem = new MenuItem();
						menuItem.setMenuId(parser.getAttributeValue(null,
								"menu_id"));
						menuItem.setName(parser.getAttributeValue(null, "name"));
						menuItem.setHtmlId(parser.getAttributeValue(null,
								"html_id"));
						items.add(menuItem);
						itemcount += 1;
						// Moves onto the item's own end tag, so the loop's nextTag reaches the
						// next sibling; item elements are therefore expected to be empty.
						parser.nextTag();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("root".equals(name)) {
						if (itemcount <= 0) {
							return;
						}
						// XmlPull returns -1 from getAttributeCount on an END_TAG event, so this
						// check passes whenever the root end tag is reached.
						if (parser.getAttributeCount() <= 0) {
							menuConfig.setItems(items);
							return;
						}
					}
					break;
				}
				eventType = parser.nextTag();// 获得事件类型
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	public MenuConfig parseMenu(String fileName) {
		// An empty file name returns null before the file is opened.
		if (fileName == "" || fileName.length() <= 0) {
			return null;
		}
		MenuConfig menuConfig = null;
		FileInputStream in = null;
		try {
			// 得到pull解析器
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();

			// 为pull解析器设置要解析的XML数据
			in = new FileInputStream(fileName);
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始事件,可以进行读取XML的初始化操作
					break;
				case XmlPullParser.START_TAG:// 开始节点事件
					if ("root".equals(nodeName)) {
						String car_type = parser.getAttributeValue(null,"car_type");
						String html_file = parser.getAttributeValue(null,"html_file");
						menuConfig = new MenuConfig();
						menuConfig.setCarType(car_type);
						menuConfig.setHtmlFile(html_file);
						// readItems consumes the parser up to the root end tag, so this loop
						// continues from there.
						readItems(menuConfig,parser);
						
					}
					break;
				case XmlPullParser.END_TAG:// 结束标签事件,可以进行闭合操作
					break;
				default:
					break;
				}
				eventType = parser.nextTag();// 切换到下一个标签事件
			}
			return menuConfig;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on the normal return and on every caught exception, so the file stream is
			// closed in both cases.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return menuConfig;
	}
}
