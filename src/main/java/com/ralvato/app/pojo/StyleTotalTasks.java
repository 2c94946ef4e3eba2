/*
 * Holds one task row: its _id, name, badge, status, achieved status and a set count, all kept as
 * strings.
 */
package com.ralvato.app.pojo;

public class StyleTotalTasks {

    String _id;

    String taskname;
    String badge;

    public String getSetcount() {
        return setcount;
    }

    public void setSetcount(String setcount) {
        this.setcount = setcount;
    }

    String status;
    String acheviedstatus;
    /**
     * setcount is a string, so numeric use requires parsing it. Every field here stays null until
     * its setter runs.
     */
    String setcount;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcheviedstatus() {
        return acheviedstatus;
    }

    public void setAcheviedstatus(String acheviedstatus) {
        this.acheviedstatus = acheviedstatus;
    }


}
