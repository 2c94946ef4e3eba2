/*
 * Holds one group member's user and shop details together with a creation time and an update
 * status, all as Strings. It only stores and returns values; it does no formatting, parsing or
 * checks.
 */
package com.ralvato.app.pojo.Group_Pojo;

public class MemberPojo {
    String memusername;

    public String getMemusername() {
        return memusername;
    }

    public void setMemusername(String memusername) {
        this.memusername = memusername;
    }

    public String getMemuserid() {
        return memuserid;
    }

    public void setMemuserid(String memuserid) {
        this.memuserid = memuserid;
    }

    public String getMemuserimage() {
        return memuserimage;
    }

    public void setMemuserimage(String memuserimage) {
        this.memuserimage = memuserimage;
    }

    public String getMemshopid() {
        return memshopid;
    }

    public void setMemshopid(String memshopid) {
        this.memshopid = memshopid;
    }

    public String getMemshopname() {
        return memshopname;
    }

    public void setMemshopname(String memshopname) {
        this.memshopname = memshopname;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(String updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly and bypass the setters.
     */
    String memuserid;
    String memuserimage;
    String memshopid;
    String memshopname;
    /**
     * Kept as raw text; nothing here parses it as a date or time.
     */
    String createdat;
    /**
     * Only this field is private, so it can be reached only through getUpdatedStatus and
     * setUpdatedStatus.
     */
    private String updatedStatus;
}
