/*
 * One real-name authentication application: applicant and record ids, a creation time, URLs for an
 * ID card and a profession proof, a status code and a rejection reason.
 */
package com.garritia.lvdou.model;

public class RealNameAuth {



    /**
     * applicantId : long
     * created : long
     * idCardUrl : String
     * professionProofUrl : String
     * rejectedReason : String
     * rnaId : long
     * status : int
     */

    private long applicantId;
    private long created;
    private String idCardUrl;
    private String professionProofUrl;
    /**
     * Text stored as received; this class does not tie it to any status value.
     */
    private String rejectedReason;
    private long rnaId;
    /**
     * Plain int with no named constants here; setStatus accepts any value.
     */
    private int status;

    public long getApplicantId() {
        return applicantId;
    }

    public long getCreated() {
        return created;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public String getProfessionProofUrl() {
        return professionProofUrl;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public long getRnaId() {
        return rnaId;
    }

    public int getStatus() {
        return status;
    }

    public void setApplicantId(long applicantId) {
        this.applicantId = applicantId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public void setProfessionProofUrl(String professionProofUrl) {
        this.professionProofUrl = professionProofUrl;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setRnaId(long rnaId) {
        this.rnaId = rnaId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
