package com.honeywell.mobile.android.totalComfort.model.response;

/**
 * Result reporting the state of a common task, identified by commonTaskID.
 */
public class GetCommonTaskStateResult extends BaseResponseBean
{
    private int commonTaskID;
    
    /**
     * Kept as the raw string, so callers compare it against expected state text themselves.
     */
    private String state;

    /**
     * @return the commonTaskID
     */
    public int getCommonTaskID()
    {
        return commonTaskID;
    }

    /**
     * @param commonTaskID the commonTaskID to set
     */
    public void setCommonTaskID(int commonTaskID)
    {
        this.commonTaskID = commonTaskID;
    }

    /**
     * @return the state
     */
    public String getState()
    {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state)
    {
        this.state = state;
    }
    
}
