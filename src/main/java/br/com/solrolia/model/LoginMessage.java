/*
 * Login response with a type and a list of message lines. The type is compared with the constants
 * for unregistered or unauthorized users.
 */
package br.com.solrolia.model;

import java.util.ArrayList;
import java.util.List;

public class LoginMessage {
    public static String TYPE_UNREGISTERED = "unregistered";
    public static String TYPE_UNAUTHORIZED = "unauthorized";
    public String type;
    /**
     * Starts empty, but setMessage can replace it with null.
     */
    public List<String> message = new ArrayList<>();

    public List<String> getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
