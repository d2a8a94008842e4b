package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * The "spayconfig" of a WFT order: the token the H5 pay plug-in pays with.
 */
public class WFTInfoData implements Serializable {
    private String token_id;

    public String getToken_id() {
        // This is null until it is filled from the reply.
        return token_id;
    }
}
