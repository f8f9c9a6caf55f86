/*
 * Single entry point for air-conditioner key presses: each method forwards to one per-key handler
 * and returns the byte frame that handler produces. Handlers such as SetModeImpl and
 * SetPowerFlagImpl extend BaseArcKeyDown. They press a key on the static Device a computed number
 * of times, build a 21-byte frame and store it in the shared ArcVal, so each call carries bytes
 * forward from the frame left by the previous one. In those handlers the enum argument names the
 * target state, and the no-argument form presses the key once.
 */
package cn.telnevio.remote.service.key.Impl;

import cn.telnevio.remote.service.key.ArcKeyDown;
import cn.telnevio.remote.service.key.SetAirClearFalg;
import cn.telnevio.remote.service.key.SetAutoWindDirection;
import cn.telnevio.remote.service.key.SetEconomicFlag;
import cn.telnevio.remote.service.key.SetFanLevel;
import cn.telnevio.remote.service.key.SetHeatFlag;
import cn.telnevio.remote.service.key.SetLightFlag;
import cn.telnevio.remote.service.key.SetManualWindDirection;
import cn.telnevio.remote.service.key.SetMode;
import cn.telnevio.remote.service.key.SetPowerFlag;
import cn.telnevio.remote.service.key.SetSleepFlag;
import cn.telnevio.remote.service.key.SetStrongFlag;
import cn.telnevio.remote.service.key.SetTempertureDown;
import cn.telnevio.remote.service.key.SetTempertureUp;
import cn.telnevio.remote.service.key.SetTimeOff;
import cn.telnevio.remote.service.key.SetTimeOn;
import cn.telnevio.remote.util.ArcVal;

public class ArcKeyDownImpl implements ArcKeyDown {

	/**
	 * One handler per key, created with this object and kept for its lifetime. Separate
	 * ArcKeyDownImpl instances get separate handler objects, but the handlers built on
	 * BaseArcKeyDown all work on the same ArcVal and Device static fields.
	 */
	private SetAirClearFalg setAirClearFalg = new SetAirClearFalgImpl();
	private SetEconomicFlag setEconomicFlag = new SetEconomicFlagImpl();
	private SetHeatFlag setHeatFlag = new SetHeatFlagImpl();
	private SetLightFlag setLightFlag = new SetLightFlagImpl();
	private SetPowerFlag setPowerFlag = new SetPowerFlagImpl();
	private SetManualWindDirection setManualWindDirection = new SetManualWindDirectionImpl();
	private SetAutoWindDirection setAutoWindDirection = new SetAutoWindDirectionImpl();
	/**
	 * Both tempertureKey and tempertureDownKey go to this handler; setTempertureUp is used only by
	 * tempertureUpKey.
	 */
	private SetTempertureDown setTempertureDown = new SetTempertureDownImpl();
	private SetTempertureUp setTempertureUp = new SetTempertureUpImpl();
	private SetFanLevel setFanLevel = new SetFanLevelImpl();
	private SetSleepFlag setSleepFlag = new SetSleepFlagImpl();//设置睡眠状态的
	private SetStrongFlag setStrongFlag = new SetStrongFlagImpl();
	/**
	 * These three have no field initializer and are assigned in the constructor instead.
	 */
	private SetMode setMode;
	private SetTimeOff setTimeOff;
	private SetTimeOn setTimeOn;

	public ArcKeyDownImpl() {
		setSleepFlag = new SetSleepFlagImpl();
		setMode = new SetModeImpl();
		setTimeOff = new SetTimeOffImpl();
		setTimeOn = new SetTimeOnImpl();
	}

	/**
	 * A null argument reaches SetAirClearFalgImpl as a single press, the same as the no-argument
	 * overload below.
	 */
	@Override
	public byte[] airCleanKey(ArcVal.AIRCLEAR_FLAG argAirclearFlag) {

		return setAirClearFalg.airCleanKey(argAirclearFlag);
	}

