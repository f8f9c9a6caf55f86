/*
 * Pairs each area kind from the generated NHAreaType enum with the string resource for its display
 * name. getValue turns an NHAreaType back into a constant here, and anything it cannot match comes
 * back as other. The constant names repeat the NHAreaType names, but the link between them is the
 * stored type field and not the name.
 */
package com.sn.nhui.def;

import com.sn.nh.gen.NHAreaType;
import com.sn.nhui.R;

public enum  AreaType {
    livingRoom(NHAreaType.livingRoom,R.string.area_livingRoom),
    restaurantRoom(NHAreaType.restaurantRoom,R.string.area_restaurantRoom),
    bedroom(NHAreaType.bedroom,R.string.area_bedroom),
    toilet(NHAreaType.toilet,R.string.area_toilet),
    kitchen(NHAreaType.kitchen,R.string.area_kitchen),
    fitnessRoom(NHAreaType.fitnessRoom,R.string.area_fitnessRoom),
    balcony(NHAreaType.balcony,R.string.area_balcony),
    corridor(NHAreaType.corridor,R.string.area_corridor),
    backyard(NHAreaType.backyard,R.string.area_backyard),
    loft(NHAreaType.loft,R.string.area_loft),
    garden(NHAreaType.garden,R.string.area_garden),
    elevator(NHAreaType.elevator,R.string.area_elevator),
    garage(NHAreaType.garage,R.string.area_garage),
    storageRoom(NHAreaType.storageRoom,R.string.area_storageRoom),
    rooftop(NHAreaType.rooftop,R.string.area_rooftop),
    showerRoom(NHAreaType.showerRoom,R.string.area_showerRoom),
    cloakRoom(NHAreaType.cloakRoom,R.string.area_cloakRoom),
    frontDoor(NHAreaType.frontDoor,R.string.area_frontDoor),
    backDoor(NHAreaType.backDoor,R.string.area_backDoor),
    lobbyRoom(NHAreaType.lobbyRoom,R.string.area_lobbyRoom),
    studyRoom(NHAreaType.studyRoom,R.string.area_studyRoom),
    bookcase(NHAreaType.bookcase,R.string.area_bookcase),
    childrenRoom(NHAreaType.childrenRoom,R.string.area_childrenRoom),
    nannyRoom(NHAreaType.nannyRoom,R.string.area_nannyRoom),
    entrance(NHAreaType.entrance,R.string.area_entrance),
    guestRoom(NHAreaType.guestRoom,R.string.area_guestRoom),
    terrace(NHAreaType.terrace,R.string.area_terrace),
    reception(NHAreaType.reception,R.string.area_reception),
    teaRoom(NHAreaType.teaRoom,R.string.area_teaRoom),
    officeRoom(NHAreaType.officeRoom,R.string.area_officeRoom),
    conferenceRoom(NHAreaType.conferenceRoom,R.string.area_conferenceRoom),
    receptionRoom(NHAreaType.receptionRoom,R.string.area_receptionRoom),
    loungeRoom(NHAreaType.loungeRoom,R.string.area_loungeRoom),
    copyRoom(NHAreaType.copyRoom,R.string.area_copyRoom),
    gymnasiumRoom(NHAreaType.gymnasiumRoom,R.string.area_gymnasiumRoom),
    other(NHAreaType.other,R.string.area_other);
    /**
     * The generated area kind that getValue compares against; each constant holds a distinct one.
     */
    NHAreaType type;
    /**
     * A string resource id, not text; resolve it through a Context before showing it.
     */
    int nameRes;
    AreaType(NHAreaType type,int nameRes){
        this.type = type;
        this.nameRes = nameRes;
    }

    public NHAreaType getType() {
        return type;
    }

    /**
     * Returns the resource id held in nameRes, not a String, despite the method name.
     */
    public int getString() {
        return nameRes;
    }
    /**
     * Scans values() in declaration order and compares by identity, which suffices for enum
     * constants. A null type matches nothing and falls through to other.
     */
    public static AreaType getValue(NHAreaType type){
        for(AreaType item:values()){
            if(type==item.getType())
                return item;
        }
        // This fallback equals the result for NHAreaType.other itself, so an unknown kind and the
        // other kind cannot be told apart here.
        return  other;
    }

}
