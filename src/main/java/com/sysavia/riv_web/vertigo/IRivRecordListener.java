package com.sysavia.riv_web.vertigo;

/**
 * Receives the records a CRivDataHandler assembles from the object server's replies and pushes.
 */
public interface IRivRecordListener
{
    public void rrlRivRecordsReceived(CRivRecord[] records);

    public void rrlTimeOutReceived();

    public void rrlErrorReceived();
}
