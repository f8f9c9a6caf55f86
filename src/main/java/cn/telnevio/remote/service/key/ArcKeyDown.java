/*
 * Joins fifteen key interfaces, so a single implementing class must supply every byte-building
 * method they declare.
 */
package cn.telnevio.remote.service.key;

public interface ArcKeyDown extends SetMode, SetTempertureUp,SetTempertureDown,SetManualWindDirection,SetAutoWindDirection,SetFanLevel
				,SetHeatFlag,SetSleepFlag,SetPowerFlag,SetEconomicFlag,SetLightFlag,SetAirClearFalg,SetStrongFlag,SetTimeOn,
				SetTimeOff{

}
