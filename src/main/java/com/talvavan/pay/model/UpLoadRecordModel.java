package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A record to upload: its entity name ("contact") and the record as JSON text.
 */
public class UpLoadRecordModel {
    @SerializedName("entity_name")
    private String entityName;
    private String record;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
