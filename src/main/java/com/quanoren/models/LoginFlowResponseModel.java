/*
 * Mutable result of a login flow, filled through setters rather than Gson annotations and read
 * back through getters. It gathers device and account status strings, error and response codes,
 * address and contact details, device info, and several pack and free-access flags. Boolean flags
 * start false, and object and string fields start null, until a caller sets them.
 */
package com.quanoren.models;

import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model_MyTata.AddressDetails;
import com.ixtania.Model_MyTata.ContactDetails;

public class LoginFlowResponseModel {

    /**
     * All seven status, code and message strings stay null until they are set.
     */
    private String deviceStatus, subsId, accountStatus, errorCode, errorMsg, reponseCode, reponseMessage;
    private  boolean IS_EVERY_WHERE_TV = false;
    /**
     * Backs getSLPackStatus and setSLPackStatus; no accessor carries this field's own name.
     */
    private  boolean sideloadingSatus = false;
    private boolean apiresponse = false;
    private AddressDetails addressDetails;
    private ContactDetails contactDetails;
    /**
     * Pack flags default to false; account-level and device-level Flix status live in separate
     * fields and are set independently.
     */
    private boolean etvPackStatus = false;
    private boolean accountLevelFlixPackStatus = false;
    private boolean deviceLevelFlixPackStatus = false;

    /**
     * Free-access flags are set only from strings, through the setFree methods below.
     */
    private  boolean isEtvFree = false;
    private  boolean isSLFee = false;
    private  boolean isFlixFree = false;

    /**
     * A single XpsDeviceInfoModel object, not a collection.
     */
    private XpsDeviceInfoModel deviceInfoList;

    public boolean isIS_EVERY_WHERE_TV() {
        return IS_EVERY_WHERE_TV;
    }

    /**
     * Returns the side-loading flag last stored by setSLPackStatus.
     */
    public boolean getSLPackStatus() {
        return sideloadingSatus;
    }

    public void setSLPackStatus(boolean IS_SIDE_LOADING) {
        this.sideloadingSatus = IS_SIDE_LOADING;
    }


    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }


    public boolean isApiresponse() {
        return apiresponse;
    }

    public void setApiresponse(boolean apiresponse) {
        this.apiresponse = apiresponse;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getReponseCode() {
        return reponseCode;
    }

    public void setReponseCode(String reponseCode) {
        this.reponseCode = reponseCode;
    }

    public String getReponseMessage() {
        return reponseMessage;
    }

    public void setReponseMessage(String reponseMessage) {
        this.reponseMessage = reponseMessage;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }

    public XpsDeviceInfoModel getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(XpsDeviceInfoModel deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void setEtvPackStatus(boolean boolEtvPackStatus) {
        etvPackStatus = boolEtvPackStatus;
    }

    public boolean getEtvPackStatus() {
        return etvPackStatus;
    }

    public void setAccountLevelFlixPackStatus(boolean boolFlixPackStatus) {
        accountLevelFlixPackStatus = boolFlixPackStatus;
    }

    /**
     * Reads only the account-level flag; the device-level one is kept apart and read by its own
     * getter.
     */
    public boolean getAccountLevelFlixPackStatus() {
        return accountLevelFlixPackStatus;
    }

    public void setDeviceLevelFlixPackStatus(boolean boolFlixPackStatus) {
        deviceLevelFlixPackStatus = boolFlixPackStatus;
    }

    public boolean getDeviceLevelFlixPackStatus() {
        return deviceLevelFlixPackStatus;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" sets true,
     * while "yes", "1" or null all set false.
     */
    public void  setFreeEvtvStatus(String isEvTvFree)
    {
        isEtvFree = Boolean.parseBoolean(isEvTvFree);
    }

    public boolean  getFreeEvtvStatus()
    {
        return isEtvFree;
    }

    /**
     * Parsed as in setFreeEvtvStatus, so any string other than a case-insensitive "true", null
     * included, clears the flag.
     */
    public void  setFreeSLStatus(String isSLFree)
    {
        isSLFee = Boolean.parseBoolean(isSLFree);
    }

    public boolean  getFreeSLStatus()
    {
        return isSLFee;
    }

    /**
     * Same parsing rule; a later call overwrites the earlier value instead of combining with it.
     */
    public void  setFreeFlixStatus(String isFlixFree)
    {
        this.isFlixFree = Boolean.parseBoolean(isFlixFree);
    }

    public boolean  getFreeFlixStatus()
    {
        return isFlixFree;
    }

}
