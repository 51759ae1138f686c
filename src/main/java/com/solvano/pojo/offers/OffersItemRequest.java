/*
 * Serializable request holder for one program id, read and written through the single field below.
 */
package com.solvano.pojo.offers;

import com.solvano.model.Data;

import java.io.Serializable;

public class OffersItemRequest implements Data, Serializable {
    private static final long serialVersionUID = 1L;
    private String programId;

    public String getProgramId() {
        return programId;
    }
    public void setProgramid(String programid) {
        this.programId = programid;
    }
}
