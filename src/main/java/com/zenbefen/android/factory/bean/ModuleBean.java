package com.zenbefen.android.factory.bean;

/**
 * One module entry of a server menu (shortcut popup, user-centre rows, icon grids), as opposed to
 * the configured module_list maps. type "2" marks an external link whose address is outlink
 * (type_name then names the kind, e.g. "WEB"); is_open "1" is a fixed icon and "2" an optional one.
 */
public class ModuleBean {

    private String id;
    private String module_id;
    private String title;
    /**
     * icon, icon1 and icon2 are separate picture URLs; only icon can be set from code.
     */
    private String icon;
    /**
     * icon1, icon2, type_name and is_open have no setters, so a ModuleBean built in code leaves
     * them null. Only reflection fills them.
     */
    private String icon1;
    private String icon2;
    private String brief;
    private String outlink;
    /**
     * A text flag. Compare it with "2" as a string, and only then treat outlink as the address.
     */
    private String type;
    private String type_name;
    /**
     * Text, "1" or "2"; any other value, or null, matches neither.
     */
    private String is_open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getIs_open() {
        return is_open;
    }
}
