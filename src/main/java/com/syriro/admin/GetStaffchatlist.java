/*
 * Holds one chat partner's display name, and the empty constructor and setter let Firebase fill it
 * from a database entry.
 */
package com.syriro.admin;

public class GetStaffchatlist {
    private String Username;

    public GetStaffchatlist(String username) {
        Username = username;
    }
    public GetStaffchatlist() {

    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
