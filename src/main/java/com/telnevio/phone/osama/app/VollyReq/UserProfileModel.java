/*
 * Profile fields exposed through getters with no setters, so values are filled by assigning the
 * public fields. Images here are a list of ImageFileObj rather than the string array in UserModel,
 * and the profile adds plan, agent, commission, notification limit and account fields.
 */
package com.telnevio.phone.osama.app.VollyReq;

import java.util.List;

public class UserProfileModel {
    public String USERNAME;
    public String MobileNo;
    public String EmailAddress;
    /**
     * A double, while the plan and limit fields below are ints.
     */
    public double PostPaidCommision;
    public String IdCardNumber;
    public int IdCardType;
    public int GovernoryOID;
    public String Address;
    public int Administration;
    public String LanLinePhone;
    public String IdCardIssuePlace;
    public String IdCardIssueDate;
    public String CommercialName;
    public String Job;
    public int UserType;
    public long AgentOID;
    public int NotificationBalLimit;
    public int PricePlanID;
    /**
     * Starts as an empty string, so getFS_AccountNumber returns "" rather than null when it is
     * never assigned.
     */
    public String FS_AccountNumber ="";
    /**
     * Its getter is named isPassword_expired.
     */
    public boolean password_expired;
    public int CommissionPlanOID;
    public int GatewayPlanOID;


    /**
     * Null until assigned; getImages returns this same list, not a copy.
     */
    public List<ImageFileObj> Images;

    public String getAddress() {
        return Address;
    }

    public int getAdministration() {
        return Administration;
    }

    public long getAgentOID() {
        return AgentOID;
    }

    public String getCommercialName() {
        return CommercialName;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getFS_AccountNumber() {
        return FS_AccountNumber;
    }

    public int getGatewayPlanOID() {
        return GatewayPlanOID;
    }

    public int getGovernoryOID() {
        return GovernoryOID;
    }

    public String getIdCardIssueDate() {
        return IdCardIssueDate;
    }

    public String getIdCardIssuePlace() {
        return IdCardIssuePlace;
    }

    public String getIdCardNumber() {
        return IdCardNumber;
    }

    public int getIdCardType() {
        return IdCardType;
    }

    public List<ImageFileObj> getImages() {
        return Images;
    }

    public String getJob() {
        return Job;
    }

    public String getLanLinePhone() {
        return LanLinePhone;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public int getNotificationBalLimit() {
        return NotificationBalLimit;
    }

    public double getPostPaidCommision() {
        return PostPaidCommision;
    }

    public int getPricePlanID() {
        return PricePlanID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public int getUserType() {
        return UserType;
    }

    public boolean isPassword_expired() {
        return password_expired;
    }
}
