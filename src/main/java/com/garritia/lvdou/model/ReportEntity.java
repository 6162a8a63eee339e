/*
 * One content report: who reported it (reporterUid), what was reported (targetId and targetPubId),
 * a reason code with separate text, type and state codes, a creation time and the report id.
 */
package com.garritia.lvdou.model;

public class ReportEntity {



    /**
     * created : long
     * reason : int
     * reasonDes : String
     * reporterUid : long
     * rId : long
     * state : int
     * targetId : long
     * targetPubId : long
     * type : int
     */

    private long created;
    /**
     * An int code; reasonDes holds free text alongside it, and nothing here keeps the two in step.
     */
    private int reason;
    private String reasonDes;
    private long reporterUid;
    private long rId;
    /**
     * state and type are plain ints with no named values in this class, so any int is accepted.
     */
    private int state;
    private long targetId;
    private long targetPubId;
    private int type;

    public long getCreated() {
        return created;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDes() {
        return reasonDes;
    }

    public long getReporterUid() {
        return reporterUid;
    }

    public int getState() {
        return state;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getTargetPubId() {
        return targetPubId;
    }

    public int getType() {
        return type;
    }

    /**
     * Accessors spell the id as getrId/setrId, after the field rId.
     */
    public long getrId() {
        return rId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonDes(String reasonDes) {
        this.reasonDes = reasonDes;
    }

    public void setReporterUid(long reporterUid) {
        this.reporterUid = reporterUid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetPubId(long targetPubId) {
        this.targetPubId = targetPubId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setrId(long rId) {
        this.rId = rId;
    }

}
