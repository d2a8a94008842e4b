/*
 * Serializable message holding a title, content and close text. The constructor takes them as
 * title, content, closeText, which differs from the field order.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class NewMessageDialogEvent implements Serializable {
    public String closeText;
    public String title;
    public String content;

    public NewMessageDialogEvent(String title, String content, String closeText) {
        this.title = title;
        this.content = content;
        this.closeText = closeText;
    }
}
