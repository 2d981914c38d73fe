/*
 * Carries one certificate entry: an id, an image URL and text content, each a String with a plain
 * getter and setter. Nothing here checks or converts values, and unset fields read back as null.
 */
package com.fenlalia.flowerfairy.bean;

public class CertificateListContent {
	
	
	private String CertificateId ;
	private String ImageUrl ;
	private String CertificateContent  ;
	
	
	
	public String getCertificateId() {
		return CertificateId;
	}
	public void setCertificateId(String certificateId) {
		CertificateId = certificateId;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getCertificateContent() {
		return CertificateContent;
	}
	public void setCertificateContent(String certificateContent) {
		CertificateContent = certificateContent;
	}
	
	
	

}
