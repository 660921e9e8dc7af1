/*
 * Serializable holder for one organisation a user belongs to: its primary domain, logo URL, name,
 * a second domain string and a checked flag. Getters and setters only copy values in and out with
 * no checks, so any string stays null until it is set.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class UserOrgsEntity implements Serializable{
    
    private String   primaryDomain;
    private String orgLogoUrl, orgName;
    private String galridexDomain;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;
    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }
    public String getOrgName() {
        return orgName;
    }
    public String getPrimaryDomain() {
        return primaryDomain;
    }
    public String getGalridexDomain() {
        return galridexDomain;
    }
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public void setOrgLogoUrl(String orgLogoUrl) {
        this.orgLogoUrl = orgLogoUrl;
    }
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
    public void setPrimaryDomain(String primaryDomain) {
        this.primaryDomain = primaryDomain;
    }
    public void setGalridexDomain(String galridexDomain) {
        this.galridexDomain = galridexDomain;
    }
}
