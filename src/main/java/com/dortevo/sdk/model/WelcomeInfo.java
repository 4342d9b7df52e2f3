/*
 * A server answer listing welcome texts, each in its own Salutatory.
 */
package com.dortevo.sdk.model;

import java.util.List;

public class WelcomeInfo extends ResponseItem {
    /**
     * Has no default, so this is null rather than empty until set, unlike CompanyConfig's topics.
     */
    private List<Salutatory> salutatories;

    public List<Salutatory> getSalutatories() {
        return salutatories;
    }

    public void setSalutatories(List<Salutatory> salutatories) {
        this.salutatories = salutatories;
    }

    public static class Salutatory {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
