/*
 * Carries level, grade, performance and commission values for one entry, plus a result list of
 * further CityInfoBean entries. One instance can therefore hold a tree of the same type. Only
 * getResult has logic: it fills in an empty list on demand.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

import java.util.ArrayList;

public class CityInfoBean extends BaseDataBean {

    private int cityLevel;
    private int level;
    private int isGet;
    private int threeDaysAdd;
    private String gradeName;
    /**
     * teamPerformance and commission are kept as text, so callers must parse them before doing any
     * arithmetic and must handle null or non-numeric content themselves.
     */
    private String teamPerformance;
    private String commission;
    private int bindingOnePeople;
    /**
     * Self-typed list: each child may hold its own result list, and nothing here limits the depth.
     */
    private ArrayList<CityInfoBean> result;

    public int getCityLevel() {
        return cityLevel;
    }

    public void setCityLevel(int cityLevel) {
        this.cityLevel = cityLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }

    public int getThreeDaysAdd() {
        return threeDaysAdd;
    }

    public void setThreeDaysAdd(int threeDaysAdd) {
        this.threeDaysAdd = threeDaysAdd;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getTeamPerformance() {
        return teamPerformance;
    }

    public void setTeamPerformance(String teamPerformance) {
        this.teamPerformance = teamPerformance;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getBindingOnePeople() {
        return bindingOnePeople;
    }

    public void setBindingOnePeople(int bindingOnePeople) {
        this.bindingOnePeople = bindingOnePeople;
    }


    /**
     * Lazily replaces a null list with a new empty one and stores it, so callers can iterate or
     * add without a null check. Later calls return that same list, so items added through it stay
     * in this bean.
     */
    public ArrayList<CityInfoBean> getResult() {
        if(result==null){
            result=new ArrayList<>();
        }
        return result;
    }

    /**
     * Accepts null; the next getResult call then swaps in a fresh empty list.
     */
    public void setResult(ArrayList<CityInfoBean> result) {
        this.result = result;
    }
}
