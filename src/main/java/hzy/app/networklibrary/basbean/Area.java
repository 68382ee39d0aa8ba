/*
 * A node of a region tree: an id, a name, and sub-areas of the same type in child, nested to any
 * depth.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 类描述:省市区(assets/addr.json). child never returns null.
 */
public class Area extends BaseDataBean {
    private String id;
    private String name;
    private ArrayList<Area> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The created list is stored, so areas added to the returned list stay in this node.
     */
    public ArrayList<Area> getChild() {
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }
}
