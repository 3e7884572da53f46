/*
 * Its name is what ChooseAccountDialog lists, and its id is what a choice passes on.
 */
package com.obdafen.qzapp.bean;

/**
 * A robot account, or one of its groups.
 */
public class SendGroupRobotData {
    public String id = "";
    public String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
