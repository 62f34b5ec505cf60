/*
 * Model of a row with an icon, a title and a "more" area. The three constructors each fill a
 * different subset of fields, and the fields they skip stay at 0, null or false.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A row with an icon (draftType, a drawable id; 0 for none), a title (text), a subtitle (subject),
 * a "more" text (contact) and an arrow (valid). summaryText is the link of the more area, body the
 * link of the whole row.
 */
public class TextDraft extends ListItemVo {

    public int draftType;
    public String text;
    public String subject;
    public String contact;
    public boolean valid;
    public String summaryText;
    public String body;

    public TextDraft() {
    }

    public TextDraft(String text, String contact) {
        this.text = text;
        this.contact = contact;
    }

    public TextDraft(int draftType, String text) {
        this.draftType = draftType;
        this.text = text;
    }
}
