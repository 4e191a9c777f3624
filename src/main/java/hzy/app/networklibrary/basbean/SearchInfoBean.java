/*
 * Collects search input: a keyword and a type, plus a set of filter fields held as strings.
 * getKeyword turns null into "", while every filter getter returns its field as stored. This keeps
 * null distinct from an empty string.
 */
package hzy.app.networklibrary.basbean;

/**
 * 搜索条件
 */
public class SearchInfoBean extends BaseDataBean {
    private String keyword;
    /**
     * type is an int that reads 0 until set; this class does not define its values.
     */
    private int type;

    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //筛选条件，null 表示不限
    private String content;
    /**
     * Every filter is a nullable String, even the numeric ones such as age, height, weight and
     * income. Callers that need numbers must parse them and must allow for null.
     */
    private String sex;
    private String renzhengZhuangtai;
    private String address;
    /**
     * Each range is split into a min field and a max field, and either can be set alone. For
     * example, minAge set with maxAge null bounds only the lower end. This class does not compare
     * min with max, so a min of 30 and a max of 20 are stored unchanged.
     */
    private String minAge;
    private String maxAge;
    private String education;
    private String minHeight;
    private String maxHeight;
    private String minWeight;
    private String maxWeight;
    private String minIncome;
    private String maxIncome;
    private String family;
    private String car;
    private String house;

    /**
     * Unlike getKeyword, this returns null when content is unset.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRenzhengZhuangtai() {
        return renzhengZhuangtai;
    }

    public void setRenzhengZhuangtai(String renzhengZhuangtai) {
        this.renzhengZhuangtai = renzhengZhuangtai;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(String maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(String minWeight) {
        this.minWeight = minWeight;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getMinIncome() {
        return minIncome;
    }

    public void setMinIncome(String minIncome) {
        this.minIncome = minIncome;
    }

    public String getMaxIncome() {
        return maxIncome;
    }

    public void setMaxIncome(String maxIncome) {
        this.maxIncome = maxIncome;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
