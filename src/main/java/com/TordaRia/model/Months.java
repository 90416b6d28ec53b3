package com.TordaRia.model;

/**
 * One entry of the month spinner; the spinner shows toString().
 */
public class Months {
    private String monthName;
    private String year;
    private int monthNo;

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getMonthNo() {
        return monthNo;
    }

    public void setMonthNo(int monthNo) {
        this.monthNo = monthNo;
    }

    /**
     * "SELECT MONTH" for the placeholder, whose year is "", otherwise e.g. "March 2025".
     */
    @Override
    public String toString() {
        return "".equals(year) ? "SELECT MONTH" : monthName + " " + year;
    }
}
