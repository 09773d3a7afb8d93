/*
 * Pairs a message with a title. setMessage stores the message and always sets the title to "-".
 */
package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Result message with a title
 */

public class ResultMessage {

    public String title;
    public String message;

    public void setMessage(String message) {
        this.message = message;
        title = "-";
    }
}
