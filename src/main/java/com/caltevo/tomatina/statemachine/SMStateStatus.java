/*
 * Lists the statuses a session can be in and maps each to a fixed integer, 0 for RUNNING up to 4
 * for CANCELED, the form written as the status column default; intToEnum undoes enumToInt.
 */
package com.caltevo.tomatina.statemachine;

public enum SMStateStatus {
	RUNNING,
	PAUSED,
	EXTENDED,
	FINISHED,
	CANCELED;
	
	public static int enumToInt(SMStateStatus x) {
	    switch (x) {
		    case RUNNING:
		        return 0;
		    case PAUSED:
		        return 1;
		    case EXTENDED:
		        return 2;
		    case FINISHED:
		        return 3;
		    case CANCELED:
		        return 4;
	    }
	    return -1;
	}

	public static SMStateStatus intToEnum(int x) {
		switch (x) {		
		    case 0:
		        return RUNNING;
		    case 1:
		        return PAUSED;
		    case 2:
		        return EXTENDED;
		    case 3:
		        return FINISHED;
		    case 4:
		        return CANCELED;
	    }
	    // Any integer outside 0 to 4, such as -1 or 5, gives null.
	    return null;
	}
}
