/*
 * Plays AMR sound resources from the classpath through MIDP media players. getPlayer caches one
 * player per name, while play always creates a new player and keeps it in currentPlayer after
 * releasing the previous one. This object listens to every player it creates, so playerUpdate
 * restarts or frees players when they reach the end. canPlayAudio and the audioSupported flag
 * decide whether audio is attempted. An Error during play releases everything, turns the flag off
 * and retries once.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Used to play sounds.
 * 
 */
public final class SoundPlayer implements PlayerListener {
    
    /**
     * All of the players that have been instantiated.
     */
    private Hashtable players;
    
    /**
     * One flag per cached player, under the same name. Looping is detected by identity with
     * trueFlag, so only that exact Boolean instance counts as "loop".
     */
    private Hashtable loopFlags;
    
    /**
     * The player started by play; it is kept apart from the players table.
     */
    private Player currentPlayer = null;
    
    private boolean prefetched = false;
    
    private final Boolean trueFlag = new Boolean(true);
    
    private final Boolean falseFlag = new Boolean(false);
    
    /**
     * Cleared after an Error in play, which also makes canPlayAudio return false from then on.
     */
    private boolean audioSupported = true;
    
    public String lastError = "";
    
    public SoundPlayer() {
        players = new Hashtable();
        loopFlags = new Hashtable();
    }
    
    /**
     * Returns the player for the specified sound, creating it if necessary.
     * 
     * @param name
     * @return Player
     */
    public final Player getPlayer(String name) {
        Player player = (Player) players.get(name);
        // A player is created only when audio is allowed and none is cached yet. A failed creation
        // is not cached, so the next call tries again.
        if (canPlayAudio() && player == null) {
            try {
                player = createPlayer("/" + name, this);
            } catch (Exception e) {
                player = null;
            } catch (Error e) {
                player = null;
            }
            if (player != null) {
                players.put(name, player);
                loopFlags.put(name, new Boolean(false));
                return player;
            }
        }
        return player;
    }
    
    /** 
     * Plays a sound 
     * 
     * @param name 
     * @return boolean
     */
    public final boolean play(String name) {
        players.get(name);
        try {
            lastError = "0";
            
            // Release the previous player before creating a new one.
            if (currentPlayer != null) {
                // The old player is stopped and released before a new one is created.
                // currentPlayer is cleared even when release fails.
                try {
                    currentPlayer.stop(); 
                    currentPlayer.deallocate(); 
                    currentPlayer.close();
                } catch (MediaException me) {
                    currentPlayer.deallocate();
                    currentPlayer.close();
                } catch (Exception e) {
                } finally {
                    currentPlayer = null;
                }
            }
            prefetched = false;
            currentPlayer = createPlayer("/" + name, this);
            currentPlayer.start();
            
            return true;
        } catch (Exception e) {
            lastError += e.toString();
            
            // A failed play still reports true when another player is counted as active.
            if(countActive() > 0) {
                return true;
            }
            return false;
            
        } catch (Error e) {
            
            // On an Error, every cached player is unflagged, stopped, deallocated and closed, and
            // both tables are emptied.
            Enumeration en = players.keys();
            while(en.hasMoreElements()) {
                String name2 = en.nextElement().toString();
                loopFlags.put(name2, falseFlag);
                
                try { 
                    ((Player) players.get(name2)).stop(); 
                    ((Player) players.get(name2)).deallocate(); 
                    ((Player) players.get(name2)).close();
                } catch (MediaException me) { }
            }
            
            players.clear();
            loopFlags.clear();
            
            //-- avoid a endless loop.
            
            if(audioSupported) {
                audioSupported = false;
                return play(name);
            }
            
            return false;
        }
    }
    
    private static Player createPlayer(String name, PlayerListener listener)
            throws IOException, MediaException {
        
        String type = "audio/amr";
        
        // The leading "/" makes the resource path absolute. Every sound is decoded as AMR.
        Player player = Manager.createPlayer(listener.getClass().getResourceAsStream(name), type);
        player.addPlayerListener(listener);
        
        return player;
    }
    
    public final void playerUpdate(Player player, String event, Object eventData) {
        
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            // When audio is disallowed, an ended player is freed unless prefetched is set, in
            // which case it is prefetched and started again.
            if (!canPlayAudio()) {
                if (!this.prefetched) {
                    player.deallocate(); 
                    player.close();
                    currentPlayer = null;
                } else {
                    try {
                        player.prefetch();
                        player.start();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            
            Enumeration enumSounds = players.keys();
            while(enumSounds.hasMoreElements()) {
                String p = enumSounds.nextElement().toString();
                
                // Finds the cached entry holding this exact player. A looping one is rewound to 0
                // and started again; any other one is deallocated.
                if(player == players.get(p)) { 
                    if(loopFlags.get(p) == trueFlag) {
                        try {
                            player.setMediaTime(0);
                            player.start();
                        } catch (MediaException me) { }
                    } else {
                        try {
                            player.deallocate();
                        } catch (Exception e) { }
                    }
                }
            }
        }
    }
    
    /**
     * @return true if playing audio is allowed.
     */
    private boolean canPlayAudio() {
        // A platform name containing "samsung" (in any case), or audioSupported being false, rules
        // audio out.
        if (GekkoMIDlet.getPlatform().toLowerCase().indexOf("samsung") < 0
                && audioSupported) {
            // Samsung devices are also recognised by their vendor API classes.
            try {
                // Class.forName either returns a class or throws. So if AudioClip loads, the
                // result is false, and if it is missing, the exception is swallowed and the result
                // is true.
                if (Class.forName("com.samsung.util.AudioClip") != null
                        || Class.forName("com.samsung.util.LCDLight") != null
                        || Class.forName("com.samsung.util.SM") != null
                        || Class.forName("com.samsung.util.SMS") != null
                        || Class.forName("com.samsung.util.Vibration") != null) {
                    return false;
                }
            } catch (Exception e) { }
            return true;
        }
        return false;
    }
    
    public final void stopAll() {
        if (currentPlayer != null) {
            try {
                currentPlayer.stop(); 
                currentPlayer.deallocate(); 
                currentPlayer.close();
                currentPlayer = null;
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        // Cached players are stopped and deallocated but not closed, and they stay in the table so
        // getPlayer can reuse them.
        Enumeration enumSounds = players.keys();
        while(enumSounds.hasMoreElements()) {
            String name = enumSounds.nextElement().toString();
            loopFlags.put(name, falseFlag);
            
            try {
                ((Player) players.get(name)).stop();
                ((Player) players.get(name)).deallocate();
            } catch (MediaException e) { }
        }
    }
    
    public final int countActive() {
        int count = 0;
        
        Enumeration enumeration = players.keys();
        while(enumeration.hasMoreElements()) {
            String name = enumeration.nextElement().toString();
            
            // A cached player counts if it is started or flagged to loop. The current player
            // counts if it is started or prefetched.
            if (((Player) players.get(name)).getState() == Player.STARTED
                    || loopFlags.get(name) == trueFlag) {
                count++;
            }
        }
        
        if (currentPlayer != null) {
            if (currentPlayer.getState() == Player.STARTED
                    || prefetched) {
                count++;
            }
        }
        
        return count;
    }
}
