/*
 * Plain holder of one version record whose fields are all public text filled through setters. Only
 * version_code and app_description have getters; other values are read straight from the fields.
 */
package com.model;

/**
 * The app_version entry of the splash response. Every field is text, version_code included, e.g.
 * "12", so callers parse it before comparing.
 */
public class AppVersion {
    /**
     * id : 1
     * is_compulsory : 0
     * version_code : 12
     */
    public String id;
    public String version_name;
    public String is_compulsory;
    public String version_code;
    public String app_name;
    public String app_description;
    public String package_name;
    public String datetime;
    public String status;

    public String getApp_description() {
        return app_description;
    }

    /**
     * Returns the text as stored, e.g. "12"; it stays null when never set, and Integer.parseInt on
     * null throws NumberFormatException.
     */
    public String getVersion_code() {
        return version_code;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored as given, e.g. "0"; no check limits it to particular values.
     */
    public void setIs_compulsory(String is_compulsory) {
        this.is_compulsory = is_compulsory;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
