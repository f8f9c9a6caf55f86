/*
 * Links each infrared appliance kind from the model IRType to a label resource and to the
 * generated IRType used elsewhere. The two getValue overloads convert from either side, and both
 * fall back to television.
 */
package com.sn.nhui.def;

import com.sn.nh.model.IRType;
import com.sn.nhui.R;

public enum IRTypeEnum {
    /**
     * The field names irType and type refer to two different enums with the same simple name, so
     * the generated one is always written fully qualified.
     */
    television(IRType.television, R.string.IRType_television, com.sn.nh.gen.IRType.TV),
    aircondition(IRType.aircondition, R.string.IRType_aircondition, com.sn.nh.gen.IRType.AC),
    STB(IRType.STB, R.string.IRType_STB, com.sn.nh.gen.IRType.STB),
    box(IRType.box, R.string.IRType_box, com.sn.nh.gen.IRType.BOX),
    projecter(IRType.projecter, R.string.IRType_projecter, com.sn.nh.gen.IRType.Pro),
    /**
     * player reuses the generated STB type, so this mapping is not one-to-one in that direction.
     */
    player(IRType.player, R.string.IRType_player, com.sn.nh.gen.IRType.STB),
    dvd(IRType.dvd, R.string.IRType_dvd, com.sn.nh.gen.IRType.DVD),
    fan(IRType.fan, R.string.IRType_fan, com.sn.nh.gen.IRType.FAN),
    waterHeater(IRType.waterHot, R.string.IRType_WaterHeater, com.sn.nh.gen.IRType.WaterHeater),
    aircleaner(IRType.airClear, R.string.IRType_AirCleaner, com.sn.nh.gen.IRType.AirCleaner),
    slr(IRType.camera, R.string.IRType_SLR, com.sn.nh.gen.IRType.SLR),
    light(IRType.light, R.string.IRType_Light, com.sn.nh.gen.IRType.Light),
    iptv(IRType.iptv, R.string.IRType_iptv, com.sn.nh.gen.IRType.Iptv);

    IRType irType;
    int name;
    com.sn.nh.gen.IRType type;

    IRTypeEnum(IRType irType, int name, com.sn.nh.gen.IRType type) {
        this.irType = irType;
        this.name = name;
        this.type = type;
    }

    public com.sn.nh.gen.IRType getType() {
        return type;
    }

    public int getName() {
        return name;
    }

    public IRType getIrType() {
        return irType;
    }
    /**
     * Scans in declaration order and returns the first constant whose model type is the same
     * instance; a null or unlisted type gives television.
     */
    public static IRTypeEnum getValue(IRType irType){
        for(IRTypeEnum irte:values()){
            if(irte.irType==irType)
                return  irte;
        }
        return television;
    }
    /**
     * Because STB is declared before player and both hold the generated STB type, passing that
     * type always returns STB and never player. Unmatched input gives television.
     */
    public static IRTypeEnum getValue(com.sn.nh.gen.IRType irType){
        for(IRTypeEnum irte:values()){
            if(irte.type==irType)
                return  irte;
        }
        return television;
    }
}
