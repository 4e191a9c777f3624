/*
 * Region tree node with null-safe id and name and a lazily created child list. getPickerViewText
 * returns getName for the picker. letter stays nullable, and MapPinyinComparator treats a null
 * letter as "#".
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

import hzy.app.pickerview.model.IPickerViewData;

/**
 * 省市区（assets 中的地区数据），child 为下一级
 */
public class Area implements IPickerViewData {
    private String id;
    private String name;
    private ArrayList<Area> child;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Area> getChild() {
        // The created list is stored in the field. A leaf therefore reports size 0, and items
        // added to the returned list stay on this node.
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }

    @Override
    public String getPickerViewText() {
        return getName();
    }

    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * selectValue is a plain int that defaults to 0.
     */
    private int selectValue;

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }
}
