/*
 * Holds one grade record. It has its own grade fields, a current-grade set and a next-grade set,
 * plus nested JueweiInfoBean values for a level list, the current level and the next level config,
 * so one object can describe a whole ladder of grades. Only the getters for the level list and the
 * current level hold logic: they create and store an empty value on first read. Every other getter
 * returns the stored field as is, so getNextLevelConfig and the String getters can return null.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

//爵位信息
public class JueweiInfoBean extends BaseDataBean {


    private int gradeId;
    private String name;
    private String icoUrl;
    private int gradeSize;
    private double upgradesValue;
    private int currentGradeId;
    private String currentName;
    private String currentIcoUrl;
    private int currentGradeSize;
    private double currentGradeValue;
    /**
     * Stored as given. No method here derives it from currentGradeValue or upgradesValue, so
     * whoever fills the bean must set it together with them.
     */
    private double differValue;
    private int type;

    /**
     * Null until set or first read through getLevelList. Elements are the same type, so each entry
     * carries its own grade fields and may nest further.
     */
    private ArrayList<JueweiInfoBean> levelList;
    private int nextGradeId;
    private String nextName;
    private String nextIcoUrl;
    private int nextGradeSize;
    private double totalMmb;
    private double num;
    /**
     * Same type as the outer bean, so the current level's fields are read from this nested
     * instance. The flat current-prefixed fields are kept separately and nothing here syncs them
     * with it.
     */
    private JueweiInfoBean currentLevel;
    private int level;
    private int presentLevel;
    private JueweiInfoBean nextLevelConfig;

    /**
     * Unlike getCurrentLevel, no default is created here, so callers get null when the next level
     * config was never set.
     */
    public JueweiInfoBean getNextLevelConfig() {
        return nextLevelConfig;
    }

    public void setNextLevelConfig(JueweiInfoBean nextLevelConfig) {
        this.nextLevelConfig = nextLevelConfig;
    }

    public double getTotalMmb() {
        return totalMmb;
    }

    public void setTotalMmb(double totalMmb) {
        this.totalMmb = totalMmb;
    }

    public int getPresentLevel() {
        return presentLevel;
    }

    public void setPresentLevel(int presentLevel) {
        this.presentLevel = presentLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public JueweiInfoBean getCurrentLevel() {
        // The first read stores a new empty bean, so later calls return the same instance and
        // never null. Writes through the returned bean change this one, and a bean that had no
        // current level now holds an empty one with zero numbers and null strings.
        if (currentLevel == null) {
            currentLevel = new JueweiInfoBean();
        }
        return currentLevel;
    }

    public void setCurrentLevel(JueweiInfoBean currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getNextGradeId() {
        return nextGradeId;
    }

    public void setNextGradeId(int nextGradeId) {
        this.nextGradeId = nextGradeId;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getNextIcoUrl() {
        return nextIcoUrl;
    }

    public void setNextIcoUrl(String nextIcoUrl) {
        this.nextIcoUrl = nextIcoUrl;
    }

    public int getNextGradeSize() {
        return nextGradeSize;
    }

    public void setNextGradeSize(int nextGradeSize) {
        this.nextGradeSize = nextGradeSize;
    }

    public ArrayList<JueweiInfoBean> getLevelList() {
        // Same lazy default as getCurrentLevel: an empty list is created and stored, so adding to
        // the returned list adds to this bean's levelList.
        if (levelList == null) {
            levelList = new ArrayList<>();
        }
        return levelList;
    }

    public void setLevelList(ArrayList<JueweiInfoBean> levelList) {
        this.levelList = levelList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentGradeId() {
        return currentGradeId;
    }

    public void setCurrentGradeId(int currentGradeId) {
        this.currentGradeId = currentGradeId;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public int getCurrentGradeSize() {
        return currentGradeSize;
    }

    public void setCurrentGradeSize(int currentGradeSize) {
        this.currentGradeSize = currentGradeSize;
    }

    public double getCurrentGradeValue() {
        return currentGradeValue;
    }

    public void setCurrentGradeValue(double currentGradeValue) {
        this.currentGradeValue = currentGradeValue;
    }

    public double getDifferValue() {
        return differValue;
    }

    public void setDifferValue(double differValue) {
        this.differValue = differValue;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getGradeSize() {
        return gradeSize;
    }

    public void setGradeSize(int gradeSize) {
        this.gradeSize = gradeSize;
    }

    public double getUpgradesValue() {
        return upgradesValue;
    }

    public void setUpgradesValue(double upgradesValue) {
        this.upgradesValue = upgradesValue;
    }
}
