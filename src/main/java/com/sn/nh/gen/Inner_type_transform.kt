/*
 * Translates between KNX datapoint type codes, held as strings such as "main.sub" or a bare "1" to
 * "5", and two enums of the program. encodeKNXValType turns a KNXValType constant into its code
 * string. decodeKNXValType turns a code string into the coarser NHCPValueType, so the two are not
 * inverses: a round trip goes from KNXValType to a code to one of integer, string, rgb, array or
 * time. Both are extension functions on JsonUtil's companion object, share no state, need no call
 * order, and return null for null or unmatched input. A new datapoint type needs a branch in each
 * function.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Picks the value kind for a code by exact string equality against a fixed list of literals and
 * returns at the first match. The result depends on the whole code, not only its main group, so
 * codes with the same prefix can differ: "9.025" gives integer while "9.026" gives string. The
 * JsonUtil.Companion receiver is not used in the body; it only lets callers write
 * JsonUtil.decodeKNXValType(code). A null or unlisted code yields null, so callers must handle a
 * missing kind.
 */
fun JsonUtil.Companion.decodeKNXValType(type: String?): NHCPValueType? {
    // Any exception thrown inside the block is caught and discarded, and control then reaches the
    // final return null, so to the caller a failure looks the same as an unknown code.
    try {
        // A null type skips the lookup and ends at the final return null, the same result as an
        // unlisted code.
        if (type != null) {
            // The match is textual, not numeric: "1.001" matches, but "1.1", "1.0010", " 1.001"
            // and "001.001" do not, and each of those returns null. Branch order has no effect
            // because all literals are distinct, which is why "230.1000" can sit among the 9.x and
            // 10.x entries. The bare codes "1" to "5" stand for the generic kinds and are the only
            // codes that give rgb, array or time.
            when (type) {
                "1" -> return NHCPValueType.integer
                "2" -> return NHCPValueType.string
                "3" -> return NHCPValueType.rgb
                "4" -> return NHCPValueType.array
                "5" -> return NHCPValueType.time
                "1.001" -> return NHCPValueType.integer
                "1.002" -> return NHCPValueType.integer
                "1.003" -> return NHCPValueType.integer
                "1.004" -> return NHCPValueType.integer
                "1.005" -> return NHCPValueType.integer
                "1.006" -> return NHCPValueType.integer
                "1.007" -> return NHCPValueType.integer
                "1.008" -> return NHCPValueType.integer
                "1.009" -> return NHCPValueType.integer
                "1.010" -> return NHCPValueType.integer
                "1.011" -> return NHCPValueType.integer
                "1.012" -> return NHCPValueType.integer
                "1.015" -> return NHCPValueType.integer
                "1.016" -> return NHCPValueType.integer
                "1.017" -> return NHCPValueType.integer
                "1.018" -> return NHCPValueType.integer
                "1.019" -> return NHCPValueType.integer
                "1.021" -> return NHCPValueType.integer
                "1.022" -> return NHCPValueType.integer
                "1.100" -> return NHCPValueType.integer
                "2.001" -> return NHCPValueType.integer
                "2.002" -> return NHCPValueType.integer
                "2.003" -> return NHCPValueType.integer
                "2.004" -> return NHCPValueType.integer
                "2.005" -> return NHCPValueType.integer
                "2.006" -> return NHCPValueType.integer
                "2.007" -> return NHCPValueType.integer
                "2.010" -> return NHCPValueType.integer
                "2.011" -> return NHCPValueType.integer
                "2.012" -> return NHCPValueType.integer
                "3.007" -> return NHCPValueType.integer
                "3.008" -> return NHCPValueType.integer
                "4.001" -> return NHCPValueType.string
                "4.002" -> return NHCPValueType.string
                "5.001" -> return NHCPValueType.integer
                "5.003" -> return NHCPValueType.integer
                "5.004" -> return NHCPValueType.integer
                "5.005" -> return NHCPValueType.integer
                "5.006" -> return NHCPValueType.integer
                "5.010" -> return NHCPValueType.integer
                "6.001" -> return NHCPValueType.integer
                "6.010" -> return NHCPValueType.integer
                "7.001" -> return NHCPValueType.integer
                "7.002" -> return NHCPValueType.integer
                "7.003" -> return NHCPValueType.integer
                "7.004" -> return NHCPValueType.integer
                "7.005" -> return NHCPValueType.integer
                "7.006" -> return NHCPValueType.integer
                "7.007" -> return NHCPValueType.integer
                "7.012" -> return NHCPValueType.integer
                "8.001" -> return NHCPValueType.integer
                "8.002" -> return NHCPValueType.integer
                "8.003" -> return NHCPValueType.integer
                "8.004" -> return NHCPValueType.integer
                "8.005" -> return NHCPValueType.integer
                "8.006" -> return NHCPValueType.integer
                "8.007" -> return NHCPValueType.integer
                "8.010" -> return NHCPValueType.integer
                "8.011" -> return NHCPValueType.integer
                "9.001" -> return NHCPValueType.integer
                "9.002" -> return NHCPValueType.integer
                "9.003" -> return NHCPValueType.integer
                "9.004" -> return NHCPValueType.integer
                "9.005" -> return NHCPValueType.integer
                "9.006" -> return NHCPValueType.integer
                "9.007" -> return NHCPValueType.integer
                "9.008" -> return NHCPValueType.integer
                "9.010" -> return NHCPValueType.integer
                "9.011" -> return NHCPValueType.integer
                "9.020" -> return NHCPValueType.integer
                "9.021" -> return NHCPValueType.integer
                "9.022" -> return NHCPValueType.integer
                "9.023" -> return NHCPValueType.integer
                "9.024" -> return NHCPValueType.integer
                "9.025" -> return NHCPValueType.integer
                "9.026" -> return NHCPValueType.string
                "9.027" -> return NHCPValueType.string
                "9.028" -> return NHCPValueType.string
                "230.1000" -> return NHCPValueType.string
                "10.001" -> return NHCPValueType.string
                "11.001" -> return NHCPValueType.string
                "12.001" -> return NHCPValueType.string
                "13.001" -> return NHCPValueType.string
                "13.002" -> return NHCPValueType.string
                "13.010" -> return NHCPValueType.string
                "13.011" -> return NHCPValueType.string
                "13.012" -> return NHCPValueType.string
                "13.013" -> return NHCPValueType.string
                "13.014" -> return NHCPValueType.string
                "13.015" -> return NHCPValueType.string
                "13.100" -> return NHCPValueType.integer
                "14.000" -> return NHCPValueType.integer
                "14.001" -> return NHCPValueType.integer
                "14.002" -> return NHCPValueType.integer
                "14.003" -> return NHCPValueType.integer
                "14.004" -> return NHCPValueType.integer
                "14.005" -> return NHCPValueType.string
                "14.006" -> return NHCPValueType.integer
                "14.007" -> return NHCPValueType.integer
                "14.008" -> return NHCPValueType.integer
                "14.009" -> return NHCPValueType.integer
                "14.010" -> return NHCPValueType.integer
                "14.011" -> return NHCPValueType.integer
                "14.012" -> return NHCPValueType.integer
                "14.013" -> return NHCPValueType.integer
                "14.014" -> return NHCPValueType.integer
                "14.015" -> return NHCPValueType.integer
                "14.016" -> return NHCPValueType.integer
                "14.017" -> return NHCPValueType.integer
                "14.018" -> return NHCPValueType.integer
                "14.019" -> return NHCPValueType.integer
                "14.020" -> return NHCPValueType.integer
                "14.021" -> return NHCPValueType.integer
                "14.022" -> return NHCPValueType.integer
                "14.023" -> return NHCPValueType.integer
                "14.024" -> return NHCPValueType.integer
                "14.025" -> return NHCPValueType.integer
                "14.026" -> return NHCPValueType.integer
                "14.027" -> return NHCPValueType.integer
                "14.028" -> return NHCPValueType.integer
                "14.029" -> return NHCPValueType.integer
                "14.030" -> return NHCPValueType.integer
                "14.031" -> return NHCPValueType.integer
                "14.032" -> return NHCPValueType.integer
                "14.033" -> return NHCPValueType.integer
                "14.034" -> return NHCPValueType.integer
                "14.035" -> return NHCPValueType.integer
                "14.036" -> return NHCPValueType.integer
                "14.037" -> return NHCPValueType.integer
                "14.038" -> return NHCPValueType.integer
                "14.039" -> return NHCPValueType.integer
                "14.040" -> return NHCPValueType.integer
                "14.041" -> return NHCPValueType.integer
                "14.042" -> return NHCPValueType.integer
                "14.043" -> return NHCPValueType.integer
                "14.044" -> return NHCPValueType.integer
                "14.045" -> return NHCPValueType.integer
                "14.046" -> return NHCPValueType.integer
                "14.047" -> return NHCPValueType.integer
                "14.048" -> return NHCPValueType.integer
                "14.049" -> return NHCPValueType.integer
                "14.050" -> return NHCPValueType.integer
                "14.051" -> return NHCPValueType.integer
                "14.052" -> return NHCPValueType.integer
                "14.053" -> return NHCPValueType.integer
                "14.054" -> return NHCPValueType.integer
                "14.055" -> return NHCPValueType.integer
                "14.056" -> return NHCPValueType.integer
                "14.057" -> return NHCPValueType.integer
                "14.058" -> return NHCPValueType.integer
                "14.059" -> return NHCPValueType.integer
                "14.060" -> return NHCPValueType.integer
                "14.061" -> return NHCPValueType.integer
                "14.062" -> return NHCPValueType.integer
                "14.063" -> return NHCPValueType.integer
                "14.064" -> return NHCPValueType.integer
                "14.065" -> return NHCPValueType.integer
                "14.066" -> return NHCPValueType.integer
                "14.067" -> return NHCPValueType.integer
                "14.068" -> return NHCPValueType.integer
                "14.069" -> return NHCPValueType.integer
                "14.070" -> return NHCPValueType.integer
                "14.071" -> return NHCPValueType.integer
                "14.072" -> return NHCPValueType.integer
                "14.073" -> return NHCPValueType.integer
                "14.074" -> return NHCPValueType.integer
                "14.075" -> return NHCPValueType.integer
                "14.076" -> return NHCPValueType.integer
                "14.077" -> return NHCPValueType.integer
                "14.078" -> return NHCPValueType.integer
                "14.079" -> return NHCPValueType.integer
                "15.000" -> return NHCPValueType.string
                "16.000" -> return NHCPValueType.string
                "16.001" -> return NHCPValueType.string
                "17.001" -> return NHCPValueType.string
                "18.001" -> return NHCPValueType.string
                "19.001" -> return NHCPValueType.string
                "20.001" -> return NHCPValueType.string
                "20.002" -> return NHCPValueType.string
                "20.003" -> return NHCPValueType.string
                "20.004" -> return NHCPValueType.string
                "20.007" -> return NHCPValueType.string
                "20.011" -> return NHCPValueType.string
                "20.012" -> return NHCPValueType.string
                "20.014" -> return NHCPValueType.string
                "20.102" -> return NHCPValueType.string
                "20.103" -> return NHCPValueType.string
                "20.104" -> return NHCPValueType.string
                "20.105" -> return NHCPValueType.string
                "20.106" -> return NHCPValueType.string
                "20.107" -> return NHCPValueType.string
                "20.108" -> return NHCPValueType.string
                "20.109" -> return NHCPValueType.string
                "20.110" -> return NHCPValueType.string
                "20.111" -> return NHCPValueType.string
                "20.112" -> return NHCPValueType.string
                "20.113" -> return NHCPValueType.string
                "22.101" -> return NHCPValueType.string
                "27.001" -> return NHCPValueType.string
                "217.001" -> return NHCPValueType.string
                "219.001" -> return NHCPValueType.string
                "222.100" -> return NHCPValueType.integer
                "222.101" -> return NHCPValueType.integer
                "229.001" -> return NHCPValueType.string
                "232.600" -> return NHCPValueType.string
                "234.001" -> return NHCPValueType.string
                "237.600" -> return NHCPValueType.string
                "238.600" -> return NHCPValueType.string
            }
        }
    } catch (ex: Exception) {
    }
    // Reached when type is null, when no branch matched, or after a caught exception; every
    // successful lookup has already returned from inside the when.
    return null
}
/**
 * Maps each listed KNXValType constant to the code string that decodeKNXValType reads, with one
 * branch per constant in a when on the enum. Each string returned here has a matching branch in
 * decodeKNXValType, so decoding the result is non-null for every listed constant: for example,
 * DPT_Value_Lux gives "9.004", which decodes to integer. Like the decoder, it is an extension on
 * JsonUtil's companion object and ignores its receiver. Changing a string here without the same
 * change in the decoder makes that constant decode to null.
 */
