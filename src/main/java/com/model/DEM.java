/*
 * Pairs an integer error_code and a message string with a Password object, exposed both as public
 * fields and through matching getters and setters.
 */
package com.model;

public class DEM {
    /**
     * error_code : 200
     * msg : check
     */

    public int error_code;
    public String msg;
    public Password password;

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public Password getPassword() {
        return password;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(Password password) {
        this.password = password;
    }

}
