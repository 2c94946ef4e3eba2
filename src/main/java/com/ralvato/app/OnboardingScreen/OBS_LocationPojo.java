package com.ralvato.app.OnboardingScreen;

/**
 * One country of the onboarding location question: its name and code.
 */
public class OBS_LocationPojo {

    private String strName;
    private String strCode;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
}
