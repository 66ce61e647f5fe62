/*
 * Holds the settings of one promotion: image, date range, display seconds, repeat, type, url,
 * button text, title, timestamp and status. All are strings, with public fields and matching
 * getters and setters. No constructor is declared, so the default one leaves every field null, and
 * no validation or parsing happens here.
 */
package com.model;

import java.io.Serializable;

public class Promotion implements Serializable {
    /**
     * id : 1
     * seconds : 3
     * repeat : 1
     * type : image
     * button_text : Buy Now
     * title : test
     * status : active
     */

    public String id;
    public String image;
    /**
     * from_date and to_date are plain text. Any check that the current time falls inside this
     * range must parse them elsewhere.
     */
    public String from_date;
    public String to_date;
    /**
     * Numeric values such as seconds and repeat are held as text, so they need Integer.parseInt or
     * similar before they can drive timing or counting.
     */
    public String seconds;
    public String repeat;
    public String type;
    public String url;
    public String button_text;
    public String title;
    public String date_time;
    /**
     * Status is compared as text, and nothing here restricts it to particular values.
     */
    public String status;

    public String getButton_text() {
        return button_text;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
