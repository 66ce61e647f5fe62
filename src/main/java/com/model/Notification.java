package com.model;

import java.io.Serializable;

/**
 * A push message's data, all text. Serializable because it is passed as the "notification" extra
 * from the splash screen to the main screen.
 */
public class Notification implements Serializable {
    /**
     * id : 1
     * intent_type : 3
     */
    public String id;
    public String title;
    public String message;
    public String image;
    /**
     * Compared as text by MainActivity, e.g. "3" opens the transaction list.
     */
    public String intent_type;
    public String date_time;

    public String getDate_time() {
        return date_time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntent_type() {
        return intent_type;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntent_type(String intent_type) {
        this.intent_type = intent_type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
