/*
 * Timer task for a pen-up packet: the same as the mouse-release task, it hands the text to hwIF
 * and then clears the panel while hwTimer is still set.
 */
package emo.gz.actions.write;

import java.util.TimerTask;

class PenUpRecogTask extends TimerTask{
final HandWriteRegion owner;
PenUpRecogTask(HandWriteRegion owner){
	this.owner=owner;
}
public void run(){
	owner.hwIF.processHandWritingText(owner.startRecogniation());
	if(owner.hwTimer != null){ 
		owner.clearHandWriting();
	}
}
}
