/*
 * Plays one of five MIDI resources through Mobile Media API players, one player per track, kept in
 * a static array indexed by track number. The constructor registers the shared instance, loads
 * only track 0 and marks the player as loaded, so playTrack can play track 0 right away;
 * loadTracks loads the other tracks. playTrack records the requested track, stops the current one
 * and starts a thread whose run calls startPlayback. playTrack, stopPlayback and startPlayback all
 * lock this instance, so they run one at a time. release stops the current track, then frees and
 * closes every player that was created.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer implements Runnable{
    public static MusicPlayer instance;

    public boolean soundEnabled;
    /**
     * The index into this array is the track number passed to playTrack.
     */
    private static final String[] trackPaths = new String[]{
            "/splash.mid",
            "/bomb.mid",
            "/lad.mid",
            "/menu.mid",
            "/RassiBomb.mid",
    };

    private boolean loaded;
    private byte pendingTrack;
    /**
     * Stays -1 until startPlayback first succeeds; stopPlayback does not reset it.
     */
    private byte currentTrack;
    private static Player[] players;

    public MusicPlayer(){
        soundEnabled = true;
        loaded = false;
        pendingTrack = 0;
        currentTrack = -1;
        players = new Player[trackPaths.length];
        MusicPlayer.instance = this;
        loadFirstTrack();
    }

    /**
     * The resource is read into one 5400-byte buffer, where a longer one stops, then copied into
     * an array of exactly the bytes read. Returns null if reading fails.
     */
    private byte[] readResource(String path) {
        byte[] result = null;
        try {
            InputStream is = this.getClass().getResourceAsStream(path);
            byte[] chunk = new byte[5400];
            int totalRead  = 0;
            int bytesRead = 0;
            while (totalRead < chunk.length && (bytesRead = is.read(chunk, totalRead, chunk.length - totalRead)) >= 0) {
                totalRead += bytesRead;
            }
            result = new byte[totalRead];
            System.arraycopy(chunk, 0, result, 0, totalRead);
            is.close();
        } catch (Exception e) {
            System.out.println(" err 1 " + e);
        }
        return result;
    }

    public final void setSoundEnabled(boolean soundEnabled_){
        soundEnabled = soundEnabled_;
        // Turning sound back on does not restart a track; the next playTrack call does.
        if (!soundEnabled){
            stopPlayback();
        }
    }

    public final synchronized void stopPlayback() {
        if (loaded && currentTrack != -1) {
            try {
                players[currentTrack].stop();
                players[currentTrack].deallocate();
            } catch (Exception e) {
            }
        }
    }

    public final synchronized void playTrack(byte track) {
        if (soundEnabled && loaded) {
            // 400 is Player.STARTED, so a request for the track that is already playing does
            // nothing.
            if (currentTrack == track && players[currentTrack].getState() == 400) {
                return;
            }
            pendingTrack = track;
            stopPlayback();
            // Starting on a new thread lets playTrack return without waiting for realize, prefetch
            // and start; if requests overlap, startPlayback plays whatever pendingTrack holds when
            // it runs.
            new Thread(this).start();
        }
    }

    // Synchronized with playTrack and stopPlayback, so one request is handled at a time.
    private synchronized void startPlayback() {
        try {
            // 100 and 200 are Player.UNREALIZED and Player.REALIZED; each state step is taken only
            // when needed, and playback then restarts from media time 0.
            if (players[pendingTrack].getState() == 100) {
                players[pendingTrack].realize();
            }
            if (players[pendingTrack].getState() == 200) {
                players[pendingTrack].prefetch();
            }
            players[pendingTrack].setMediaTime(0L);
            players[pendingTrack].start();
            // currentTrack changes only after start() returns without an exception.
            currentTrack = pendingTrack;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void release() {
        stopPlayback();
        if (players != null) {
            for (byte i = 0; i < trackPaths.length; i++) {
                // A track that failed to load stayed null and is skipped.
                if (players[i] == null) {
                    continue;
                }
                players[i].deallocate();
                players[i].close();
                players[i] = null;
            }
        }
    }

    public final void loadTracks() {
        ByteArrayInputStream audioStream = null;
        // Starts at 1 because the constructor already loaded track 0. A track that fails to read
        // or open is skipped and keeps a null slot, and loaded becomes true regardless.
        for (int i = 1; i < trackPaths.length; i++) {
            try {
                byte[] audioBytes = readResource(trackPaths[i]);
                audioStream = new ByteArrayInputStream(audioBytes);
                players[i] = Manager.createPlayer(audioStream, "audio/midi");
                players[i].realize();
                players[i].prefetch();
            } catch (Exception e){
            }
        }
        loaded = true;
    }

    private void loadFirstTrack() {
        ByteArrayInputStream audioStream = null;
        // Runs only for index 0, with the same steps as loadTracks.
        for (int i = 0; i < 1; i++) {
            try {
                byte[] audioBytes = readResource(trackPaths[i]);
                audioStream = new ByteArrayInputStream(audioBytes);
                players[i] = Manager.createPlayer(audioStream, "audio/midi");
                players[i].realize();
                players[i].prefetch();
            } catch (Exception e){
            }
        }
        loaded = true;
    }

    /**
     * Thread body started by playTrack; exceptions are swallowed.
     */
    public final void run() {
        try {
            startPlayback();
        } catch (Exception ignored) {}
    }
}
