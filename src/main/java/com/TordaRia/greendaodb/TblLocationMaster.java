/*
 * Holds one row of TBL_LOCATION_MASTER as seven nullable boxed fields. They are filled either by
 * the full constructor or by setters and read back through getters, with no validation or derived
 * values. TblLocationMasterDao writes these fields to columns in declaration order and builds
 * instances from cursors through the seven-argument constructor. A null field therefore stands for
 * an SQL NULL column in both directions.
 */
package com.TordaRia.greendaodb;

/**
 * Entity mapped to table "TBL_LOCATION_MASTER".
 */
public class TblLocationMaster {

    /**
     * Primary key. The DAO never writes the database row id back into it, so after an insert it
     * stays whatever the caller set, null included.
     */
    private Integer id;
    private Double latitude;
    private Double longitude;
    /**
     * Stored in an INTEGER column and copied unchanged; this class puts no unit or range on it.
     */
    private Long date;
    private Double locationDiffByHaversine;
    private Double locationDiffByInverse;
    private Double locationDiffByAndroid;

    public TblLocationMaster() {
    }

    public TblLocationMaster(Integer id) {
        this.id = id;
    }

    public TblLocationMaster(Integer id, Double latitude, Double longitude, Long date, Double locationDiffByHaversine, Double locationDiffByInverse, Double locationDiffByAndroid) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.locationDiffByHaversine = locationDiffByHaversine;
        this.locationDiffByInverse = locationDiffByInverse;
        this.locationDiffByAndroid = locationDiffByAndroid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Double getLocationDiffByHaversine() {
        return locationDiffByHaversine;
    }

    public void setLocationDiffByHaversine(Double locationDiffByHaversine) {
        this.locationDiffByHaversine = locationDiffByHaversine;
    }

    public Double getLocationDiffByInverse() {
        return locationDiffByInverse;
    }

    public void setLocationDiffByInverse(Double locationDiffByInverse) {
        this.locationDiffByInverse = locationDiffByInverse;
    }

    public Double getLocationDiffByAndroid() {
        return locationDiffByAndroid;
    }

    public void setLocationDiffByAndroid(Double locationDiffByAndroid) {
        this.locationDiffByAndroid = locationDiffByAndroid;
    }

}
