/*
 * Wraps the server's company answer; the only value kept is the nested company's display name.
 */
package com.dortevo.sdk.model;

public class CompanyInfo extends ResponseItem {
    private Company company;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * getCompany returns null until setCompany runs, so check for null before reading companyName.
     */
    public static class Company {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
