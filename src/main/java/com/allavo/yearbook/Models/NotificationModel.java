/*
 * Stored notification entry for Sugar ORM. The message text, a date-time string, the seen and link
 * flags, the link target and text, the colors as strings and a GUID are persisted. Type, IsDate,
 * Action and AppId are marked @Ignore and so exist only in the object that was built. The full
 * constructor fills every field except Action and AppId, and the empty constructor is the one the
 * ORM uses when it loads rows.
 */
package com.allavo.yearbook.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class NotificationModel extends SugarRecord {
    /**
     * Not persisted, so getType on a record loaded from the database returns 0 rather than the
     * value given at creation.
     */
    @Ignore
    private int Type;
    private String Message;
    private String DateTime;
    private boolean IsSee;
    private boolean IsLink;
    private String Link;
    private String LinkText;
    private String MessageColor;
    private String LinkColor;
    private String GUID;
    @Ignore
    private boolean IsDate;
    @Ignore
    private String Action;

    @Ignore
    private String AppId;

    public NotificationModel()
    {}
    public NotificationModel(int type,String message,String dateTime,boolean isSee,boolean isLink,String link,String linkText,String messageColor,String linkColor,String guid,boolean isDate)
    {
        this.Type = type;
        this.Message = message;
        this.DateTime = dateTime;
        this.IsSee = isSee;
        this.IsLink=isLink;
        this.Link=link;
        this.LinkText=linkText;
        this.MessageColor=messageColor;
        this.LinkColor=linkColor;
        this.IsDate=isDate;
        this.GUID=guid;

    }
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * setSee and setIsSee both assign IsSee, and setLink(boolean) and setIsLink both assign
     * IsLink, while setLink(String) sets the Link target instead.
     */
    public void setSee(boolean see) {
        this.IsSee = see;
    }

    public void setLink(boolean link) {
        this.IsLink = link;
    }

    /**
     * Assigns the non-persisted IsDate flag, the same as setIsDate.
     */
    public void setDate(boolean date) {
        this.IsDate = date;
    }

    public String getMessageColor() {
        return MessageColor;
    }

    public void setMessageColor(String messageColor) {
        MessageColor = messageColor;
    }

    public String getLinkColor() {
        return LinkColor;
    }

    public void setLinkColor(String linkColor) {
        LinkColor = linkColor;
    }

    public boolean isLink() {
        return IsLink;
    }

    public void setIsLink(boolean isLink) {
        IsLink = isLink;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getLinkText() {
        return LinkText;
    }

    public void setLinkText(String linkText) {
        LinkText = linkText;
    }




    public boolean isDate() {
        return IsDate;
    }

    public void setIsDate(boolean isDate) {
        IsDate = isDate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public boolean isSee() {
        return IsSee;
    }

    public void setIsSee(boolean isSee) {
        IsSee = isSee;
    }

}
