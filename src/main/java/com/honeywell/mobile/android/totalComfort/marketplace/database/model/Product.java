/*
 * Persisted marketplace purchase record that OrmLite maps to a table, with Lombok generating a
 * getter and setter for each field. productId is the primary key used for lookups, updates and
 * deletes. returnUrl starts as an empty string and neither constructor sets it.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.database.model;

import com.j256.ormlite.field.DatabaseField;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Product {

    @DatabaseField(id = true)
    private String productId;

    @DatabaseField
    private int thermostatId;

    @DatabaseField
    private int transactionId;

    @DatabaseField
    private String purchaseStatus;

    @DatabaseField
    private int serviceId;

    @DatabaseField
    private String returnUrl = "";

    public Product() {
    }

    public Product(String productId, int thermostatId, int transactionId, String purchaseStatus, int serviceId) {
        this.productId = productId;
        this.thermostatId = thermostatId;
        this.transactionId = transactionId;
        this.purchaseStatus = purchaseStatus;
        this.serviceId = serviceId;
    }

}
