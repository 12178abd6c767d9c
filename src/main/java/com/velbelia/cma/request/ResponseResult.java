/*
 * Holds the status code, error code and error text of one server response.
 */
package com.velbelia.cma.request;

public final class ResponseResult {

    public int responseCode;
    public String statusCode;
    public String errorCode;
    public String errorMessage;

    /**
     * Example: responseCode 200 with errorCode "11" and the rest unset gives "  responseCode[200],
     * statusCode[null], errorCode[11], errorMessage[null]", with two leading spaces.
     */
    public final String toString () {
        StringBuilder buffer = new StringBuilder();
        buffer.append("  responseCode[").append(this.responseCode).append("]");
        buffer.append(", statusCode[").append(this.statusCode).append("]");
        buffer.append(", errorCode[").append(this.errorCode).append("]");
        buffer.append(", errorMessage[").append(this.errorMessage).append("]");
        return buffer.toString();
    }
}
