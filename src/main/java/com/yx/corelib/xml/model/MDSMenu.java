package com.yx.corelib.xml.model;

/** A system entry of the menu tree, sorted by its diagnosis permission. */
public class MDSMenu extends Menu {
}
