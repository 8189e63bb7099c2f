/*
 * Timer task for a mouse release: it hands the recognised text or null to hwIF and clears the
 * panel if hwTimer is still set.
 */
package emo.gz.actions.write;

import java.util.TimerTask;

class MouseReleaseRecogTask extends TimerTask{
final HandWriteRegion owner;
MouseReleaseRecogTask(HandWriteRegion owner){
	this.owner=owner;
}
public void run(){
	owner.hwIF.processHandWritingText(owner.startRecogniation());
	if(owner.hwTimer != null){ 
		owner.clearHandWriting();	//清空面板
	}
}
}
