/*
 * Holds nine independent int counters, each with a getter and setter, on top of BaseDataBean. No
 * method relates one counter to another or keeps a total.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class FabuCollectNumInfo extends BaseDataBean {

    /**
     * Every counter is a primitive int, so a category that is never set reads as 0, not null. No
     * check rejects negative values, so whatever is set is returned unchanged.
     */
    private int carInsurance;
    private int maintenanceRescue;
    private int carBuyRent;
    private int driveJobWanted;
    private int otherInsurance;
    private int lifeService;
    private int hireVehicle;
    private int vehicleManagement;
    private int dishonestPerson;

    /**
     * No sum is stored. A caller wanting a total adds the getters itself, e.g. carInsurance 2,
     * lifeService 5 and the rest 0 gives 7.
     */
    public int getMaintenanceRescue() {
        return maintenanceRescue;
    }

    public void setMaintenanceRescue(int maintenanceRescue) {
        this.maintenanceRescue = maintenanceRescue;
    }

    public int getCarBuyRent() {
        return carBuyRent;
    }

    public void setCarBuyRent(int carBuyRent) {
        this.carBuyRent = carBuyRent;
    }

    public int getDriveJobWanted() {
        return driveJobWanted;
    }

    public void setDriveJobWanted(int driveJobWanted) {
        this.driveJobWanted = driveJobWanted;
    }

    public int getOtherInsurance() {
        return otherInsurance;
    }

    public void setOtherInsurance(int otherInsurance) {
        this.otherInsurance = otherInsurance;
    }

    public int getLifeService() {
        return lifeService;
    }

    public void setLifeService(int lifeService) {
        this.lifeService = lifeService;
    }

    public int getHireVehicle() {
        return hireVehicle;
    }

    public void setHireVehicle(int hireVehicle) {
        this.hireVehicle = hireVehicle;
    }

    public int getVehicleManagement() {
        return vehicleManagement;
    }

    public void setVehicleManagement(int vehicleManagement) {
        this.vehicleManagement = vehicleManagement;
    }

    public int getDishonestPerson() {
        return dishonestPerson;
    }

    public void setDishonestPerson(int dishonestPerson) {
        this.dishonestPerson = dishonestPerson;
    }

    /**
     * The carInsurance accessors come after the others even though the field is declared first.
     * Accessor order has no effect on behavior.
     */
    public int getCarInsurance() {
        return carInsurance;
    }

    public void setCarInsurance(int carInsurance) {
        this.carInsurance = carInsurance;
    }
}
