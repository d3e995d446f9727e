/*
 * Serializable record of a contractor's identity, address and contact details, read and written
 * only through plain getters and setters that store values as given without checks.
 * PendingInvitationInfo nests it, so both are written together when an invitation is serialized.
 * Unset String and Number fields stay null, and ContractorID stays 0.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class ContractorInformationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ContractorID;
	private String ContractorPortalId;
	private String ContractorName;
	private String Country;
	private String State;
	private String City;
	private String ZipCode;
	private String Street;
	private String ContactPerson;
	private String PhoneNumber;
	private String Website;
	private String Email;
	private String TagLine;
	/**
	 * Held as a Number, so any numeric subclass is accepted. It may be null, so callers must check
	 * before calling intValue or doubleValue.
	 */
	private Number FiveStarRating;
	
	/**
	 * Stored separately from ContractorName. Setting one never updates the other, so the two can
	 * differ or either can be null.
	 */
	private String name;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public int getContractorID() {
		return ContractorID;
	}
	public void setContractorID(int contractorID) {
		ContractorID = contractorID;
	}
	public String getContractorPortalId() {
		return ContractorPortalId;
	}
	public void setContractorPortalId(String contractorPortalId) {
		ContractorPortalId = contractorPortalId;
	}
	public String getContractorName() {
		return ContractorName;
	}
	public void setContractorName(String contractorName) {
		ContractorName = contractorName;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getContactPerson() {
		return ContactPerson;
	}
	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTagLine() {
		return TagLine;
	}
	public void setTagLine(String tagLine) {
		TagLine = tagLine;
	}
	public Number getFiveStarRating() {
		return FiveStarRating;
	}
	public void setFiveStarRating(Number fiveStarRating) {
		FiveStarRating = fiveStarRating;
	}
	/**
	 * Static accessor for the fixed stream version 1L. Changing that constant makes objects
	 * serialized under 1L fail to deserialize with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
