/*
 * Plays MIDI tracks, chosen by index, from a fixed list of resources. The constructor loads only
 * track 0, and loadTracks loads the rest. play records the requested index, stops the current
 * track and starts a new thread whose run() calls startPlayback. play, stop and startPlayback are
 * synchronized on the instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
  implements Runnable
{
  public static SoundPlayer instance;
  /**
   * When false, play does nothing.
   */
  public boolean active;

  public SoundPlayer()
  {
    this.active = true;
    players = new Player[trackFiles.length];
    instance = this;
    loadSplash();
  }
  private static final String[] trackFiles=new String[]{"/splash.mid","/bomb.mid","/lad.mid","/menu.mid","/RassiBomb.mid"};
 /**
  * Static, so each new instance replaces the array.
  */
 private static Player[] players;
  private boolean loaded=false;
  private byte requestedTrack=0;
  /**
   * -1 means no track has started, and stop() returns without doing anything.
   */
  private byte currentTrack=(byte)-1;
/**
 * Reads at most 5400 bytes, so a longer file is cut short. Any exception leaves the result null.
 */
private byte[] readResource(String file){
	byte[] data = null;
	try{
		InputStream dis = getClass().getResourceAsStream(file);
		byte buff[] = new byte[5400];
		int offset = 0;
		int count = 0;
		while(offset < 5400 && (count = dis.read(buff, offset, 5400-offset))>=0)
			offset+=count;
		data = new byte[offset];
		System.arraycopy(buff, 0, data, 0, offset);
		dis.close();
	}
	catch(Exception e){
		
		System.out.println(" err 1 "+e);
		
	}
	return data;

}
public final void setActive(boolean state)
{
	System.out.println(" set active "+state);
this.active = state;
if (!this.active)
	stop();

}

public final synchronized void stop()
{
	if((!loaded)||(currentTrack==(byte)-1)){
		
		return ;
	}
	try
	{
		
		players[currentTrack].stop();
		players[currentTrack].deallocate();
	}
	catch (Exception e)
	{
		System.out.println("stop sound error");
	}
}

public final synchronized void play(byte soundIndex)
{
if (this.active)
{
	if((!loaded))
		return;
	// Asking for the track that is already playing does nothing. Any other request restarts
	// playback.
	if((currentTrack==soundIndex)&&(players[currentTrack].getState()==Player.STARTED))
		return;
	this.requestedTrack=soundIndex;
stop();

// Playback runs on its own thread, so the caller does not wait for realize, prefetch or start.
new Thread(this).start();


}
}
// Synchronized with play and stop, so a track is requested, started and stopped one at a time.
private synchronized void startPlayback(){
	try
	{
		if(players[requestedTrack].getState()==Player.UNREALIZED)
		players[requestedTrack].realize();
		if(players[requestedTrack].getState()==Player.REALIZED)
			players[requestedTrack].prefetch();
			// These steps run whatever state the two checks above found, and they rewind to the
			// start before playing.
			players[requestedTrack].setMediaTime(0);
			players[requestedTrack].start();
			// Set only after start() returns without an exception.
			currentTrack=requestedTrack;
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}
public final void run()
{
	try{
		
		startPlayback();
		
	}
	catch (Exception e)
	{
		
	}
	
	}
public final void release(){
	stop();
	if(players!=null){
		
		// A track that failed to load stayed null and is skipped.
		for(byte i=0;i<trackFiles.length;i++){
			if(players[i]==null)
				continue;
			players[i].deallocate();
			players[i].close();
			players[i]=null;
		}
	}
}
public final void loadTracks(){
	
	

	byte data[] =null;
	// Starts at 1 because the constructor already loaded track 0. A track that fails to load is
	// skipped, and loaded is set to true regardless.
	for(int i=1;i<trackFiles.length;i++){
		try{
		data = readResource(trackFiles[i]);
		ByteArrayInputStream strm= new ByteArrayInputStream(data);
		players[i]=Manager.createPlayer(strm,"audio/midi");
		players[i].realize();
		players[i].prefetch();
		}
		catch(Exception e){
			continue;
			
		}
	}
	loaded=true;

}
public final void setLoopCount(byte sndIndex,int count){
	
	// The track that is playing, or was started last, is left as it is.
	if(sndIndex==currentTrack)
	return;
	
	try
	{
		if(players[sndIndex].getState()==Player.UNREALIZED)
		players[sndIndex].realize();
		if(players[sndIndex].getState()==Player.REALIZED)
			players[sndIndex].prefetch();
			
		
		players[sndIndex].setLoopCount(count);
	

	}
	catch (Exception ex)
	{
	}
}


private void loadSplash(){
	byte data[] =null;
	// Runs once, for track 0 only.
	for(int i=0;i<1;i++){
		try{
		data = readResource(trackFiles[i]);
		ByteArrayInputStream strm= new ByteArrayInputStream(data);
		players[i]=Manager.createPlayer(strm,"audio/midi");
		players[i].realize();
		players[i].prefetch();
		}
		catch(Exception e){
			continue;
			
		}
	}
	loaded=true;

	
}
}
