/*
 * Holds a language name, its abbreviation and a checked flag, with a getter and setter for each.
 */
package com.dorritro.tb6000.pro.bean;

public class LanguageBean {

    private String  language;//语言名字
    private String  languageAbbreviations;//语言缩写
    /**
     * Starts false; the isCheck and setCheck pair follows the JavaBean boolean pattern, so bean
     * tools see a property named check.
     */
    private boolean isCheck;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageAbbreviations() {
        return languageAbbreviations;
    }

    public void setLanguageAbbreviations(String languageAbbreviations) {
        this.languageAbbreviations = languageAbbreviations;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
