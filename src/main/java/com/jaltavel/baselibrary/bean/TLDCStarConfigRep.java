package com.jaltavel.baselibrary.bean;

public class TLDCStarConfigRep {

    private String secretStar;

    public String getSecretStar() {
        return secretStar;
    }
}
