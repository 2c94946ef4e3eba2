/*
 * Holds one feed item that can carry video details (name, description, URL, YouTube id) and tip
 * details (name, description, link, image and the posting user's image and name). The
 * nine-argument constructor fills every field except description, which only setDescription can
 * set. Each accessor returns or replaces one field with no checks, so any of them may be null.
 */
package com.ralvato.app.pojo.News_Feed_pojo;

public class SingleItemModel {
    
    private String name;
    private String description;
    private String url;
    private String youtube_id;
    /**
     * Unlike the four private fields above, the tips fields are package-private, so other classes
     * in this package can access them directly.
     */
    String tipsname;
     String tipsdescription;
     String tipslink;
    String tipsimage_view;
    String tipsuser_Image;
    String tipsuser_Name;



    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    /**
     * Leaves every field null; callers then fill in only the setters they need.
     */
    public SingleItemModel() {
    }

    /**
     * Does not take or set description, so after this constructor getDescription returns null
     * until setDescription is called.
     */
    public SingleItemModel(String name, String url, String youtube_id,String tipsname,String tipsdescription,String tipslink,String tipsimage_view,String tipsuser_Image,String tipsuser_Name) {
        this.name = name;
        this.url = url;
        this.youtube_id=youtube_id;
        this.tipsname = tipsname;
        this.tipsdescription=tipsdescription;
        this.tipslink=tipslink;
        this.tipsimage_view=tipsimage_view;
        this.tipsuser_Image=tipsuser_Image;
        this.tipsuser_Name=tipsuser_Name;

    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The tip accessors do not share one naming pattern: this pair is getTipsName/setTipsName,
     * while the rest use gettips.../settips..., so check the exact method name when calling them.
     */
    public String getTipsName() {
        return tipsname;
    }
    public void setTipsName(String tipsname) {
        this.tipsname = tipsname;
    }
    public String gettipsdescription() {
        return tipsdescription;
    }
    public void settipsdescription(String tipsdescription) {
        this.tipsdescription = tipsdescription;
    }
    public String gettipslink() {
        return tipslink;
    }
    public void settipslink(String tipslink) {
        this.tipslink = tipslink;
    }

    public String gettipsimage_view() {
        return tipsimage_view;
    }
    public void settipsimage_view(String tipsimage_view) {
        this.tipsimage_view = tipsimage_view;
    }

    public String gettipsuser_Image() {
        return tipsuser_Image;
    }
    public void settipsuser_Image(String tipsuser_Image) {
        this.tipsuser_Image = tipsuser_Image;
    }

    /**
     * Returns the name of the user who posted the tip, stored separately from the item name held
     * in name.
     */
    public String gettipsuser_Name() {
        return tipsuser_Name;
    }
    public void settipsuser_Name(String tipsuser_Name) {
        this.tipsuser_Name = tipsuser_Name;
    }



}
