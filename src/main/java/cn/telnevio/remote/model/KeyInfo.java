/*
 * Seven enums of key sets. Each constant wraps its own ordinal() in a Key once, when the enum
 * initializes, and every getKey call returns that same Key. The Key therefore carries only the
 * zero-based declaration position, so inserting, removing or reordering constants changes the
 * number every later key holds.
 */
package cn.telnevio.remote.model;

public class KeyInfo {
	/**
	 * NO takes position 0, so real keys start at 1; for example, POWER is 2 and OK is 7.
	 */
	public static enum ATV_KEY {
	    NO, MUTE, POWER, MUNE, UP, AVTV, LEFT, OK, RIGHT, pingxian, DOWN, wangfan, VOLUP, zhishi, CHUP,VOLDN, zhengchang,
	    CHDN, liyin, banyin, PIP, SLEEP, ATV1, ATV2, ATV3, ATV4, ATV5, ATV6, ATV7, ATV8, ATV9, qiehuan, ATV0, bili,MAX;
	    private Key key;
	    private ATV_KEY() {
	        // ordinal() is already set inside an enum constructor, which is why the Key can be
	        // built here.
	        key = new Key(ordinal());
	      }
	
	      public Key getKey() {
	        return key;
	      }
	};
	/**
	 * Same leading layout as ATV_KEY with NO at 0; OK is again 7 and DOWN is 10.
	 */
	public static enum DVB_KEY {
	    NO, MUTE, POWER, MUNE, UP, RETURN, LEFT, OK, RIGHT, jiemubiao, DOWN, EXIT, VOLUP, shengdao,CHUP, VOLDN,
	    zixun, CHDN, PGUP, PGDN, RED, GREEN, YELLOW, BLUE, DVB1, DVB2, DVB3, DVB4, DVB5, DVB6, DVB7, DVB8,DVB9, 
	    FAVOR, DVB0, INFO, MAX;
	    private Key key;
	      private DVB_KEY() {
	        key = new Key(ordinal());
	      }
	
	      public Key getKey() {
	        return key;
	      }
		
	};
	/**
	 * DVD_KEY, CTV_KEY, STB_KEY and AUX_KEY share positions apart from names; for example, DVD5
	 * and CTV5 are both 28.
	 */
	public static enum DVD_KEY {
	    NO, MUTE, POWER, MUNE, UP, Guide, LEFT, OK, RIGHT, INFO, DOWN, EXIT, VOLUP, PREVCH, CHUP, VOLDN, INPUT,
	    CHDN, PGUP, PGDN, REW, PLAY, STOP, FF, DVD1, DVD2, DVD3, DVD4, DVD5, DVD6, DVD7, DVD8, DVD9, ENTER,
	    DVD0, kuohao, MAX;
	    private Key key;
	    private DVD_KEY(){
	    	key=new Key(ordinal());
	    }
	    public Key getKey()
	    {
	    	return key;
	    }
	};
	public static enum CTV_KEY {
	    NO, MUTE, POWER, MUNE, UP, Guide, LEFT, OK, RIGHT, INFO, DOWN, EXIT, VOLUP, PREVCH, CHUP, VOLDN, INPUT,
	    CHDN, PGUP, PGDN, REW, PLAY, STOP, FF, CTV1, CTV2, CTV3, CTV4, CTV5, CTV6, CTV7, CTV8, CTV9, ENTER,
	    CTV0, kuohao, MAX;
	    private Key key;
	    private CTV_KEY() {
	        key = new Key(ordinal());
	      }
	
	      public Key getKey() {
	        return key;
	      }
		};
	
	/**
	 * The placeholder is spelled No here, but it still takes position 0.
	 */
	public static enum STB_KEY {
	    No, MUTE, POWER, MUNE, UP, Guide, LEFT, OK, RIGHT, INFO, DOWN, EXIT, VOLUP, PREVCH, CHUP, VOLDN, INPUT,
	    CHDN, PGUP, PGDN, REW, PLAY, STOP, FF, STB1, STB2, STB3, STB4, STB5, STB6, STB7, STB8, STB9, ENTER,
	    STB0, kuohao, MAX;
	    private Key key;
	    private STB_KEY() {
	        key = new Key(ordinal());
	      }
	
	      public Key getKey() {
	        return key;
	      }
	};
	/**
	 * Only order counts, so UX6 is 29 and AUXMAX is 36.
	 */
	public static enum AUX_KEY {
        No, MUTE, POWER, MUNE, UP, Guide, LEFT, OK, RIGHT, INFO, DOWN, EXIT, VOLUP, PREVCH, CHUP, VOLDN, INPUT,
        CHDN, PGUP, PGDN, REW, PLAY, STOP, FF, AUX1, AUX2, AUX3, AUX4, AUX5, UX6, AUX7, AUX8, AUX9, ENTER,
        AUX0, AUXkuohao, AUXMAX;
        private Key key;
        private AUX_KEY() {
            key = new Key(ordinal());
          }

          public Key getKey() {
            return key;
          }
    };
	
	/**
	 * There is no placeholder: POWER is 0 and ECONOMIC is 15, the last of sixteen keys.
	 */
	public static enum ARC_KEY {
		//空调的各个按键
		POWER, TUP, TDOWN, MODE, FANLEV, AFANDIR, MFANDIR, TIMEON, TIMEOFF, TIMECL, SLEEP, HEAT,
        STRONG, LIGHT, AIRCLEAR, ECONOMIC;
        private Key key;
        private ARC_KEY() {
            key = new Key(ordinal());
          }
        
        public Key getKey() {
            return key;
          }
    };
	
}
