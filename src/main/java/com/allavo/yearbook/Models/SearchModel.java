/*
 * Holds one search result row: the full text, a shorter text and a date-time string, with plain
 * getters and setters.
 */
package com.allavo.yearbook.Models;

public class SearchModel{
    public String FullText;
    public String ShortText;
    public String DateTime;
    /**
     * No trimming or length check is done, so shortText is stored as passed and is not derived
     * from fullText here.
     */
    public SearchModel(String fullText, String shortText, String dateTime)
    {
        this.FullText= fullText;
        this.ShortText=shortText;
        this.DateTime=dateTime;
    }

    public void setFullText(String fullText) {
        FullText = fullText;
    }

    public void setShortText(String shortText) {
        ShortText = shortText;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getFullText() {
        return FullText;
    }

    public String getShortText() {
        return ShortText;
    }

    public String getDateTime() {
        return DateTime;
    }
}
