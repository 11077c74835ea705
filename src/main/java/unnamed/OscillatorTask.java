/*
 * TimerTask that moves a SmsMenu's popup text by 5 on each run and then repaints through the
 * MIDlet's hook. It shares the position and direction fields with that SmsMenu.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.util.TimerTask;

public final class OscillatorTask extends TimerTask {

    private final SmsMenu owner;

    OscillatorTask(SmsMenu owner) {
        this.owner = owner;
    }

    // Scrolls the popup text back and forth between its left and right bounds.
    public final void run() {
    	switch ( owner.popupScroll ) {
    	case 0:
    		owner.popupX -= 5;
    	break;
    	
    	case 1:
    		owner.popupX += 5;
    	break;

    	}
		// Both checks run, and if both hold, the second one wins and the text moves right.
		if (owner.popupX >= owner.popupLeft + 5)
			 owner.popupScroll =0;
		if ((owner.popupX+owner.popupTextWidth ) <= owner.popupRight)
			 owner.popupScroll =1;
        GSMIDlet.instance.repaintHook.requestRepaint();
    }

}