fun JsonUtil.Companion.encodeKNXValType(model: KNXValType?): String? {
    // A null model skips the when and returns null, so an absent type is encoded as null rather
    // than as a code.
    if (model != null) {
        // Each branch compares the non-null model against one enum constant and returns at once,
        // so at most one code is produced and branch order only affects reading.
        when (model) {
            // The five generic constants map to bare codes "1" to "5" with no dot.
            // decodeKNXValType turns these back into integer, string, rgb, array and time in the
            // same order, and these are the only pairs whose names survive a round trip.
            KNXValType.Integer -> return "1"
            KNXValType.String -> return "2"
            KNXValType.Rgb -> return "3"
            KNXValType.Array -> return "4"
            KNXValType.Time -> return "5"
            // The codes below take the form main group, dot, three-digit subtype. For example,
            // DPT_Switch gives "1.001", which the decoder reads as integer, as it does every 1.x
            // code.
            KNXValType.DPT_Switch -> return "1.001"
            KNXValType.DPT_Bool -> return "1.002"
            KNXValType.DPT_Enable -> return "1.003"
            KNXValType.DPT_Ramp -> return "1.004"
            KNXValType.DPT_Alarm -> return "1.005"
            KNXValType.DPT_BinaryValue -> return "1.006"
            KNXValType.DPT_Step -> return "1.007"
            KNXValType.DPT_UpDown -> return "1.008"
            KNXValType.DPT_OpenClose -> return "1.009"
            KNXValType.DPT_Start -> return "1.010"
            KNXValType.DPT_State -> return "1.011"
            KNXValType.DPT_Invert -> return "1.012"
            KNXValType.DPT_Reset -> return "1.015"
            KNXValType.DPT_Ack -> return "1.016"
            KNXValType.DPT_Trigger -> return "1.017"
            KNXValType.DPT_Occupancy -> return "1.018"
            KNXValType.DPT_Window_Door -> return "1.019"
            KNXValType.DPT_LogicalFunction -> return "1.021"
            KNXValType.DPT_Scene_AB -> return "1.022"
            KNXValType.DPT_Heat_Cool -> return "1.100"
            // All 2.x control codes also decode to integer, so DPT_Step_Control yields "2.007" and
            // then integer.
            KNXValType.DPT_Switch_Control -> return "2.001"
            KNXValType.DPT_Bool_Control -> return "2.002"
            KNXValType.DPT_Enable_Control -> return "2.003"
            KNXValType.DPT_Ramp_Control -> return "2.004"
            KNXValType.DPT_Alarm_Control -> return "2.005"
            KNXValType.DPT_BinaryValue_Control -> return "2.006"
            KNXValType.DPT_Step_Control -> return "2.007"
            KNXValType.DPT_Start_Control -> return "2.010"
            KNXValType.DPT_State_Control -> return "2.011"
            KNXValType.DPT_Invert_Control -> return "2.012"
            // DPT_Control_Dimming and DPT_Control_Blinds share main group 3; their codes "3.007"
            // and "3.008" both decode to integer.
            KNXValType.DPT_Control_Dimming -> return "3.007"
            KNXValType.DPT_Control_Blinds -> return "3.008"
            // The two character types in group 4 are the first codes to decode to string rather
            // than integer: DPT_Char_ASCII gives "4.001" and then string.
            KNXValType.DPT_Char_ASCII -> return "4.001"
            KNXValType.DPT_Char_8859_1 -> return "4.002"
            // Groups 5 to 8 all decode to integer, so DPT_Scaling becomes "5.001" and then
            // integer. Subtype numbers are not contiguous: for example, 5.002 and 5.007 to 5.009
            // have no branch here, and those codes decode to null.
            KNXValType.DPT_Scaling -> return "5.001"
            KNXValType.DPT_Angle -> return "5.003"
            KNXValType.DPT_Percent_U8 -> return "5.004"
            KNXValType.DPT_DecimalFactor -> return "5.005"
            KNXValType.DPT_Tariff -> return "5.006"
            KNXValType.DPT_Value_1_Ucount -> return "5.010"
            KNXValType.DPT_Percent_V8 -> return "6.001"
            KNXValType.DPT_Value_1_Count -> return "6.010"
            KNXValType.DPT_Value_2_Ucount -> return "7.001"
            // Group 7 codes 7.001 to 7.007 plus 7.012 all decode to integer, so DPT_TimePeriodSec
            // gives "7.005" and then integer.
            KNXValType.DPT_TimePeriodMsec -> return "7.002"
            KNXValType.DPT_TimePeriod10Msec -> return "7.003"
            KNXValType.DPT_TimePeriod100Msec -> return "7.004"
            KNXValType.DPT_TimePeriodSec -> return "7.005"
            KNXValType.DPT_TimePeriodMin -> return "7.006"
            KNXValType.DPT_TimePeriodHrs -> return "7.007"
            KNXValType.DPT_UElCurrentmA -> return "7.012"
            // DPT_Value_2_Count starts group 8 at "8.001"; like the 7.x codes, these decode to
            // integer.
            KNXValType.DPT_Value_2_Count -> return "8.001"
            KNXValType.DPT_DeltaTimeMsec -> return "8.002"
            KNXValType.DPT_DeltaTime10Msec -> return "8.003"
            KNXValType.DPT_DeltaTime100Msec -> return "8.004"
            KNXValType.DPT_DeltaTimeSec -> return "8.005"
            KNXValType.DPT_DeltaTimeMin -> return "8.006"
            KNXValType.DPT_DeltaTimeHrs -> return "8.007"
            KNXValType.DPT_Percent_V16 -> return "8.010"
            KNXValType.DPT_Rotation_Angle -> return "8.011"
            // The decoder splits group 9: "9.001" to "9.025" decode to integer, but "9.026" to
            // "9.028" decode to string. So DPT_Value_Temp gives "9.001" and then integer, while
            // DPT_Value_Temp_F gives "9.027" and then string.
            KNXValType.DPT_Value_Temp -> return "9.001"
            KNXValType.DPT_Value_Tempd -> return "9.002"
            KNXValType.DPT_Value_Tempa -> return "9.003"
            KNXValType.DPT_Value_Lux -> return "9.004"
            KNXValType.DPT_Value_Wsp -> return "9.005"
            KNXValType.DPT_Value_Pres -> return "9.006"
            KNXValType.DPT_Value_Humvalueity -> return "9.007"
            KNXValType.DPT_Value_AirQuality -> return "9.008"
            KNXValType.DPT_Value_Time1 -> return "9.010"
            KNXValType.DPT_Value_Time2 -> return "9.011"
            KNXValType.DPT_Value_Volt -> return "9.020"
            KNXValType.DPT_Value_Curr -> return "9.021"
            KNXValType.DPT_PowerDensity -> return "9.022"
            KNXValType.DPT_KelvinPerPercent -> return "9.023"
            KNXValType.DPT_Power -> return "9.024"
            KNXValType.DPT_Value_Volume_Flow -> return "9.025"
            // This is the first of the three group 9 codes the decoder reads as string, so the
            // kind changes between DPT_Value_Volume_Flow ("9.025", integer) and DPT_Rain_Amount
            // ("9.026", string).
            KNXValType.DPT_Rain_Amount -> return "9.026"
            KNXValType.DPT_Value_Temp_F -> return "9.027"
            KNXValType.DPT_Value_Wsp_kmh -> return "9.028"
            // Groups 10, 11 and 12 each have one constant here, and all three codes decode to
            // string. DPT_TimeOfDay gives "10.001" and then string, not time; time comes only from
            // the bare code "5".
            KNXValType.DPT_TimeOfDay -> return "10.001"
            KNXValType.DPT_Date -> return "11.001"
            KNXValType.DPT_Value_4_Ucount -> return "12.001"
            // Group 13 decodes to string for "13.001" to "13.015" but to integer for "13.100", so
            // the main group alone does not decide the kind.
            KNXValType.DPT_Value_4_Count -> return "13.001"
            KNXValType.DPT_FlowRate_m3PerH -> return "13.002"
            KNXValType.DPT_ActiveEnergy -> return "13.010"
            KNXValType.DPT_ApparantEnergy -> return "13.011"
            KNXValType.DPT_ReactiveEnergy -> return "13.012"
            KNXValType.DPT_ActiveEnergy_kWh -> return "13.013"
            KNXValType.DPT_ApparantEnergy_kVAh-> return "13.014"
            KNXValType.DPT_ReactiveEnergy_kVARh-> return "13.015"
            // DPT_LongDeltaTimeSec is the only group 13 constant whose code, "13.100", decodes to
            // integer.
            KNXValType.DPT_LongDeltaTimeSec -> return "13.100"
            // Group 14 runs without gaps from "14.000" to "14.079", eighty codes in all, and every
            // one decodes to integer except "14.005".
            KNXValType.DPT_Value_Acceleration -> return "14.000"
            KNXValType.DPT_Value_Acceleration_Angular -> return "14.001"
            KNXValType.DPT_Value_Activation_Energy -> return "14.002"
            KNXValType.DPT_Value_Activity -> return "14.003"
            KNXValType.DPT_Value_Mol -> return "14.004"
            // DPT_Value_Amplitude's "14.005" is the only group 14 code that the decoder maps to
            // string.
            KNXValType.DPT_Value_Amplitude -> return "14.005"
            KNXValType.DPT_Value_AngleRad -> return "14.006"
            KNXValType.DPT_Value_AngleDeg -> return "14.007"
            KNXValType.DPT_Value_Angular_Momentum -> return "14.008"
            KNXValType.DPT_Value_Angular_Velocity -> return "14.009"
            KNXValType.DPT_Value_Area -> return "14.010"
            KNXValType.DPT_Value_Capacitance -> return "14.011"
            KNXValType.DPT_Value_Charge_DensitySurface -> return "14.012"
            KNXValType.DPT_Value_Charge_DensityVolume -> return "14.013"
            KNXValType.DPT_Value_Compressibility -> return "14.014"
            KNXValType.DPT_Value_Conductance -> return "14.015"
            KNXValType.DPT_Value_Electrical_Conductivity -> return "14.016"
            KNXValType.DPT_Value_Density -> return "14.017"
            KNXValType.DPT_Value_Electric_Charge-> return "14.018"
            KNXValType.DPT_Value_Electric_Current-> return "14.019"
            KNXValType.DPT_Value_Electric_CurrentDensity-> return "14.020"
            KNXValType.DPT_Value_Electric_DipoleMoment -> return "14.021"
            KNXValType.DPT_Value_Electric_Displacement-> return "14.022"
            KNXValType.DPT_Value_Electric_FieldStrength-> return "14.023"
            KNXValType.DPT_Value_Electric_Flux -> return "14.024"
            KNXValType.DPT_Value_Electric_FluxDensity-> return "14.025"
            KNXValType.DPT_Value_Electric_Polarization-> return "14.026"
            KNXValType.DPT_Value_Electric_Potential-> return "14.027"
            KNXValType.DPT_Value_Electric_PotentialDifference-> return "14.028"
            KNXValType.DPT_Value_ElectromagneticMoment -> return "14.029"
            KNXValType.DPT_Value_Electromotive_Force-> return "14.030"
            KNXValType.DPT_Value_Energy -> return "14.031"
            KNXValType.DPT_Value_Force -> return "14.032"
            KNXValType.DPT_Value_Frequency -> return "14.033"
            KNXValType.DPT_Value_Angular_Frequency-> return "14.034"
            KNXValType.DPT_Value_Heat_Capacity-> return "14.035"
            KNXValType.DPT_Value_Heat_FlowRate -> return "14.036"
            KNXValType.DPT_Value_Heat_Quantity -> return "14.037"
            KNXValType.DPT_Value_Impedance -> return "14.038"
            KNXValType.DPT_Value_Length -> return "14.039"
            KNXValType.DPT_Value_Light_Quantity-> return "14.040"
            KNXValType.DPT_Value_Luminance -> return "14.041"
            KNXValType.DPT_Value_Luminous_Flux -> return "14.042"
            KNXValType.DPT_Value_Luminous_Intensity -> return "14.043"
            KNXValType.DPT_Value_Magnetic_FieldStrength-> return "14.044"
            KNXValType.DPT_Value_Magnetic_Flux -> return "14.045"
            KNXValType.DPT_Value_Magnetic_FluxDensity-> return "14.046"
            KNXValType.DPT_Value_Magnetic_Moment -> return "14.047"
            KNXValType.DPT_Value_Magnetic_Polarization-> return "14.048"
            KNXValType.DPT_Value_Magnetization -> return "14.049"
            KNXValType.DPT_Value_MagnetomotiveForce-> return "14.050"
            KNXValType.DPT_Value_Mass -> return "14.051"
            KNXValType.DPT_Value_MassFlux -> return "14.052"
            KNXValType.DPT_Value_Momentum -> return "14.053"
            KNXValType.DPT_Value_Phase_AngleRad -> return "14.054"
            KNXValType.DPT_Value_Phase_AngleDeg -> return "14.055"
            KNXValType.DPT_Value_Power -> return "14.056"
            KNXValType.DPT_Value_Power_Factor -> return "14.057"
            KNXValType.DPT_Value_Pressure -> return "14.058"
            KNXValType.DPT_Value_Reactance -> return "14.059"
            KNXValType.DPT_Value_Resistance -> return "14.060"
            KNXValType.DPT_Value_Resistivity -> return "14.061"
            KNXValType.DPT_Value_SelfInductance -> return "14.062"
            KNXValType.DPT_Value_SolvalueAngle -> return "14.063"
            KNXValType.DPT_Value_Sound_Intensity -> return "14.064"
            KNXValType.DPT_Value_Speed -> return "14.065"
            KNXValType.DPT_Value_Stress -> return "14.066"
            KNXValType.DPT_Value_Surface_Tension -> return "14.067"
            KNXValType.DPT_Value_Common_Temperature-> return "14.068"
            KNXValType.DPT_Value_Absolute_Temperature -> return "14.069"
            KNXValType.DPT_Value_TemperatureDifference-> return "14.070"
            KNXValType.DPT_Value_Thermal_Capacity-> return "14.071"
            KNXValType.DPT_Value_Thermal_Conductivity-> return "14.072"
            KNXValType.DPT_Value_ThermoelectricPower-> return "14.073"
            // DPT_Value_Time gives "14.074", which decodes to integer, unlike the generic Time
            // constant, whose bare "5" decodes to time.
            KNXValType.DPT_Value_Time -> return "14.074"
            KNXValType.DPT_Value_Torque -> return "14.075"
            KNXValType.DPT_Value_Volume -> return "14.076"
            KNXValType.DPT_Value_Volume_Flux -> return "14.077"
            KNXValType.DPT_Value_Weight -> return "14.078"
            KNXValType.DPT_Value_Work -> return "14.079"
            // Every code from "15.000" through "20.113" decodes to string, so DPT_Access_Data
            // gives "15.000" and then string.
            KNXValType.DPT_Access_Data -> return "15.000"
            KNXValType.DPT_String_ASCII -> return "16.000"
            KNXValType.DPT_String_8859_1 -> return "16.001"
            KNXValType.DPT_SceneNumber -> return "17.001"
            KNXValType.DPT_SceneControl -> return "18.001"
            KNXValType.DPT_DateTime -> return "19.001"
            // Group 20 skips subtypes here: it runs 001 to 004, 007, 011, 012, 014 and then 102 to
            // 113. An unlisted code such as "20.005" decodes to null.
            KNXValType.DPT_SCLOMode -> return "20.001"
            KNXValType.DPT_BuildingMode -> return "20.002"
            KNXValType.DPT_OccMode -> return "20.003"
            KNXValType.DPT_Priority -> return "20.004"
            KNXValType.DPT_AlarmClassType -> return "20.007"
            KNXValType.DPT_ErrorClass_System -> return "20.011"
            KNXValType.DPT_ErrorClass_HVAC -> return "20.012"
            KNXValType.DPT_Beaufort_Wind_Force_Scale -> return "20.014"
            KNXValType.DPT_HVACMode -> return "20.102"
            KNXValType.DPT_DHWMode -> return "20.103"
            KNXValType.DPT_LoadPriority -> return "20.104"
            KNXValType.DPT_HVACContrMode-> return "20.105"
            KNXValType.DPT_HVACEmergMode-> return "20.106"
            KNXValType.DPT_ChangeoverMode-> return "20.107"
            KNXValType.DPT_ValveMode -> return "20.108"
            KNXValType.DPT_DamperMode -> return "20.109"
            KNXValType.DPT_HeaterMode -> return "20.110"
            KNXValType.DPT_FanMode -> return "20.111"
            KNXValType.DPT_MasterSlaveMode -> return "20.112"
            KNXValType.DPT_StatusRoomSetp -> return "20.113"
            // "22.101" and "27.001" both decode to string.
            KNXValType.DPT_StatusRHCC -> return "22.101"
            KNXValType.DPT_CombinedInfoOnOff -> return "27.001"
            // "217.001" and "219.001" decode to string.
            KNXValType.DPT_Version -> return "217.001"
            KNXValType.DPT_AlarmInfo -> return "219.001"
            // The two group 222 codes, "222.100" and "222.101", decode to integer, while every
            // other code from group 217 onward decodes to string.
            KNXValType.DPT_TempRoomSetpSetF16 -> return "222.100"
            KNXValType.DPT_TempRoomSetpSetShiftF16 -> return "222.101"
            KNXValType.DPT_MeteringValue -> return "229.001"
            // "230.1000" is the only code with four digits after the dot. Matching is by whole
            // string, so it needs no special handling, and the decoder maps it to string.
            KNXValType.DPT_MBus_Address -> return "230.1000"
            // DPT_Colour_RGB gives "232.600", which decodes to string; the rgb kind comes only
            // from the bare code "3" of the generic Rgb constant.
            KNXValType.DPT_Colour_RGB -> return "232.600"
            KNXValType.DPT_LanguageCodeAlpha2_ASCII -> return "234.001"
            KNXValType.DPT_DALI_Control_Gear_Diagnostic -> return "237.600"
            // This is the last branch. A new KNXValType constant needs a code here and a branch
            // for that same code in decodeKNXValType, or its code decodes to null.
            KNXValType.DPT_DALI_Diagnostics -> return "238.600"
        }
    }
    // Reached only for a null model or a constant without a branch above; every listed constant
    // returns inside the when.
    return null
}
