/*
 * Holds a record of id, name, email_id, device serial number, password, count and two timestamp
 * values, all as strings, and is carried by DEM's password field. Every field is public with a
 * getter and setter. The only constructor takes no arguments.
 */
package com.model;

import java.io.Serializable;

public class Password implements Serializable {
    /**
     * id : 1
     * count : 0
     */

    public String id;
    public String name;
    public String email_id;
    public String device_serial_no;
    public String password;
    /**
     * count and id are strings even when they hold numbers, so callers must parse them before
     * comparing or incrementing.
     */
    public String count;
    public String date_time;
    public String last_update;

    public String getCount() {
        return count;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDevice_serial_no() {
        return device_serial_no;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getId() {
        return id;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setDevice_serial_no(String device_serial_no) {
        this.device_serial_no = device_serial_no;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Leaves every field null until it is set.
     */
    public Password() {
    }
}