	@Override
	public byte[] airCleanKey() {

		return setAirClearFalg.airCleanKey();
	}

	/**
	 * Automatic and manual wind direction are separate keys, each with its own handler and its own
	 * current value in ArcVal.
	 */
	@Override
	public byte[] aFanDirKey(ArcVal.AFANDIR argAfandir) {
		return setAutoWindDirection.aFanDirKey(argAfandir);
	}

	@Override
	public byte[] aFanDirKey() {

		return setAutoWindDirection.aFanDirKey();
	}

	@Override
	public byte[] economicFlagKey(ArcVal.ECONOMIC_FLAG argEconomicFlag) {
		return setEconomicFlag.economicFlagKey(argEconomicFlag);
	}

	@Override
	public byte[] economicFlagKey() {

		return setEconomicFlag.economicFlagKey();
	}

	@Override
	public byte[] fanLevKey(ArcVal.FANLEV argFanlev) {
		return setFanLevel.fanLevKey(argFanlev);
	}

	@Override
	public byte[] fanLevKey() {

		return setFanLevel.fanLevKey();
	}

	@Override
	public byte[] heatKey(ArcVal.HEAT_FLAG argHeatFlag) {
		return setHeatFlag.heatKey(argHeatFlag);
	}

	@Override
	public byte[] heatKey() {

		return setHeatFlag.heatKey();
	}

	@Override
	public byte[] lightKey(ArcVal.LIGHT_FLAG argLightFlag) {
		return setLightFlag.lightKey(argLightFlag);
	}

	@Override
	public byte[] lightKey() {

		return setLightFlag.lightKey();
	}

	@Override
	public byte[] mFandirKey(ArcVal.MFANDIR argMfandir) {
		return setManualWindDirection.mFandirKey(argMfandir);
	}

	@Override
	public byte[] mFandirKey() {

		return setManualWindDirection.mFandirKey();
	}

	/**
	 * Passing the mode already held in ArcVal gives zero presses, yet a new frame is still built
	 * and stored.
	 */
	@Override
	public byte[] modeKey(ArcVal.MODE argMode) {
		return setMode.modeKey(argMode);
	}

	@Override
	public byte[] modeKey() {

		return setMode.modeKey();
	}

	/**
	 * The target is reached by cycling the power key, so the press count depends on the power flag
	 * ArcVal currently holds.
	 */
	@Override
	public byte[] powerKey(ArcVal.POWER_FLAG argPowerFlag) {
		return setPowerFlag.powerKey(argPowerFlag);
	}

	@Override
	public byte[] powerKey() {

		return setPowerFlag.powerKey();
	}

	@Override
	public byte[] sleepKey(ArcVal.SLEEP_FLAG argSleepFlag) {
		return setSleepFlag.sleepKey(argSleepFlag);
	}

	@Override
	public byte[] sleepKey() {

		return setSleepFlag.sleepKey();
	}

	@Override
	public byte[] strongKey(ArcVal.STRONG_FLAG argStrongFlag) {

		return setStrongFlag.strongKey(argStrongFlag);
	}

	@Override
	public byte[] strongKey() {

		return setStrongFlag.strongKey();
	}

	/**
	 * SetTempertureDownImpl picks the down or up key from the sign of the difference, so this call
	 * can also raise the temperature.
	 */
	@Override
	public byte[] tempertureKey(ArcVal.TEMPERTURE argTempertureFlag) {
		return setTempertureDown.tempertureKey(argTempertureFlag);
	}

	@Override
	public byte[] tempertureDownKey() {

		return setTempertureDown.tempertureDownKey();
	}

	@Override
	public byte[] tempertureUpKey() {

		return setTempertureUp.tempertureUpKey();
	}

	/**
	 * The timer keys take no target argument here; each call is one delegation to its handler.
	 */
	@Override
	public byte[] timeOffKey() {

		return setTimeOff.timeOffKey();
	}

	@Override
	public byte[] timeOnKey() {

		return setTimeOn.timeOnKey();
	}

}
