/*
 * Reuses GetZoneDataResult unchanged, adding no fields or methods of its own.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

public class GetLatestThermostatDataResult extends GetZoneDataResult 
{
}
