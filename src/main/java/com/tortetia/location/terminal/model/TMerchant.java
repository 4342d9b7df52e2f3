/*
 * Holds a service provider's details for the merchant info screen.
 */
package com.tortetia.location.terminal.model;

import com.tortetia.location.terminal.http.device.ApiResult;

/**
 * The service provider (merchant) a terminal was sold by, keyed in TerminalManager.merchantMap by
 * the id that DeviceRecord.serviceProviderId names.
 */
public class TMerchant {
    private String id;
    private String name;
    private String contact;
    private String tel;
    private String addr;

    /**
     * Copies the fields once, renaming as it goes: username becomes name, charger contact, phone
     * tel and address addr. Later changes to the source record are not reflected.
     */
    public TMerchant(ApiResult.DeviceRecord.ServiceProvider serviceProvider) {
        id = serviceProvider.getId();
        name = serviceProvider.getUsername();
        contact = serviceProvider.getCharger();
        tel = serviceProvider.getPhone();
        addr = serviceProvider.getAddress();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }
}
