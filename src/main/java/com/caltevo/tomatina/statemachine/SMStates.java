/*
 * Lists the session types RESET, POMODORI, BREAK and LONGBREAK with a fixed integer code 0 to 3
 * for each; intToEnum reverses enumToInt and yields null for any other integer.
 */
package com.caltevo.tomatina.statemachine;

public enum SMStates {
	RESET,
	POMODORI,
	BREAK,
	LONGBREAK;
	
	public static int enumToInt(SMStates x) {
	    switch (x) {
		    case RESET:
		        return 0;
		    case POMODORI:
		        return 1;
		    case BREAK:
		        return 2;
		    case LONGBREAK:
		        return 3;
	    }
	    return -1;
	}

	public static SMStates intToEnum(int x) {
		switch (x) {		
		    case 0:
		        return RESET;
		    case 1:
		        return POMODORI;
		    case 2:
		        return BREAK;
		    case 3:
		        return LONGBREAK;
	    }
	    return null;
	}
}
