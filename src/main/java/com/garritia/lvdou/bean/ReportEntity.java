/*
 * Report filled in through setters: a type, an int reason and its description, the target and
 * target publisher ids, and the reporter's uid. It has setters only, and nothing in this class
 * reads the fields back.
 */
package com.garritia.lvdou.bean;

public class ReportEntity {

    private int type;
    private int reason;
    private String reasonDes;
    private long targetId;
    private long targetPubId;
    private long reporterUid;

    public void setType(int type) {
        this.type = type;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonDes(String reasonDes) {
        this.reasonDes = reasonDes;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetPubId(long targetPubId) {
        this.targetPubId = targetPubId;
    }

    public void setReporterUid(long reporterUid) {
        this.reporterUid = reporterUid;
    }
}
