/*
 * Holds one text in two languages, Chinese and English, both null until set. ConfigLoader keeps
 * these in a map keyed by string.
 */
package com.yx.corelib.xml.model;

public class StrTable {
    private String chinese;
    private String english;

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }
}
